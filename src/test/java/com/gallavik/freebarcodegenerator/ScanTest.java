/*
 * Robolectric tests of the scanning screen and the result screen it opens. openScanner saves a
 * five-flag settings array through AppUtils, grants the camera and starts ScanCameraActivity. scan
 * then posts a decoded result into the camera view's own result handler and returns whatever
 * activity that started. From those intents the tests check the result extras, vibration, repeat
 * suppression, opening a URL, history rows and the clipboard. Further tests cover the format
 * filter, zoom buttons, the supported-codes dialog and a denied camera permission. Several checks
 * recreate an activity to show that a choice or dialog survives, or that a save is not repeated.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.gallavik.freebarcodegenerator.Activity_Scan_Camera.Result_BarcodeActivity;
import com.gallavik.freebarcodegenerator.Activity_Scan_Camera.ScanCameraActivity;
import com.gallavik.freebarcodegenerator.Processing_Code.DecoratedBarcodeView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;

import app.barcode.db.BarcodeDatabase;
import app.history.BarcodeHistoryItem;
import app.layout.AppUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<ScanCameraActivity> controller;
    /**
     * Set by openScanner; the tests that recreate the activity reassign it, so lookups reach the
     * live instance.
     */
    private ScanCameraActivity scanner;

    private void openScanner(boolean... settings) {
        // Gives the shadow media player a 100 ms media length with no preparation delay for any
        // source, so sound playback has media info to use.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The varargs become the flag array that the activity reads when it starts; the array must
        // therefore be saved before setup.
        AppUtils.saveBooleanArray(settings, context);
        // Granting before setup lets the activity go straight to the camera; the denied-camera
        // test leaves this out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller = Robolectric.buildActivity(ScanCameraActivity.class).setup();
        scanner = controller.get();
    }

    /** Hands a decoded frame to the camera view, as its decoder thread does. */
    private Intent scan(String text, BarcodeFormat format) {
        DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
        // Reads the library's private resultHandler field by reflection, so renaming that field
        // breaks this helper.
        android.os.Handler frames = ReflectionHelpers.getField(view.getBarcodeView(), "resultHandler");
        // Message what is zxing_decode_succeeded and obj is a BarcodeResult with no raw bytes,
        // points or source image.
        frames.obtainMessage(com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result(text, null, null, format), null)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the scan started nothing, which the repeat check relies on.
        return shadowOf(scanner).getNextStartedActivity();
    }

    private static void idle() {
        // Advances the main looper clock by one second so that delayed posts, such as dialog
        // display, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void scannedCodeReachesResultScreenHistoryAndClipboard() throws Exception {
        // Non-ASCII text checks that the value survives the intent, image, history and clipboard
        // unchanged.
        String text = "Café Zürich — 5 € ✓";
        // First four flags on, fifth off.
        openScanner(true, true, true, true, false);
        Intent result = scan(text, BarcodeFormat.QR_CODE);
        assertEquals("scan", result.getStringExtra("key"));
        assertEquals("QR_CODE", result.getStringExtra("format"));
        assertEquals("TEXT", result.getStringExtra("type"));
        assertEquals(text, result.getStringExtra("result"));
        // Exactly one activity was started for the first scan.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        // The shadow vibrator records the 200 ms requested with these flags.
        assertEquals(200, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // The code still in view opens no second result screen; back on the camera, scanning goes on.
        assertNull(scan(text, BarcodeFormat.QR_CODE));
        // Pausing and resuming the scanner re-arms it, so the same text opens a result screen
        // again.
        controller.pause().resume();
        assertEquals(text, scan(text, BarcodeFormat.QR_CODE).getStringExtra("result"));

        ActivityController<Result_BarcodeActivity> shown = Robolectric.buildActivity(Result_BarcodeActivity.class, result).setup();
        ImageView picture = shown.get().findViewById(R.id.result_image);
        // The result screen draws the code itself; decoding its bitmap returns the scanned text.
        assertEquals(text, CreateTest.decode(((BitmapDrawable) picture.getDrawable()).getBitmap()));
        shown.get().findViewById(R.id.result_save_image).performClick();
        idle();
        // shareDialog is a static field on the result activity, set once the save click has been
        // idled through.
        Result_BarcodeActivity.shareDialog.getDialog().findViewById(R.id.send_email).performClick();
        assertTrue(CreateTest.mailedFile(shadowOf(shown.get()).getNextStartedActivity()).getPath().endsWith(".png"));
        java.util.List<BarcodeHistoryItem> rows = new BarcodeDatabase(context).getScannedRecords();
        // One row, even though the scanner produced two result intents; only the screen built at
        // 265 existed when it was written.
        assertEquals(1, rows.size());
        assertEquals(text, rows.get(0).getRawData());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Turning the phone re-creates the screen; the scan is saved and copied once.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "other"));
        shown.recreate();
        assertEquals(1, new BarcodeDatabase(context).getScannedRecords().size());
        assertEquals("other", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With the third and fourth flags off, a new result screen for the same intent adds no
        // row.
        AppUtils.saveBooleanArray(new boolean[]{true, true, false, false, false}, context);
        Robolectric.buildActivity(Result_BarcodeActivity.class, result).setup();
        assertEquals(1, new BarcodeDatabase(context).getScannedRecords().size());
    }

    @Test
    public void scannedUrlOpensTheWebsiteWhenOpenWebIsOn() {
        openScanner(false, false, false, false, true);
        // With only the fifth flag on, the first started activity is the browser view of the URL;
        // the result screen follows it with type URI.
        Intent web = scan("https://example.com/", BarcodeFormat.QR_CODE);
        assertEquals("URI", shadowOf(scanner).getNextStartedActivity().getStringExtra("type"));
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/", web.getDataString());
        // No vibration, since every other flag is off.
        assertEquals(0, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void formatChoiceLimitsTheDecoder() {
        openScanner(true, true, true, true, true);
        shadowOf(scanner).clickMenuItem(R.id.select_format_barcode);
        idle();
        DialogFragment chooser = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("format_selector");
        ListView choices = ((AlertDialog) chooser.getDialog()).getListView();
        // Item 1 in the format chooser narrows the decoder to five formats, QR_CODE among them.
        shadowOf(choices).performItemClick(1);
        // The check runs before and after a recreation, showing the choice is kept; the final
        // recreation is not checked.
        for (int turn = 0; turn < 2; turn++) {
            DecoratedBarcodeView view = scanner.findViewById(R.id.zxing_barcode_scanner);
            // Reflection on the decoder factory's decodeFormats field, so this depends on that
            // library field name.
            Collection<BarcodeFormat> formats = ReflectionHelpers.getField(view.getBarcodeView().getDecoderFactory(), "decodeFormats");
            assertEquals(5, formats.size());
            assertTrue(formats.contains(BarcodeFormat.QR_CODE));
            scanner = controller.recreate().get();
        }
    }

    @Test
    public void zoomStepsAreSavedOnceAllowedAndTheButtonsStepThem() {
        // The shadow camera's parameters are set before the scanner opens it, advertising zoom
        // with a maximum of 3 and four ratios; it is released first so the scanner can open it.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "3");
        parameters.set("zoom-ratios", "100,150,200,300");
        camera.setParameters(parameters);
        camera.release();
        openScanner(true, true, true, true, true);
        assertEquals(View.VISIBLE, scanner.findViewById(R.id.seekbar).getVisibility());
        View zoomIn = scanner.findViewById(R.id.img_zoom_in);
        assertEquals(View.VISIBLE, zoomIn.getVisibility());
        // Five taps stop at the maximum of 3, stored in the static AppUtils.zoomProgress.
        for (int i = 0; i < 5; i++) zoomIn.performClick();
        assertEquals(3, AppUtils.zoomProgress);
        scanner.findViewById(R.id.img_zoom_out).performClick();
        assertEquals(2, AppUtils.zoomProgress);
    }

    @Test
    public void supportedCodesDialogListsBothTabs() {
        openScanner(true, true, true, true, true);
        shadowOf(scanner).clickMenuItem(R.id.support_code);
        idle();
        DialogFragment dialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("dialog");
        ViewPager pager = dialog.getView().findViewById(R.id.masterViewPager);
        // First tab title and its 10 entries; the second tab lists 7.
        assertEquals("CODE 1D", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(10, ((ListView) pager.getChildAt(0).findViewById(R.id.list_format)).getAdapter().getCount());
        pager.setCurrentItem(1);
        // Lets the page change settle before the second page's list is read.
        idle();
        assertEquals(7, ((ListView) pager.getChildAt(1).findViewById(R.id.list_format)).getAdapter().getCount());
        // Turning the phone re-creates the dialog and its pages.
        scanner = controller.recreate().get();
        idle();
        dialog = (DialogFragment) scanner.getSupportFragmentManager().findFragmentByTag("dialog");
        pager = dialog.getView().findViewById(R.id.masterViewPager);
        assertEquals(10, ((ListView) pager.getChildAt(0).findViewById(R.id.list_format)).getAdapter().getCount());
        assertEquals(7, ((ListView) pager.getChildAt(1).findViewById(R.id.list_format)).getAdapter().getCount());
    }

    @Test
    public void deniedCameraShowsTheSettingsDialog() {
        // No permission is granted here, so setup makes the activity request CAMERA.
        AppUtils.saveBooleanArray(new boolean[]{true, true, true, true, true}, context);
        scanner = Robolectric.buildActivity(ScanCameraActivity.class).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Delivers a denial for request code 1, which raises the settings dialog.
        scanner.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens this app's details page in system settings.
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(scanner).getNextStartedActivity().getAction());
    }
}
