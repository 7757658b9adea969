/*
 * Drives the file picker activity under Robolectric and checks which rows it lists and which path
 * it hands back. It is started either from the intent that the history or create screen fires, or
 * directly with a start folder and an extension filter. Each test writes real files under the
 * emulated external storage folder, opens the picker and taps rows through its RecyclerView. Where
 * a caller exists, the test then feeds the picker's result back into it with receiveResult.
 * Storage permission is granted before every test, and the main looper is idled after setup and
 * after each tap, so posted work has run before the next assertion.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallavik.freebarcodegenerator.Activity_Create_Code.Create_Barcode_Activity;
import com.gallavik.freebarcodegenerator.Activity_ExFilePicker.ExFilePickerActivity;
import com.gallavik.freebarcodegenerator.Activity_History.History_Barcode_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    /**
     * Shared app folder on emulated external storage; tests create their files here before opening
     * any screen, so the picker has something to list.
     */
    private final File appFolder = new File(Environment.getExternalStorageDirectory(), "FreeBarcodeGenerator");

    @Before
    public void grantStorage() {
        // Runs before each test so the activities can read and write external storage without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void idle() {
        // Advancing the main looper by one second runs the tasks that the picker or its caller
        // queued or delayed, such as list loads, before assertions read state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Builds the picker with the caller's intent and drives it through create, start and resume,
     * then idles so its first directory listing is loaded.
     */
    private static ExFilePickerActivity picker(Intent intent) {
        ExFilePickerActivity picker = Robolectric.buildActivity(ExFilePickerActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    private static RecyclerView list(ExFilePickerActivity picker) {
        RecyclerView list = picker.findViewById(R.id.files_list);
        // Robolectric does no layout pass on its own, so the list gets a fixed 480 by 800 size;
        // without it findViewHolderForAdapterPosition returns null for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Taps the row at the adapter position (0 is ".." when there is a parent). */
    private static void tap(ExFilePickerActivity picker, int row) {
        // Goes through list() on every tap because the adapter contents change after each
        // navigation; a row beyond what fits in 800 pixels would have no holder and throw
        // NullPointerException here.
        list(picker).findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    @Test
    public void historyBrowsesIntoFoldersAndPicksACsv() throws Exception {
        // Export holds one subfolder with a csv inside and a txt at its top level, so the filter
        // has one file to keep and one to drop.
        File export = new File(appFolder, "Export");
        new File(export, "old").mkdirs();
        assertTrue(new File(export, "old/list.csv").createNewFile());
        assertTrue(new File(export, "notes.txt").createNewFile());
        History_Barcode_Activity history = Robolectric.buildActivity(History_Barcode_Activity.class).setup().get();
        // The add button on the history screen fires the picker intent; getNextStartedActivity
        // captures it without launching anything.
        history.findViewById(R.id.imageViewAdd).performClick();
        Intent request = shadowOf(history).getNextStartedActivity();

        ExFilePickerActivity picker = picker(request);
        assertEquals(2, list(picker).getAdapter().getItemCount()); // "..", old; not notes.txt
        // Row 1 enters old, row 0 climbs back through "..", and row 1 enters old again, so the
        // parent row must return to the same listing.
        tap(picker, 1);
        tap(picker, 0);
        tap(picker, 1);
        assertEquals(2, list(picker).getAdapter().getItemCount()); // "..", list.csv
        // Tapping a file row ends the picker with a result, so isFinishing turns true.
        tap(picker, 1);
        assertTrue(picker.isFinishing());

        // Hands the picker's own result code and intent to the history activity, as the system
        // would on return.
        shadowOf(history).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // The chosen path ends up in the static selectedFolder, and the history sheet fragment is
        // added.
        assertEquals(new File(export, "old/list.csv").getPath(), History_Barcode_Activity.selectedFolder.getPath());
        assertTrue(History_Barcode_Activity.historyFragment.isAdded());
    }

    @Test
    public void createPicksAnImageAndDeletesItThroughTheSheet() throws Exception {
        appFolder.mkdirs();
        File image = new File(appFolder, "code.png");
        assertTrue(image.createNewFile());
        Create_Barcode_Activity create = Robolectric.buildActivity(Create_Barcode_Activity.class).setup().get();
        create.findViewById(R.id.imgOpen).performClick();
        Intent request = shadowOf(create).getNextStartedActivity();
        ExFilePickerActivity picker = picker(request);
        // Row 1 is code.png because row 0 is taken by the ".." entry.
        tap(picker, 1);
        // Passes RESULT_OK explicitly instead of reading the picker's result code; only the result
        // intent carries the path.
        shadowOf(create).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        assertEquals(image.getPath(), Create_Barcode_Activity.selectedFile.getPath());
        // The sheet's send_email button fires a mail intent, and CreateTest.mailedFile pulls the
        // attached file out of it.
        Create_Barcode_Activity.createImageFragment.getDialog().findViewById(R.id.send_email).performClick();
        assertTrue(CreateTest.mailedFile(shadowOf(create).getNextStartedActivity()).getPath().endsWith("/code.png"));
        // xoa_file removes the picked image from disk.
        Create_Barcode_Activity.createImageFragment.getDialog().findViewById(R.id.xoa_file).performClick();
        assertFalse(image.exists());
    }

    @Test
    public void aFolderWithNoMatchingFileShowsItIsEmpty() throws Exception {
        File folder = new File(appFolder, "Empty");
        folder.mkdirs();
        assertTrue(new File(folder, "readme.txt").createNewFile());
        // Started directly, with no calling activity, with only a start folder and a csv filter.
        ExFilePickerActivity picker = picker(new Intent().putExtra(ExFilePickerActivity.EXTRA_START_DIRECTORY, folder.getPath())
                .putExtra(ExFilePickerActivity.EXTRA_EXTENSIONS, new String[]{"csv"}));
        // readme.txt is filtered out, so the empty view shows and the single counted row is "..".
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_view).getVisibility());
        assertEquals(1, list(picker).getAdapter().getItemCount());
    }
}
