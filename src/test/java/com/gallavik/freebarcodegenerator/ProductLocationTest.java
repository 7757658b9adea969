/*
 * Robolectric tests that drive the create-code form opened by CreateTest.openForm, using position
 * 0 for product barcodes and position 5 for locations. makeProduct picks a format from the
 * drop-down, types the data and presses create. Each test then reads the latest toast, decodes the
 * drawn image with ZXing, or checks the history rows from CreateTest.createdRows. Each test opens
 * a new host, and the order of calls within a test matters: the failing checks run first while
 * history is still empty, then one good barcode is made so a later failing one can be shown not to
 * replace it.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.gallavik.freebarcodegenerator.Activity_Create_Code.Add_Fragment_Activity;
import com.gallavik.freebarcodegenerator.BetterSpinner.BetterSpinner;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.history.BarcodeHistoryItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductLocationTest {
    /**
     * Activity holding the form; open reassigns it, so every helper works on the form opened most
     * recently.
     */
    private Add_Fragment_Activity host;

    /**
     * The position is passed straight to CreateTest.openForm; the tests below use 0 with the
     * product fields and 5 with the location fields.
     */
    private void open(int position) {
        host = CreateTest.openForm(position);
    }

    /** Picks the format in the drop-down, types the data and presses create. */
    private void makeProduct(int format, String data) {
        BetterSpinner spinner = host.findViewById(R.id.spinner1);
        spinner.performClick();
        // Runs the posted popup work so that isPopupShowing reflects the tap.
        shadowOf(Looper.getMainLooper()).idle();
        // A tap lists every format, whatever the field shows; choosing one reports its position.
        assertTrue(spinner.isPopupShowing());
        // Nine formats, so the format argument ranges over 0 to 8; the tests below use each of
        // these positions.
        assertEquals(9, spinner.getAdapter().getCount());
        // Calls the listener directly, with position and id both set to format, instead of tapping
        // a row in the popup.
        spinner.getOnItemClickListener().onItemClick(null, spinner, format, format);
        ((EditText) host.findViewById(R.id.Data)).setText(data);
        host.findViewById(R.id.buttonCreat).performClick();
    }

    /**
     * Only the most recent toast is kept, so each check must directly follow the action that
     * raised its message.
     */
    private String message() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Resolves the app's own string resource, so assertions follow the resource text rather than
     * fixed wording.
     */
    private String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void ean13ProductMakesCaptionedBarcodeAndHistoryRow() throws Exception {
        open(0);
        // Position 3 with 13 digits yields an EAN_13 row, as the format check further down
        // confirms.
        makeProduct(3, "5901234123457");
        // The image button must hold a RoundedBitmapDrawable; if it holds another drawable type,
        // this cast chain throws.
        Bitmap bitmap = ((RoundedBitmapDrawable) ((ImageButton) host.findViewById(R.id.imgBarcodeCreate)).getDrawable()).getBitmap();
        assertEquals(500, bitmap.getWidth());
        assertEquals(300, bitmap.getHeight());
        // One ARGB int per pixel: 500 × 300 = 150000 entries, read with a row stride of 500.
        int[] pixels = new int[500 * 300];
        bitmap.getPixels(pixels, 0, 500, 0, 0, 500, 300);
        // Decoding the pixels back to the same 13 digits shows the bars stay readable even with
        // the caption drawn in.
        assertEquals("5901234123457", new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(500, 300, pixels)))).getText());
        BarcodeHistoryItem row = CreateTest.createdRows().get(0);
        assertEquals("EAN_13", row.getFormat());
        assertEquals("PRODUCT", row.getType());
        // The stored data is the product_id label, then ": ", then the raw digits.
        assertEquals(text(R.string.product_id) + ": 5901234123457", row.getData());
    }

    @Test
    public void productFormatChecksShowTheirMessages() {
        open(0);
        // Pressing create before any format is chosen is the first check the form makes.
        host.findViewById(R.id.buttonCreat).performClick();
        assertEquals(text(R.string.format_not_empty), message());
        makeProduct(3, "");
        assertEquals(text(R.string.data_not_empty), message());
        // Eight digits under position 3 are rejected because that format needs 13.
        makeProduct(3, "59012341");
        assertEquals(text(R.string.input_13_digits), message());
        makeProduct(7, "12345");
        assertEquals(text(R.string.input_12_digits), message());
        // Eight digits of the right length under position 4 are still refused, this time on the
        // check digit.
        makeProduct(4, "96385071");
        assertEquals(text(R.string.digist_checksum_wrong_end), message());
        makeProduct(8, "123");
        assertEquals(text(R.string.input_14_digits), message());
        makeProduct(2, "abc");
        assertEquals(text(R.string.data_is_caplock), message());
        // After the upper-case message for position 2, the data field's input class is plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) host.findViewById(R.id.Data)).getInputType() & InputType.TYPE_MASK_CLASS);
        // new char[81] holds 81 NUL chars, and replacing them gives 81 'A's, one over the
        // 80-character limit.
        makeProduct(0, new String(new char[81]).replace('\0', 'A'));
        assertEquals(text(R.string.max_80_character), message());
        makeProduct(1, "abc");
        assertEquals(text(R.string.data_is_caplock), message());
        // The position 1 message also names CODE 39 inside the shared upper-case text.
        assertTrue(message().contains("CODE 39"));
        makeProduct(5, "12AB");
        assertEquals(text(R.string.no_alphabet), message());
        // None of the refused inputs above wrote a history row.
        assertTrue(CreateTest.createdRows().isEmpty());

        // A barcode that cannot be rendered is not replaced by the one made before it.
        makeProduct(0, "FIRST");
        // Eight digits under position 6 pass the input checks but fail while drawing, with the
        // checksum message.
        makeProduct(6, "12345678");
        assertEquals(text(R.string.no_utf8_special_checksum), message());
        // Only the FIRST row exists, so the failed draw added no row and did not overwrite the
        // previous one.
        List<BarcodeHistoryItem> rows = CreateTest.createdRows();
        assertEquals(1, rows.size());
        assertEquals("FIRST", rows.get(0).getRawData());
        // The storage permission is granted first so that saving goes past the permission request
        // to the confirm dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.findViewById(R.id.toolSave).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save triggered by the confirm button finish before its result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.fail_please_try_again), message());
        // File.list returns null for a missing folder, so this line also requires the folder to
        // exist, and to be empty after the failed save.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "FreeBarcodeGenerator").list().length);
    }

    /**
     * Fills the three location fields, presses create and returns the text decoded from the code
     * now shown.
     */
    private String makeLocation(String latitude, String longitude, String name) throws Exception {
        ((EditText) host.findViewById(R.id.Latitude)).setText(latitude);
        ((EditText) host.findViewById(R.id.Longitude)).setText(longitude);
        ((EditText) host.findViewById(R.id.Location)).setText(name);
        host.findViewById(R.id.buttonCreat).performClick();
        return CreateTest.decodeShownCode(host);
    }

    @Test
    public void locationByCoordinatesByNameAndFromPicker() throws Exception {
        open(5);
        // With both coordinates present, the content is a geo URI built as geo:lat,lon?q=name, and
        // the row type is GEO.
        assertEquals("geo:59.5,10.25?q=Oslo", makeLocation("59.5", "10.25", "Oslo"));
        assertEquals("GEO", CreateTest.createdRows().get(0).getType());
        // With blank coordinates, only the name is used: it becomes a maps search URL with the
        // space encoded as '+', prefixed URL:, and stored as type URI in the second row.
        assertEquals("URL:https://www.google.com/maps/search/?api=1&query=Oslo+Opera", makeLocation("", "", "Oslo Opera"));
        assertEquals("URI", CreateTest.createdRows().get(1).getType());

        androidx.fragment.app.Fragment form = CreateTest.form(host);
        // Simulates a picker returning request code 1 with double extras and a name; the form
        // copies them into its fields, so 48.5 reads back as "48.5".
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("latitude", 48.5).putExtra("longitude", 2.25).putExtra("name", "Paris"));
        assertEquals("geo:48.5,2.25?q=Paris", makeLocation(((EditText) host.findViewById(R.id.Latitude)).getText().toString(),
                ((EditText) host.findViewById(R.id.Longitude)).getText().toString(), ((EditText) host.findViewById(R.id.Location)).getText().toString()));
    }

    @Test
    public void locationChecksShowTheirMessages() throws Exception {
        open(5);
        // All fields are empty, so the form raises the empty-location message before any range
        // check.
        host.findViewById(R.id.buttonCreat).performClick();
        assertEquals(text(R.string.location_not_empty), message());
        ((EditText) host.findViewById(R.id.Latitude)).setText("95");
        ((EditText) host.findViewById(R.id.Longitude)).setText("10");
        host.findViewById(R.id.buttonCreat).performClick();
        // The toast carries both range hints joined by a newline, even though only latitude 95
        // lies outside -90..90.
        assertEquals(text(R.string.value_latitude) + "\n" + text(R.string.value_longitude), message());
        ((EditText) host.findViewById(R.id.Latitude)).setText("-");
        ((EditText) host.findViewById(R.id.Longitude)).setText(".");
        // The non-numeric inputs "-" and "." give the same two-line toast as the out-of-range
        // value.
        host.findViewById(R.id.buttonCreat).performClick();
        assertEquals(text(R.string.value_latitude) + "\n" + text(R.string.value_longitude), message());
        assertTrue(CreateTest.createdRows().isEmpty());
    }
}
