package drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Told when a row's drag handle is touched, so the row can be dragged.
 */
public interface DragStartListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
