/*
 * Exercises the create-code forms hosted by Add_Fragment_Activity, where each form is opened by
 * its position number. Each test types into the form's fields, presses create and decodes the
 * barcode image that the screen shows back into its text payload. Helpers from CreateTest open a
 * form, decode the shown code and list the stored history rows, so each test checks both the
 * payload string and the type saved with the newest row. Payloads with special characters are run
 * through the ZXing ResultParser to show that their escaping survives a round trip. Forms that
 * read outside data are fed through Robolectric: a fake contacts provider, an installed package,
 * date and time dialogs, and a chooser share intent.
 */
package com.gallavik.freebarcodegenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.freebarcodegenerator.Activity_Create_Code.Add_Fragment_Activity;
import com.gallavik.freebarcodegenerator.Activity_Create_Code.Fragment_Acitvity.Data_APK.Item_Show_InstalledApp_Activity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.AddressBookParsedResult;
import com.google.zxing.client.result.EmailAddressParsedResult;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.history.BarcodeHistoryItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormsTest {
    /**
     * The form opened last; open replaces it, so later lookups and clicks go to the newest form.
     */
    private Add_Fragment_Activity host;

    /**
     * Opens the form at the given position through CreateTest.openForm and keeps it as host for
     * the lookups that follow.
     */
    private Add_Fragment_Activity open(int position) {
        host = CreateTest.openForm(position);
        return host;
    }

    /** Fills the fields (id, text pairs), presses create and returns the payload the code holds. */
    private String create(int position, Object... fields) throws Exception {
        open(position);
        // Fields come as alternating view id and text, so i steps by two; an odd count would throw
        // at fields[i + 1].
        for (int i = 0; i < fields.length; i += 2)
            ((EditText) host.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        host.findViewById(R.id.buttonCreat).performClick();
        return CreateTest.decodeShownCode(host);
    }

    /**
     * The newest create is taken as the last stored row; the call throws IndexOutOfBoundsException
     * if nothing was saved.
     */
    private BarcodeHistoryItem lastRow() {
        java.util.List<BarcodeHistoryItem> rows = CreateTest.createdRows();
        return rows.get(rows.size() - 1);
    }

    private static ParsedResult parse(String payload) {
        // Wraps the payload as a QR result with no raw bytes or points, so ResultParser chooses
        // the parsed type from the text alone.
        return ResultParser.parseResult(new Result(payload, null, null, BarcodeFormat.QR_CODE));
    }

    private void assertMessage(int message) {
        // Compares the latest toast with the resolved string, so a form that fails silently or
        // with another message fails the test here.
        assertEquals(RuntimeEnvironment.getApplication().getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactMakesTelOrMeCardAndReadsPickedContact() throws Exception {
        // A number alone yields a plain tel: URI, saved with type TEL.
        assertEquals("tel:5551234", create(2, R.id.PhoneNumber, "5551234"));
        assertEquals("TEL", lastRow().getType());

        // Registers Contacts under the contacts authority, so the form's query on the picked URI
        // reaches the fake row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        open(2).findViewById(R.id.ChooseContact).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The provider ignores the URI it gets and always answers with its one fixed row.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        host.findViewById(R.id.buttonCreat).performClick();
        // Once a contact is picked, the form emits a MECARD with the contact's name and number and
        // an empty note.
        assertEquals("MECARD:N:Ann Lee;TEL:5559876;NOTE:;;", CreateTest.decodeShownCode(host));
        assertEquals("ADDRESSBOOK", lastRow().getType());
    }

    @Test
    public void emailMakesMailto() throws Exception {
        // The space in the subject is percent-encoded as %20, and cc and subject follow the
        // address after ? and &.
        assertEquals("mailto:ann@example.com?cc=bob@example.com&subject=Hi%20there",
                create(3, R.id.Email_Adress, "ann@example.com", R.id.CC, "bob@example.com", R.id.Subject, "Hi there"));
        assertEquals("EMAIL_ADDRESS", lastRow().getType());
        // A reserved &, # and ? in the subject and a newline in the body must come back unchanged
        // after ZXing parses the mailto, which proves they were encoded.
        EmailAddressParsedResult mail = (EmailAddressParsedResult) parse(create(3, R.id.Email_Adress, "ann@example.com",
                R.id.Subject, "Q&A #1?", R.id.Message, "Line 1\nLine 2"));
        assertEquals("Q&A #1?", mail.getSubject());
        assertEquals("Line 1\nLine 2", mail.getBody());
    }

    @Test
    public void accountMakesUserPassNoteText() throws Exception {
        // The account form has no standard barcode format, so it is stored as TEXT with one
        // labelled line per field.
        assertEquals("User: ann\nPass: secret\nNote: bank", create(4, R.id.User, "ann", R.id.Password, "secret", R.id.Note, "bank"));
        assertEquals("TEXT", lastRow().getType());
        // Sharing asks first through a dialog whose positive button continues; the storage grant
        // lets the image be written out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host.findViewById(R.id.toolShare).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started activity is a chooser, and the actual share intent sits inside its
        // EXTRA_INTENT.
        Intent share = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals("User: ann\nPass: secret\nNote: bank", share.getStringExtra(Intent.EXTRA_TEXT));
        // The image goes out as a content URI with read permission granted, so the receiving app
        // can open it without file access.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void wifiMakesNetworkCode() throws Exception {
        // Left at its default, the security choice writes nopass while the password is still
        // carried.
        assertEquals("WIFI:S:Home;T:nopass;P:pass1234;;", create(6, R.id.SSID, "Home", R.id.PasswordWifi, "pass1234"));
        assertEquals("WIFI", lastRow().getType());
        open(6).findViewById(R.id.SpinnerSecurity).performClick();
        // Item 2 of the security dropdown gives WPA, as the parsed result checks below.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        ((EditText) host.findViewById(R.id.SSID)).setText(" Cafe;Net ");
        ((EditText) host.findViewById(R.id.PasswordWifi)).setText("p:a,s\\s\"");
        // The SSID has edge spaces and a semicolon, and the password has a colon, comma, backslash
        // and quote; all must be escaped so the parser returns them exactly.
        host.findViewById(R.id.buttonCreat).performClick();
        WifiParsedResult wifi = (WifiParsedResult) parse(CreateTest.decodeShownCode(host));
        assertEquals(" Cafe;Net ", wifi.getSsid());
        assertEquals("WPA", wifi.getNetworkEncryption());
        assertEquals("p:a,s\\s\"", wifi.getPassword());
    }

    @Test
    public void eventMakesCalendarEntry() throws Exception {
        // Tapping the start field opens a date dialog, and confirming it chains into a time
        // dialog; the idle lets that second dialog appear before it is fetched.
        open(7).findViewById(R.id.EventStart).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 2 is March and DTSTART reads 20250314; 9 and 30 become
        // T093000.
        date.updateDate(2025, 2, 14);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) host.findViewById(R.id.EventTitle)).setText("Launch");
        host.findViewById(R.id.buttonCreat).performClick();
        String payload = CreateTest.decodeShownCode(host);
        // Only the prefix is fixed; passing payload as the message prints the whole text on
        // failure.
        assertTrue(payload, payload.startsWith("BEGIN:VEVENT\nSUMMARY:Launch\nDTSTART:20250314T093000\n"));
        assertEquals(ParsedResultType.CALENDAR, ResultParser.parseResult(new Result(payload, null, null, BarcodeFormat.QR_CODE)).getType());
        assertEquals("CALENDAR", lastRow().getType());
    }

    @Test
    public void meCardAndVCardHoldEveryField() throws Exception {
        // MECARD puts the company under NOTE and writes an empty key for each unused field, in a
        // fixed key order.
        assertEquals("MECARD:NOTE:Acme;TEL:555;EMAIL:ann@example.com;URL:;N:Ann;NICKNAME:;SOUND:;BDAY:;ADR:;;",
                create(8, R.id.Name, "Ann", R.id.PhoneNumber, "555", R.id.Company, "Acme", R.id.Email, "ann@example.com"));
        assertEquals("ADDRESSBOOK", lastRow().getType());
        // A semicolon in the company, a colon and comma in the address and a nickname that looks
        // like a TEL key must all be escaped, so the parser finds no phone number at all.
        AddressBookParsedResult card = (AddressBookParsedResult) parse(create(8, R.id.Name, "Ann", R.id.Company, "Acme; Inc",
                R.id.Address, "Main St: 1, Oslo", R.id.Nickname, "TEL:1"));
        assertEquals("Acme; Inc", card.getNote());
        assertEquals("Main St: 1, Oslo", card.getAddresses()[0]);
        assertTrue(card.getPhoneNumbers() == null);
        // Position 9 builds a vCard 2.1 with the mobile number under TEL;CELL;VOICE and the city
        // as an address component.
        String vcard = create(9, R.id.Name, "Ann", R.id.MobilePhone, "555", R.id.City, "Oslo");
        assertTrue(vcard, vcard.startsWith("BEGIN:VCARD\nVERSION:2.1\nN:Ann\n") && vcard.contains("TEL;CELL;VOICE:555") && vcard.contains("ADR:;Oslo;"));
        assertEquals("ADDRESSBOOK", lastRow().getType());
    }

    @Test
    public void appLinkPicksAnInstalledApp() throws Exception {
        // A minimal package with a version and application info is installed so that the app list
        // can show it.
        PackageInfo app = new PackageInfo();
        app.packageName = "org.example.notes";
        app.versionName = "2.0";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);

        open(10).findViewById(R.id.ChooseApp).performClick();
        Intent pick = shadowOf(host).getNextStartedActivity();
        // The list activity is built from the intent the form fired, as the system would start it.
        Item_Show_InstalledApp_Activity list = Robolectric.buildActivity(Item_Show_InstalledApp_Activity.class, pick).setup().get();
        ListView apps = list.findViewById(R.id.listApp);
        // The row index is not fixed because the list can hold other packages, so the loop scans
        // names for the package; it runs off the end if none matches.
        int row = 0;
        while (!((TextView) apps.getAdapter().getView(row, null, apps).findViewById(R.id.AppName)).getText().toString().contains(app.packageName))
            row++;
        shadowOf(apps).performItemClick(row);
        shadowOf(host).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The chosen package becomes a store details URL ending in its id, saved with type URI.
        assertEquals("http://play.google.com/store/apps/details?id=org.example.notes", CreateTest.decodeShownCode(host));
        assertEquals("URI", lastRow().getType());
    }

    @Test
    public void requiredFieldsAndBadEmailsShowTheFormsMessage() throws Exception {
        // Each empty or malformed form must stop with its own toast; the Wi-Fi form at position 6
        // reuses the username message when its SSID is empty.
        open(2).findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.not_phone_empty);
        open(3).findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.not_email_empty);
        ((EditText) open(3).findViewById(R.id.Email_Adress)).setText("not-an-address");
        host.findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.warning_email_type);
        open(4).findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.username_not_empty);
        open(6).findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.username_not_empty);
        open(7).findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.title_not_empty);
        open(8).findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.name_not_empty);
        ((EditText) open(9).findViewById(R.id.Name)).setText("Ann");
        ((EditText) host.findViewById(R.id.Email)).setText("ann@");
        host.findViewById(R.id.buttonCreat).performClick();
        assertMessage(R.string.warning_email_type);
        open(10).findViewById(R.id.ChooseApp).performClick();
        // A cancelled pick with null data must show no_select_app rather than fail.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertMessage(R.string.no_select_app);
        // None of the rejected attempts may have saved a history row.
        assertTrue(CreateTest.createdRows().isEmpty());
    }

    /** The contacts app's answer: one phone row. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded so that queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The number column uses the phone kind's constant and the name column a literal key;
            // one row answers every query.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, "display_name"});
            cursor.addRow(new Object[]{"5559876", "Ann Lee"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
