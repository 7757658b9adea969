/*
 * Shows barcode history records in a RecyclerView list and lets the user reorder, delete and mark
 * them as favorites, writing each change to BarcodeDatabase. The `source` value, 0 or 1, decides
 * which static adapter on History_Barcode_Activity is notified and which history fragment shows
 * its empty layout. Dragging works in two steps: onItemMove swaps list entries as the row moves,
 * then onItemMoveAndSave rewrites database rows and ids over the moved range. Binding relies on
 * the date formats that onCreateViewHolder creates. Click handlers on each holder read and write
 * the same `items` list by adapter position.
 */
package app.history;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.haozhang.lib.SlantedTextView;
import com.gallavik.freebarcodegenerator.Activity_History.History_Barcode_Activity;
import com.gallavik.freebarcodegenerator.Activity_History.Item_Preview_Barcode;
import com.gallavik.freebarcodegenerator.R;

import app.barcode.db.BarcodeDatabase;
import app.layout.AppUtils;
import history.ui.CreatedHistoryFragment;
import history.ui.ScannedHistoryFragment;
import drag.ItemMoveCallback;
import drag.DragStartListener;
import loading.LoadingDialog;
import ui.ConfirmDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> implements ItemMoveCallback.ItemMoveListener {
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same entries;
     * onItemMoveAndSave rewrites the ids of entries in place.
     */
    private ArrayList<BarcodeHistoryItem> items;
    private Context context;
    /**
     * Null until the first onCreateViewHolder call assigns them; parseFormat reads stored dates
     * such as "05-03-2021 14:30".
     */
    DateFormat displayFormat, parseFormat;
    /**
     * Scratch values shared by every bind; if a date fails to parse, timeText keeps the text from
     * the previous bind.
     */
    Date parsedDate;
    String timeText = "";
    private DragStartListener dragListener;
    /**
     * 0 sends notifications to scanAdapter and ScannedHistoryFragment, 1 to createAdapter and
     * CreatedHistoryFragment; any other value notifies neither.
     */
    public int source;

    @Override
    public void onItemSelected(RecyclerView.ViewHolder myViewHolder) {

    }

    // Persists the new order by reassigning row ids along the moved range.
    @Override
    public void onItemMoveAndSave(int fromPosition, int toPosition) {

        // The dialog cannot be cancelled, so the user cannot touch the list while rows are
        // rewritten; it is dismissed 500 ms after the writes finish.
        LoadingDialog loadingDialog = new LoadingDialog.LoadingDialogBuilder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .sizeRatio(Float.valueOf(context.getResources().getString(R.string.size_dialog)))
                .borderPadding(context.getResources().getDimensionPixelSize(R.dimen.boder_dialog_updating))
                .text(context.getString(R.string.updating))
                .fadeColor(Color.DKGRAY)
                .textSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_updating))
                .textMarginTop(context.getResources().getDimensionPixelSize(R.dimen.text_updating_margin_top))
                .speed(20)
                .petalThickness(context.getResources().getDimensionPixelSize(R.dimen.size_thickness))
                .build();
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        // A single handle serves every updateRecord call below and is closed once they are all
        // done.
        SQLiteDatabase database = new BarcodeDatabase(context).getReadableDatabase();
        // Dragging down, e.g. from 1 to 3 with ids 11,12,13 on A,B,C: row 13 gets A, then row 12
        // gets C and row 11 gets B. The id pass then gives C id 12, B id 11 and A id 13, so each
        // entry's id matches the row that now holds its data.
        if (fromPosition < toPosition) {
            Log.d("dfd", "" + items.get(toPosition).getId()+"\n"+items.get(fromPosition).getData());
            new BarcodeDatabase(context).updateRecord(database, items.get(toPosition).getId(), items.get(fromPosition));
            for (int i = toPosition; i > fromPosition; i--) {
                Log.d("dfd", items.get(i - 1).getId()+"\n"+items.get(i).getData());
                new BarcodeDatabase(context).updateRecord(database, items.get(i - 1).getId(), items.get(i));
            }
            // Save the last id before the shift loop overwrites it; it becomes the id of the entry
            // at fromPosition.
            int savedId = items.get(toPosition).getId();
            for (int i = toPosition; i > fromPosition; i--) {
                items.get(i).setId(items.get(i - 1).getId());
                Log.d("ID CHUAN", items.get(i).getId()+" "+items.get(i).getData());
            }
            items.get(fromPosition).setId(savedId);
            Log.d("ID CHUAN", ""+items.get(fromPosition).getId()+" "+items.get(fromPosition).getData());
        } else {
            Log.d("dfd", "" + items.get(toPosition).getId()+"\n"+items.get(fromPosition).getData());
            new BarcodeDatabase(context).updateRecord(database, items.get(toPosition).getId(), items.get(fromPosition));
            for (int i = toPosition; i < fromPosition; i++) {
                Log.d("dfd", items.get(i + 1).getId()+"\n"+items.get(i).getData());
                new BarcodeDatabase(context).updateRecord(database, items.get(i + 1).getId(), items.get(i));
            }
            int savedId = items.get(toPosition).getId();
            for (int i = toPosition; i < fromPosition; i++) {
                items.get(i).setId(items.get(i + 1).getId());
                Log.d("ID CHUAN", items.get(i).getId()+" "+items.get(i).getData());
            }
            items.get(fromPosition).setId(savedId);
            Log.d("ID CHUAN", ""+items.get(fromPosition).getId()+" "+items.get(fromPosition).getData());
        }
        database.close();

        if (source == 0) {
            // The range covers both ends, e.g. positions 1 and 3 give start 1 and count 3.
            History_Barcode_Activity.scanAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
        }
        if (source == 1) {
            History_Barcode_Activity.createAdapter.notifyItemRangeChanged(Math.min(fromPosition, toPosition), Math.abs(fromPosition - toPosition) + 1);
        }

        // The Handler is tied to the calling thread's looper, so the dismiss runs on that thread
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
            }
        }, 500);
    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder myViewHolder) {

    }

    /**
     * Moves one entry by adjacent swaps, so entries in between shift by one: from 1 to 3 turns
     * A,B,C into B,C,A. Only the list changes here; the database is written in onItemMoveAndSave.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }

        if (source == 0) {
            History_Barcode_Activity.scanAdapter.notifyItemMoved(fromPosition, toPosition);
        }
        if (source == 1) {
            History_Barcode_Activity.createAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Position must be in range or the list removal throws. This adapter gets notifyItemRemoved,
     * and the static adapter chosen by source gets notifyItemChanged at the same index.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);

        if (source == 0) {
            History_Barcode_Activity.scanAdapter.notifyItemChanged(position);
        }
        if (source == 1) {
            History_Barcode_Activity.createAdapter.notifyItemChanged(position);
        }
    }

    public HistoryAdapter(ArrayList<BarcodeHistoryItem> items, Context context, int source
            , DragStartListener dragListener) {
        super();
        this.items = items;
        this.context = context;
        this.source = source;
        this.dragListener = dragListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final HistoryHolder holder, final int position) {
        try {
            // Stored dates are turned into locale-formatted text; on failure the text from the
            // previous bind is shown.
            parsedDate = parseFormat.parse(items.get(position).getDate());
            timeText = displayFormat.format(parsedDate);
        } catch(ParseException pe) {
            pe.printStackTrace();
        }

        // Two type names are shortened for the label; every other type is shown as stored.
        String type = items.get(position).getType();
        if ("ADDRESSBOOK".equals(type)) {
            type = "ADDRESS";
        }
        if ("EMAIL_ADDRESS".equals(type)) {
            type = "EMAIL";
        }
        holder.typeLabel.setText(type);

        holder.timeText.setText(timeText);
        holder.formatText.setText(items.get(position).getFormat());
        holder.contentText.setText(items.get(position).getData());

        Bitmap bitmap = AppUtils.decodeBitmap(items.get(position).getImage());
        // The decoded thumbnail is drawn with rounded corners of radius 20.
        Drawable drawable = AppUtils.createRoundedDrawable(bitmap, 20, context);
        holder.thumbnail.setImageDrawable(drawable);
        // Any nonzero favorite value shows as checked.
        holder.favoriteCheck.setChecked(items.get(position).getFavorite() != 0);

        // A press on the thumbnail starts a drag at once through dragListener. Returning false
        // leaves the touch unconsumed, so other handlers still see it.
        holder.thumbnail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });

        // Turns off the thumbnail's long-click, so a long press there neither triggers a
        // long-click nor delete.
        holder.thumbnail.setLongClickable(false);
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.custom_recycler_item, parent, false);

        // Recreated with every new holder; the display format follows the device locale, with a
        // medium date and a short time.
        displayFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        parseFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");

        return new HistoryHolder(view);
    }

    /**
     * Looks up each row's views once and attaches listeners that read the current entry by
     * getAdapterPosition at event time, not the position it was bound at.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        View rootView;
        AppCompatCheckBox favoriteCheck;
        SlantedTextView typeLabel;
        TextView contentText, formatText, timeText;
        CardView cardView;

        HistoryHolder(final View itemView) {
            super(itemView);
            rootView = itemView;

            cardView = itemView.findViewById(R.id.cardview_reycler_item);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageThunbnailItem);
            typeLabel = itemView.findViewById(R.id.slantedTextType);
            contentText = (TextView) itemView.findViewById(R.id.textContentBarcode);
            formatText = (TextView) itemView.findViewById(R.id.textFormatBarcode);
            timeText = (TextView) itemView.findViewById(R.id.textTimeScanBarcode);
            favoriteCheck = (AppCompatCheckBox) itemView.findViewById(R.id.checkFavorite);

            // Gives the card 2 dp side margins and no top or bottom margin; requestLayout applies
            // the new margins.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
            layoutParams.setMargins(AppUtils.dpToPx(2, context), 0, AppUtils.dpToPx(2, context), 0);
            cardView.requestLayout();

            // Writes the checkbox state to the entry as 1 or 0, then saves it to the database.
            favoriteCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (favoriteCheck.isChecked()) {
                        items.get(getAdapterPosition()).setFavorite(1);
                    }
                    else {
                        items.get(getAdapterPosition()).setFavorite(0);
                    }
                    new BarcodeDatabase(context).updateFavorite(items.get(getAdapterPosition()));
                }
            });

            // The clear-favorites popup opens only for entries whose favorite is exactly 1;
            // returning false does not consume the long press.
            favoriteCheck.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (items.get(getAdapterPosition()).getFavorite() == 1) {
                        showClearPopup(v, context, getAdapterPosition(), source);
                    }
                    return false;
                }
            });

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has
                    // no position, so the preview is skipped.
                    if (getAdapterPosition() > -1) {
                        String itemTime = HistoryAdapter.this.timeText;
                        try {
                            // Reparses this entry's own date, because the shared timeText holds
                            // whichever row was bound last.
                            itemTime = displayFormat.format(parseFormat.parse(items.get(getAdapterPosition()).getDate()));
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }

                        Intent in = new Intent(context, Item_Preview_Barcode.class);
                        in.putExtra("format_item", items.get(getAdapterPosition()).getFormat());
                        in.putExtra("content_item", items.get(getAdapterPosition()).getData());
                        in.putExtra("type_item", items.get(getAdapterPosition()).getType());
                        in.putExtra("time_item", itemTime);
                        in.putExtra("origin_item", items.get(getAdapterPosition()).getOrigin());

                        in.putExtra("result_item", items.get(getAdapterPosition()).getRawData());
                        in.putExtra("image_item", items.get(getAdapterPosition()).getImage());
                        in.putExtra("favorite", items.get(getAdapterPosition()).getFavorite());
                        // Passes the list position and source to the preview screen with the
                        // entry's data.
                        in.putExtra("position_delete", getAdapterPosition());
                        in.putExtra("position_frag", source);

                        Bundle bundle = ActivityOptions.makeCustomAnimation(context
                                , R.transition.slide_in_item_history, R.transition.slide_out_item_hitory)
                                .toBundle();
                        context.startActivity(in, bundle);
                    }
                }
            });

            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletes the database row by the entry's id before removing it from the list,
                    // because the id is read through the position that removeItem invalidates.
                    new BarcodeDatabase(context).execute("DELETE FROM Table_QR_Barcode"
                            +" WHERE Id = '"+items.get(getAdapterPosition()).getId()+"' ");

                    removeItem(getAdapterPosition());
                    // When the last entry is gone, the fragment chosen by source hides its list
                    // and shows its empty layout.
                    if (items.size() == 0) {
                        if (source == 0) {
                            ScannedHistoryFragment.recyclerView.setVisibility(View.GONE);
                            ScannedHistoryFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                        if (source == 1) {
                            CreatedHistoryFragment.recyclerView.setVisibility(View.GONE);
                            CreatedHistoryFragment.emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // Shows a dialog titled with the delete string and an OK button after the
                    // delete has run.
                    ConfirmDialog dialog = new ConfirmDialog(context, 2)
                            .setTitle(context.getString(R.string.delete))
                            .setPositiveText(context.getString(R.string.button_ok));
                    dialog.show();

                    return false;
                }
            });
        }
    }

    /**
     * Opens a three-option menu next to the anchor view: linear_1 clears this entry's favorite,
     * linear_2 clears favorites for this source, linear_3 clears favorites in both lists.
     * Exceptions thrown while building or showing it are caught and ignored.
     */
    public void showClearPopup(View v, final Context context
            , final int position, final int source) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View popupMenu = inflater.inflate(R.layout.layout_popup_menu_clear_favorites, null);

            final PopupWindow popupWindow = new PopupWindow(popupMenu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(false);
            popupWindow.setFocusable(true);

            int[] anchorLocation = new int[2];
            v.getLocationOnScreen(anchorLocation);
            int anchorX = anchorLocation[0];
            int anchorY = anchorLocation[1];

            View contentView = popupWindow.getContentView();
            // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, which
            // the offsets need.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int popupHeight = contentView.getMeasuredHeight();

            int yOffset = 0;

            // Open the popup above the anchor when it sits in the lower half of the screen
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
            // Example: screen height 2000 and anchor top at 1200 is past 1000, so with a 300 px
            // popup and a 60 px anchor yOffset is -360. That lifts the drop-down from below the
            // anchor to end at its top edge.
            if (anchorY > screenHeight / 2) {
                yOffset = -popupHeight - v.getHeight();
            }

            // Aligns right edges: a 60 px wide anchor and a 200 px popup give -140.
            int xOffset = v.getWidth() - contentView.getMeasuredWidth();
            popupWindow.showAsDropDown(v, xOffset, yOffset);

            LinearLayout linear1 = (LinearLayout) popupMenu.findViewById(R.id.linear_1);
            LinearLayout linear2 = (LinearLayout) popupMenu.findViewById(R.id.linear_2);
            LinearLayout linear3 = (LinearLayout) popupMenu.findViewById(R.id.linear_3);

            linear1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Clears only the long-pressed entry and saves it through setFavorite.
                    setFavorite(false, position, source);
                }
            });

            linear2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // Clears favorites in the database for this source, then clears them in the
                    // in-memory list and refreshes the whole list.
                    new BarcodeDatabase(context).updateFavoriteByStatus(0, source);
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getFavorite() == 1) {
                            items.get(i).setFavorite(0);
                        }
                    }

                    if (source == 0) {
                        History_Barcode_Activity.scanAdapter.notifyDataSetChanged();
                    }
                    if (source == 1) {
                        History_Barcode_Activity.createAdapter.notifyDataSetChanged();
                    }
                }
            });

            linear3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                    // Clears every favorite in the database, then clears both static lists.
                    // notifyDataSetChanged runs once for each cleared entry.
                    new BarcodeDatabase(context).updateAllFavorite(0);
                    for (int i = 0; i < History_Barcode_Activity.scanItems.size(); i++) {
                        if (History_Barcode_Activity.scanItems.get(i).getFavorite() == 1) {
                            History_Barcode_Activity.scanItems.get(i).setFavorite(0);
                            History_Barcode_Activity.scanAdapter.notifyDataSetChanged();
                        }
                    }

                    for (int i = 0; i < History_Barcode_Activity.createItems.size(); i++) {
                        if (History_Barcode_Activity.createItems.get(i).getFavorite() == 1) {
                            History_Barcode_Activity.createItems.get(i).setFavorite(0);
                            History_Barcode_Activity.createAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        catch (Exception e) {

        }
    }

    /**
     * Stores 1 for true and 0 for false, saves the entry, then notifies the static adapter chosen
     * by source at that position.
     */
    public void setFavorite(boolean status, int position, int source) {
        if (status == true)
            items.get(position).setFavorite(1);
        else items.get(position).setFavorite(0);

        new BarcodeDatabase(context).updateFavorite(items.get(position));

        if (source == 0) {
            History_Barcode_Activity.scanAdapter.notifyItemChanged(position);
        }
        if (source == 1) {
            History_Barcode_Activity.createAdapter.notifyItemChanged(position);
        }
    }
}
