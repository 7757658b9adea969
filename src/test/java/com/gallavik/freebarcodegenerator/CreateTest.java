/*
 * Drives the Create screens under Robolectric and checks their results end to end. Each card must
 * open its form, and a text form must make a QR code that decodes back to its input and leaves one
 * created row. The toolbar must save, send and delete, and a denied storage permission must show
 * its message in the dialog's title area. Text shared from another app must become a code or be
 * rejected.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gallavik.freebarcodegenerator.Activity_Create_Code.Add_Fragment_Activity;
import com.gallavik.freebarcodegenerator.Activity_Create_Code.Create_Barcode_Activity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.account.AppCodeFragment;
import app.account.ContactQrFragment;
import app.account.CreateAccountFragment;
import app.account.CreateEventFragment;
import app.account.CreateProductFragment;
import app.account.EmailFragment;
import app.account.LocationCodeFragment;
import app.account.MeCardFragment;
import app.account.QrTextFragment;
import app.account.VCardFragment;
import app.account.WifiFragment;
import app.barcode.db.BarcodeDatabase;
import app.history.BarcodeHistoryItem;

/**
 * Native graphics mode makes drawing and bitmaps produce real pixels, which decoding the preview
 * and measuring the cards rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateTest {
    /**
     * Indexed by card position: the form class each of the eleven cards must open.
     */
    private static final Class<?>[] FORMS = {CreateProductFragment.class, QrTextFragment.class, ContactQrFragment.class,
            EmailFragment.class, CreateAccountFragment.class, LocationCodeFragment.class, WifiFragment.class,
            CreateEventFragment.class, MeCardFragment.class, VCardFragment.class, AppCodeFragment.class};

    static Fragment form(Add_Fragment_Activity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.MyConstrainContent);
    }

    /** Opens the form at this position of the Create screen, as its card does. */
    static Add_Fragment_Activity openForm(int position) {
        // setup() takes the activity through create, start and resume, so the form is attached
        // when this returns.
        return Robolectric.buildActivity(Add_Fragment_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), Add_Fragment_Activity.class).putExtra("position", position)).setup().get();
    }

    /** Decodes the QR code that a form shows in its preview. */
    static String decodeShownCode(android.app.Activity host) throws Exception {
        ImageButton preview = host.findViewById(R.id.imgBarcodeCreate);
        return decode(((RoundedBitmapDrawable) preview.getDrawable()).getBitmap());
    }

    static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Pixels are read row by row, with the bitmap width as stride, and passed to ZXing as ARGB
        // values. HybridBinarizer turns them into black and white for QRCodeReader, and a failed
        // decode throws.
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** The file that an email action attaches, once it is sure the email app may read it. */
    static android.net.Uri mailedFile(Intent started) {
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser intent does.
        Intent mail = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        android.net.Uri file = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", file.getScheme());
        assertEquals(file, mail.getClipData().getItemAt(0).getUri());
        // A content URI that is mirrored in ClipData and carries the read grant flag is what lets
        // the mail app open the file.
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return file;
    }

    static List<BarcodeHistoryItem> createdRows() {
        // A new database helper reads back the created records, so the check sees what was stored
        // rather than what the screen shows.
        return new BarcodeDatabase(RuntimeEnvironment.getApplication()).getCreatedRecords();
    }

    @Test
    public void eachCardOpensItsForm() {
        Create_Barcode_Activity create = Robolectric.buildActivity(Create_Barcode_Activity.class).setup().get();
        ViewPager pager = create.findViewById(R.id.viewPager);
        assertEquals(11, pager.getAdapter().getCount());
        for (int position = 0; position < 11; position++) {
            pager.setCurrentItem(position, false);
            // Idling runs the pending layout, so the card views have sizes before they are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            View card = ((captcha.CardAdapter) pager.getAdapter()).getCardViewAt(position);
            for (int id : new int[]{R.id.titleTextView, R.id.imageViewIconCreate, R.id.btnCreateBarcode}) {
                View shown = card.findViewById(id);
                // A non-zero height plus a visible rectangle on screen show that each part is laid
                // out and not clipped away.
                assertTrue("card " + position, shown.getHeight() > 0 && shown.getGlobalVisibleRect(new android.graphics.Rect()));
            }
            card.findViewById(R.id.btnCreateBarcode).performClick();
            Intent intent = shadowOf(create).getNextStartedActivity();
            // The card's button must carry its own position, and hosting that intent must show the
            // matching form.
            assertEquals(position, intent.getIntExtra("position", -1));
            Add_Fragment_Activity host = Robolectric.buildActivity(Add_Fragment_Activity.class, intent).setup().get();
            assertEquals(FORMS[position], form(host).getClass());
        }
    }

    @Test
    public void textFormMakesCodeThatDecodesAndLeavesHistoryRow() throws Exception {
        Add_Fragment_Activity host = openForm(1);
        ((EditText) host.findViewById(R.id.editTextContent)).setText("Hello barcode");
        host.findViewById(R.id.buttonCreat).performClick();
        assertEquals("Hello barcode", decodeShownCode(host));
        List<BarcodeHistoryItem> rows = createdRows();
        // One row: the click both renders the code and records it as a QR_CODE of type TEXT.
        assertEquals(1, rows.size());
        assertEquals("QR_CODE", rows.get(0).getFormat());
        assertEquals("TEXT", rows.get(0).getType());
        assertEquals("Hello barcode", rows.get(0).getData());
    }

    @Test
    public void toolbarSavesSendsAndSharesTheCode() {
        // Granting storage up front lets the save go through without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Add_Fragment_Activity host = openForm(1);
        ((EditText) host.findViewById(R.id.editTextContent)).setText("Toolbar");
        host.findViewById(R.id.buttonCreat).performClick();

        host.findViewById(R.id.toolSave).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The name dialog is accepted with its proposed name, and idling lets the save finish
        // before the folder is listed.
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "FreeBarcodeGenerator").listFiles();
        assertEquals(1, saved.length);
        // The saved file's name begins with the code's type, and the file is not empty.
        assertTrue(saved[0].getName().startsWith("TEXT_") && saved[0].length() > 0);

        host.findViewById(R.id.toolMMS).performClick();
        // The MMS button starts an intent that wraps a send carrying both the text and the image
        // stream.
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Toolbar", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);

        host.findViewById(R.id.toolDelete).performClick();
        assertTrue(host.isFinishing());
        // Deleting finishes the host and starts it again with its own intent.
        assertEquals(host.getIntent(), shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void deniedStorageShowsItsMessageAsTheDialogTitle() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // topPanel is resolved by name at runtime.
        int topPanel = context.getResources().getIdentifier("topPanel", "id", context.getPackageName());
        for (int position : new int[]{0, 1, 4, 5, 6, 8, 9}) {
            Add_Fragment_Activity host = openForm(position);
            // A denial for request code 12 is fed straight to the form at each listed position, as
            // the system would answer.
            form(host).onRequestPermissionsResult(12, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
            // Walking up from the message view must reach the dialog's topPanel before leaving the
            // view tree, which puts the message in the title area.
            ViewParent parent = ShadowDialog.getLatestDialog().findViewById(R.id.message_permission).getParent();
            while (parent instanceof View && ((View) parent).getId() != topPanel) parent = parent.getParent();
            assertTrue("form " + position, parent instanceof View);
        }
    }

    private Add_Fragment_Activity share(String text) {
        // A plain-text send aimed straight at the form host, as if the text were shared from
        // another app.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClass(RuntimeEnvironment.getApplication(), Add_Fragment_Activity.class);
        return Robolectric.buildActivity(Add_Fragment_Activity.class, send).setup().get();
    }

    @Test
    public void sharedUrlMakesCodeAtOnce() throws Exception {
        Add_Fragment_Activity host = share("https://example.com/page");
        assertTrue(form(host) instanceof QrTextFragment);
        // A shared URL is encoded with a URL: prefix and stored with type URI.
        assertEquals("URL:https://example.com/page", decodeShownCode(host));
        assertEquals("URI", createdRows().get(0).getType());
    }

    @Test
    public void blankOrTooLongSharedTextShowsItsMessage() {
        share("   ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_not_empty), ShadowToast.getTextOfLatestToast());
        // 2001 x characters, built by replacing the zero chars of a new array; the test expects
        // this length to be rejected as too big.
        share(new String(new char[2001]).replace('\0', 'x'));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.warning_data_too_big), ShadowToast.getTextOfLatestToast());
        assertTrue(createdRows().isEmpty());
    }
}
