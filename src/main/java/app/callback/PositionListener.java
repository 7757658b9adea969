package app.callback;

/**
 * Taps and long presses on a row of the file list; -1 is the ".." row.
 */
public interface PositionListener {
    void onPositionChanged(int position);

    void onPositionSelected(int position);
}
