/*
 * Row holder for folders: it keeps the shared name and checkbox binding, hides the size field when
 * the layout has one, and shows the folder icon instead of loading a thumbnail.
 */
package app.filelist;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.callback.PositionListener;

import com.gallavik.freebarcodegenerator.R;

import java.io.File;

public class FolderViewHolder extends BaseFileViewHolder {
    private final AppCompatTextView sizeView;
    private final AppCompatImageView thumbnail;

    public FolderViewHolder(View itemView) {
        super(itemView);
        sizeView = itemView.findViewById(R.id.filesize);
        // The thumbnail is used without a null check in bind, so the folder layout must contain
        // it.
        thumbnail = itemView.findViewById(R.id.thumbnail);
    }

    @Override
    public void bind(File file, boolean showCheckBox, boolean isChecked, PositionListener
            listener) {
        super.bind(file, showCheckBox, isChecked, listener);
        if (sizeView != null) sizeView.setVisibility(View.GONE);
        thumbnail.setImageResource(R.drawable.efp__ic_folder);
    }
}
