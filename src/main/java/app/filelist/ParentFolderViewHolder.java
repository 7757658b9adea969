/*
 * Row holder for the ".." entry. It is filled by bindParent instead of bind, which hides the
 * checkbox and size, and both its click and its long click reach the listener with position -1.
 */
package app.filelist;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback.PositionListener;

import com.gallavik.freebarcodegenerator.CheckBox.SmoothCheckBox;
import com.gallavik.freebarcodegenerator.R;

public class ParentFolderViewHolder extends BaseFileViewHolder {
    private final AppCompatTextView parentNameView;
    private final AppCompatTextView sizeView;
    private final AppCompatImageView thumbnail;
    private final SmoothCheckBox parentCheckBox;

    public ParentFolderViewHolder(View itemView) {
        super(itemView);
        // These look up the same ids the base class already holds, because the base class keeps
        // its own fields private.
        parentNameView = itemView.findViewById(R.id.filename);
        parentCheckBox = itemView.findViewById(R.id.checkbox);
        sizeView = itemView.findViewById(R.id.filesize);
        thumbnail = itemView.findViewById(R.id.thumbnail);
    }

    // The ".." entry always reports -1 instead of its adapter position.
    @Override
    int getListPosition() {
        return -1;
    }

    /**
     * Sets only the listener, the label and visibility; the thumbnail keeps whatever image the
     * layout supplies.
     */
    public void bindParent(PositionListener listener) {
        setListener(listener);
        parentNameView.setText("..");
        parentCheckBox.setVisibility(View.GONE);
        if (sizeView != null) sizeView.setVisibility(View.GONE);
    }
}
