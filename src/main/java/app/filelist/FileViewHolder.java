/*
 * Row holder for regular files in either the list or the grid layout. The constructor sets card
 * elevation and margins once, according to the view type, with tighter margins before Lollipop.
 * bind adds a formatted size and a thumbnail: a fixed icon for csv, xls and xlsx, otherwise a
 * Glide image load of the file with a generic file icon on failure.
 */
package app.filelist;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.callback.PositionListener;
import app.layout.AppUtils;

import com.bumptech.glide.Glide;
import com.gallavik.freebarcodegenerator.R;

import theme.ThemeUtils;

import java.io.File;

public class FileViewHolder extends BaseFileViewHolder {
    private final AppCompatTextView sizeView;
    private final AppCompatImageView thumbnail;
    private final Context context;

    /**
     * viewType 0 needs card_view_list, and 1 needs card_view_grid and framelayout_gridview. Any
     * other value leaves the inflated layout untouched and skips requestLayout.
     */
    public FileViewHolder(View itemView, int viewType) {
        super(itemView);
        context = itemView.getContext();
        sizeView = itemView.findViewById(R.id.filesize);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        FrameLayout frameLayout;
        ViewGroup.MarginLayoutParams layoutParams;
        int leftRight;
        switch (viewType) {
            case 0:  // LIST
                CardView cardViewList = itemView.findViewById(R.id.card_view_list);
                // In list mode the card itself is the view whose margins change.
                frameLayout = cardViewList;
                cardViewList.setCardElevation(AppUtils.dpToPx(1, itemView.getContext()));
                layoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
                // Before Lollipop the margins are 2.75dp at the sides and 0.25dp on top; from
                // Lollipop they are 4dp at the sides and 4.5dp on top.
                if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.LOLLIPOP) {
                    leftRight = AppUtils.dpToPx(2.75f, context);
                    layoutParams.setMargins(leftRight, AppUtils.dpToPx(.25f, context),
                            leftRight, 0);
                }
                else {
                    leftRight = AppUtils.dpToPx(4, context);
                    int top = AppUtils.dpToPx(4.5f, context);
                    layoutParams.setMargins(leftRight, top,
                            leftRight, 0);
                }
                break;
            case 1:  // GRID
                CardView cardViewGrid = itemView.findViewById(R.id.card_view_grid);
                cardViewGrid.setCardElevation(AppUtils.dpToPx(1, itemView.getContext()));

                frameLayout = itemView.findViewById(R.id.framelayout_gridview);
                layoutParams = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();

                int topMargin, rightMargin;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    topMargin = AppUtils.dpToPx(0.25f, itemView.getContext());
                    rightMargin = AppUtils.dpToPx(2.f, itemView.getContext());
                } else {
                    topMargin = AppUtils.dpToPx(4.5f, itemView.getContext());
                    rightMargin = AppUtils.dpToPx(4.5f, itemView.getContext());
                }

                // Grid cells get no left margin, so neighbouring cells are separated only by each
                // cell's right margin.
                layoutParams.setMargins(0, topMargin, rightMargin, 0);
                break;
            default:
                return;
        }
        // The margins were changed on the existing layout params object, which does not request a
        // new layout by itself.
        frameLayout.requestLayout();
    }

    @Override
    public void bind(File file, boolean showCheckBox, boolean isChecked, PositionListener
            listener) {
        super.bind(file, showCheckBox, isChecked, listener);
        // The size view is optional in the layout; when present it is made visible and filled on
        // every bind.
        if (sizeView != null) {
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText(ThemeUtils.formatSize(context, file.length()));
        }
        // The extension comes from the file's URI and is compared case-sensitively, so "CSV"
        // falls through to Glide. A load still running for the holder's earlier file is cancelled.
        Glide.with(context).clear(thumbnail);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        if ("csv".equals(extension)) {
            thumbnail.setImageResource(R.drawable.efp__ic_file_csv);
        }
        else if ("xls".equals(extension)) {
            thumbnail.setImageResource(R.drawable.efp__ic_file_xls);
        }
        else if ("xlsx".equals(extension)) {
            thumbnail.setImageResource(R.drawable.efp__ic_file_xlsx);
        }
        else {
            // Glide decodes the file as an image; if it cannot, the generic file icon is shown.
            Glide.with(context)
                    .load(file)
                    .error(R.drawable.efp__ic_file)
                    .into(thumbnail);
        }
    }
}
