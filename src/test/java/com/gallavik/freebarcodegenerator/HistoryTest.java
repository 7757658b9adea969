/*
 * Checks the barcode history screen end to end against the real BarcodeDatabase. Rows saved with
 * AppUtils.saveToHistory appear in the created or scanned tab according to their status flag, and
 * actions on them change both the database and the adapters. Tests read state through static
 * fields exposed by the activity and fragments, such as the two adapters, the created list's
 * RecyclerView and each tab's empty layout, so an activity must be open before these fields are
 * used. After each action, records are reloaded through a new BarcodeDatabase to confirm the
 * change was stored and not just shown.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.freebarcodegenerator.Activity_History.History_Barcode_Activity;
import com.gallavik.freebarcodegenerator.Activity_History.Item_Preview_Barcode;
import com.gallavik.freebarcodegenerator.Activity_Premium.PremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.barcode.db.BarcodeDatabase;
import app.history.BarcodeHistoryItem;
import app.layout.AppUtils;
import drag.ItemMoveCallback;
import history.ui.CreatedHistoryFragment;
import history.ui.ScannedHistoryFragment;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private History_Barcode_Activity history;

    private void row(String text, int status) {
        // Saves one QR text row with a small blank bitmap; status 1 puts it in the created tab and
        // 0 in the scanned tab, as the first test's counts show.
        AppUtils.saveToHistory(context, "QR_CODE", "TEXT", "", text, text, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), status);
    }

    private void open() {
        // Rows must be saved before this, because the tabs are filled from the database when the
        // activity is set up.
        history = Robolectric.buildActivity(History_Barcode_Activity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private List<BarcodeHistoryItem> created() {
        // A new helper on each call reads back what was stored, in the stored order.
        return new BarcodeDatabase(context).getCreatedRecords();
    }

    private View createdRow(int position) {
        RecyclerView list = CreatedHistoryFragment.recyclerView;
        // The created list is laid out at a fixed 480 by 800 so view holders exist; Robolectric
        // does no layout by itself, and the lookup would otherwise return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void createdAndScannedRowsShowInTheirTabsAndOpenThePreview() {
        row("made", 1);
        row("scanned", 0);
        open();
        // One row in each tab, split by the status flag.
        assertEquals(1, History_Barcode_Activity.scanAdapter.getItemCount());
        assertEquals(1, History_Barcode_Activity.createAdapter.getItemCount());
        assertEquals("made", ((TextView) createdRow(0).findViewById(R.id.textContentBarcode)).getText().toString());

        // Clicking a created row starts the preview with the row's text under content_item.
        createdRow(0).performClick();
        Intent preview = shadowOf(history).getNextStartedActivity();
        assertEquals("made", preview.getStringExtra("content_item"));
        Item_Preview_Barcode item = Robolectric.buildActivity(Item_Preview_Barcode.class, preview).setup().get();
        assertEquals("made", ((TextView) item.findViewById(R.id.preview_content)).getText().toString());
        // Saving the image opens a bottom sheet, and its mail action attaches the file named by
        // the static imageFile.
        item.findViewById(R.id.preview_save_image).performClick();
        idle();
        Item_Preview_Barcode.bottomSheet.getDialog().findViewById(R.id.send_email).performClick();
        assertTrue(CreateTest.mailedFile(shadowOf(item).getNextStartedActivity()).getPath().endsWith(Item_Preview_Barcode.imageFile.getName()));
        // Favourite and delete act on the stored row, and delete also empties the created adapter.
        item.findViewById(R.id.preview_favorite).performClick();
        assertEquals(1, created().get(0).getFavorite());
        item.findViewById(R.id.preview_delete).performClick();
        assertTrue(created().isEmpty());
        assertEquals(0, History_Barcode_Activity.createAdapter.getItemCount());
    }

    @Test
    public void longPressDeletesAndClearEmptiesTheChosenList() {
        row("one", 1);
        row("two", 1);
        row("scanned", 0);
        open();
        // A long press deletes the first row straight away, leaving "two" as the only created row.
        createdRow(0).performLongClick();
        assertEquals(1, created().size());
        assertEquals("two", created().get(0).getData());

        shadowOf(history).clickMenuItem(R.id.delete_barcode);
        Dialog clear = ShadowDialog.getLatestDialog();
        ((RadioGroup) clear.findViewById(R.id.radio_group)).check(R.id.radio_1);
        clear.findViewById(R.id.buttonClear).performClick();
        assertTrue(new BarcodeDatabase(context).getScannedRecords().isEmpty());
        assertEquals(1, created().size());
        assertEquals(View.VISIBLE, ScannedHistoryFragment.emptyLayout.getVisibility());

        shadowOf(history).clickMenuItem(R.id.delete_barcode);
        // With no radio button chosen, this clear empties the created list.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonClear).performClick();
        assertTrue(created().isEmpty());
        assertEquals(View.VISIBLE, CreatedHistoryFragment.emptyLayout.getVisibility());

        // A new database version starts the table afresh.
        row("old", 1);
        BarcodeDatabase database = new BarcodeDatabase(context);
        // Upgrading from version 1 to 2 drops the rows already stored.
        database.onUpgrade(database.getWritableDatabase(), 1, 2);
        assertTrue(created().isEmpty());
    }

    @Test
    public void favouritesAreTickedAndClearedFromTheirMenu() {
        row("one", 1);
        row("two", 1);
        row("scanned", 0);
        open();
        createdRow(0).findViewById(R.id.checkFavorite).performClick();
        createdRow(1).findViewById(R.id.checkFavorite).performClick();
        // Ticking both boxes stores favourite 1 for each row.
        assertEquals(1, created().get(1).getFavorite());

        createdRow(0).findViewById(R.id.checkFavorite).performLongClick();
        // A long press on a box opens a popup; linear_1 clears the first row's favourite while the
        // second row keeps its own.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_1).performClick();
        assertEquals(0, created().get(0).getFavorite());
        assertEquals(1, created().get(1).getFavorite());

        createdRow(1).findViewById(R.id.checkFavorite).performLongClick();
        // On the second row, linear_3 clears its favourite as well, and the box shows unticked
        // once the row is laid out again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.linear_3).performClick();
        assertEquals(0, created().get(1).getFavorite());
        assertFalse(((CheckBox) createdRow(1).findViewById(R.id.checkFavorite)).isChecked());
    }

    @Test
    public void draggingARowSavesTheNewOrder() {
        row("A", 1);
        row("B", 1);
        row("C", 1);
        open();
        RecyclerView list = CreatedHistoryFragment.recyclerView;
        // Called only for the layout, so that holders exist for positions 0 to 2.
        createdRow(0);
        ItemMoveCallback drag = new ItemMoveCallback(History_Barcode_Activity.createAdapter);
        RecyclerView.ViewHolder a = list.findViewHolderForAdapterPosition(0);
        // The drag callback is driven by hand: the select call starts the drag, each onMove shifts
        // A one place down, and clearView ends the drag before the stored order is checked.
        drag.onSelectedChanged(a, ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(list, a, list.findViewHolderForAdapterPosition(1));
        // A passes B and then C, so the expected order is B, C, A.
        drag.onMove(list, a, list.findViewHolderForAdapterPosition(2));
        drag.clearView(list, a);
        idle();
        List<BarcodeHistoryItem> rows = created();
        assertEquals("B", rows.get(0).getData());
        assertEquals("C", rows.get(1).getData());
        assertEquals("A", rows.get(2).getData());
    }

    @Test
    public void exportCsvWritesTheFileAndOffersItInTheSheet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The comma and quotes in the data exercise CSV quoting: each quote is doubled and the
        // whole field is wrapped in quotes.
        row("made, \"quoted\"", 1);
        row("scanned", 0);
        open();
        shadowOf(history).clickMenuItem(R.id.export_to_csv);
        Dialog export = ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.editTextFileName)).setText("");
        export.findViewById(R.id.buttonOK).performClick();
        assertEquals(context.getString(R.string.file_name_not_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) export.findViewById(R.id.editTextFileName)).setText("all.csv");
        export.findViewById(R.id.buttonOK).performClick();
        File csv = new File(Environment.getExternalStorageDirectory(), "FreeBarcodeGenerator/Export/all.csv");
        List<String> lines = Files.readAllLines(csv.toPath());
        // One header line plus one line per row, so the scanned and created rows are both
        // exported.
        assertEquals("Format,Type,Origin,Date,Raw_Data,Data", lines.get(0));
        assertEquals(3, lines.size());
        assertTrue(lines.get(1), lines.get(1).endsWith(",\"made, \"\"quoted\"\"\",\"made, \"\"quoted\"\"\""));

        // Two dialogs are dismissed in turn before the history sheet is used.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_dialog).performClick();
        idle();
        // file_online sends through a chooser whose inner intent is ACTION_SEND.
        History_Barcode_Activity.historyFragment.getDialog().findViewById(R.id.file_online).performClick();
        Intent send = shadowOf(history).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        idle();
        // The sheet is shown again so that its dialog exists for the next button.
        History_Barcode_Activity.historyFragment.show(history.getSupportFragmentManager(), null);
        idle();
        History_Barcode_Activity.historyFragment.getDialog().findViewById(R.id.send_email).performClick();
        assertTrue(CreateTest.mailedFile(shadowOf(history).getNextStartedActivity()).getPath().endsWith("/Export/all.csv"));
        idle();
        History_Barcode_Activity.historyFragment.show(history.getSupportFragmentManager(), null);
        idle();
        // xoa_file deletes the exported file from disk.
        History_Barcode_Activity.historyFragment.getDialog().findViewById(R.id.xoa_file).performClick();
        assertFalse(csv.exists());

        // A name the folder cannot take fails with a message.
        shadowOf(history).clickMenuItem(R.id.export_to_csv);
        export = ShadowDialog.getLatestDialog();
        ((EditText) export.findViewById(R.id.editTextFileName)).setText("no/such.csv");
        export.findViewById(R.id.buttonOK).performClick();
        assertEquals(context.getString(R.string.fail_please_try_again),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message)).getText().toString());
    }

    @Test
    public void excelExportOpensThePremiumPage() {
        open();
        // Excel export is not done on this screen; it opens the premium activity instead.
        shadowOf(history).clickMenuItem(R.id.export_to_excel);
        assertEquals(PremiumActivity.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }
}
