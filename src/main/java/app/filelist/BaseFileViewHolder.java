/*
 * Shared RecyclerView row for the file list: it shows a file's name and an optional checkbox and
 * reports taps to a PositionListener. The holder registers itself for click and long-click in its
 * constructor, and bind replaces the listener each time the row is reused. Both events pass the
 * value of getListPosition, which subclasses can override.
 */
package app.filelist;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.PositionListener;

import com.gallavik.freebarcodegenerator.CheckBox.SmoothCheckBox;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

public abstract class BaseFileViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener, View.OnLongClickListener {
    private final AppCompatTextView nameView;
    private final SmoothCheckBox checkBox;
    private PositionListener listener;

    /**
     * Every layout passed here must contain both views, since bind uses them without null checks.
     */
    BaseFileViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        nameView = itemView.findViewById(R.id.filename);
        checkBox = itemView.findViewById(R.id.checkbox);
    }

    public void bind(File file, boolean showCheckBox, boolean isChecked, PositionListener
            listener) {
        setListener(listener);
        nameView.setText(file.getName());
        checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        checkBox.setChecked(isChecked);
    }

    int getListPosition() {
        return getAdapterPosition();
    }

    void setListener(PositionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before any listener is set are ignored. getAdapterPosition returns
        // RecyclerView.NO_POSITION (-1) while adapter updates are pending.
        if (listener != null) listener.onPositionChanged(getListPosition());
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener != null) listener.onPositionSelected(getListPosition());
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
