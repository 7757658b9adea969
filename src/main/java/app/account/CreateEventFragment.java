/*
 * Builds a calendar-event QR code from a form with a title, start and end times, a location and a
 * description. Tapping either time field opens a date dialog and then a time dialog, which update
 * the shared start or end calendar and the field's text. The create button checks the title, then
 * builds the VEVENT payload and a readable summary. It renders the payload as a QR bitmap, stores
 * it in the history and only then wires the zoom and toolbar actions.
 */
package app.account;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gallavik.freebarcodegenerator.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.ParsedResultType;

import net.glxn.qrgen.android.QRCode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import app.selection.SelectionCallback;
import toast.ToastHelper;

/**
 * The "event" form: title, start and end, location and description make a calendar event code.
 */
public class CreateEventFragment extends Fragment {
    /**
     * Format of the start and end fields as the user sees them; the readable summary copies this
     * text.
     */
    private final SimpleDateFormat shown = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
    /**
     * Local-time stamp written into DTSTART and DTEND with no zone suffix, e.g. 14:30 gives
     * "...T143000".
     */
    private final SimpleDateFormat encoded = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
    /**
     * Both calendars start at "now" when the fragment is built; start is changed only through
     * pickDateTime.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private Activity activity;
    private EditText titleField, startField, endField, locationField, descriptionField;
    /**
     * Both are empty until the first successful create; the toolbar listeners read them when
     * tapped, so they always use the latest code.
     */
    private Bitmap qrBitmap;
    private String eventText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_event, container, false);
        activity = getActivity();
        ImageView backButton = view.findViewById(R.id.imageBackAcivity);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).setMargins(0, AppUtils.statusBarHeight + getResources().getDimensionPixelSize(R.dimen.margin_top_button_back), 0, 0);
        final ImageButton barcodeImage = view.findViewById(R.id.imgBarcodeCreate);
        Button createButton = view.findViewById(R.id.buttonCreat);
        AppUtils.applyLayoutForAspectRatio(activity, barcodeImage, (TextView) view.findViewById(R.id.title_frag_create_code), createButton);
        titleField = view.findViewById(R.id.EventTitle);
        startField = view.findViewById(R.id.EventStart);
        endField = view.findViewById(R.id.EventEnd);
        locationField = view.findViewById(R.id.EventLocation);
        descriptionField = view.findViewById(R.id.EventDescription);
        // Only the free-text fields get the selection callback; the time fields are filled by the
        // pickers.
        for (EditText field : new EditText[]{titleField, locationField, descriptionField})
            field.setCustomSelectionActionModeCallback(new SelectionCallback());
        // Makes the default end one hour after the default start.
        end.add(Calendar.HOUR_OF_DAY, 1);
        startField.setText(shown.format(start.getTime()));
        endField.setText(shown.format(end.getTime()));
        startField.setOnClickListener(v -> pickDateTime(start, startField));
        endField.setOnClickListener(v -> pickDateTime(end, endField));

        createButton.setOnClickListener(v -> {
            String title = titleField.getText().toString().trim();
            // An empty or all-blank title stops creation, with a toast and a 700 ms shake played
            // twice.
            if (title.isEmpty()) {
                ToastHelper.makeText(activity, getString(R.string.title_not_empty), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
                YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(titleField);
                return;
            }
            String location = locationField.getText().toString().trim();
            String description = descriptionField.getText().toString().trim();
            // LOCATION and DESCRIPTION lines are written even when empty, for example "LOCATION:"
            // followed by nothing.
            String payload = "BEGIN:VEVENT\nSUMMARY:" + title + "\nDTSTART:" + encoded.format(start.getTime())
                    + "\nDTEND:" + encoded.format(end.getTime()) + "\nLOCATION:" + location
                    + "\nDESCRIPTION:" + description + "\nEND:VEVENT";
            // The summary used for history, print and share takes the time text from the fields
            // and leaves out empty location or description lines.
            eventText = getString(R.string.event) + ": " + title + "\n" + startField.getText() + " - " + endField.getText()
                    + (location.isEmpty() ? "" : "\n" + getString(R.string.location) + ": " + location)
                    + (description.isEmpty() ? "" : "\n" + description);
            // QRGen writes a 400×400 image file in UTF-8, which is then decoded back into a bitmap
            // for display and saving.
            File file = QRCode.from(payload).withCharset("UTF-8").withSize(400, 400).file();
            qrBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            barcodeImage.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap, 10, activity));
            // Each tap adds a new history row of type QR_CODE/CALENDAR with no origin; the
            // overload marks it as created.
            AppUtils.saveToHistory(activity, BarcodeFormat.QR_CODE.toString(), ParsedResultType.CALENDAR.toString(), "", eventText, payload, qrBitmap);
            barcodeImage.setOnClickListener(image -> new ImageZoomHelper(activity).zoomIn(image, 500));
            // Called on every create; the listeners are replaced, not added to.
            setButtonListeners(view);
        });
        backButton.setOnClickListener(v -> activity.onBackPressed());
        return view;
    }

    /**
     * The date is set first and keeps the old hour and minute; if the time dialog is cancelled,
     * the calendar holds the new date but the field still shows the old text.
     */
    private void pickDateTime(final Calendar calendar, final EditText field) {
        new DatePickerDialog(activity, R.style.CalendarDatePickerDialog, (picker, year, month, day) -> {
            calendar.set(year, month, day);
            new TimePickerDialog(activity, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Seconds are cleared so that the encoded time ends in "00".
                calendar.set(Calendar.SECOND, 0);
                field.setText(shown.format(calendar.getTime()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /** The toolbar works once a code is made; saving and sending need storage access. */
    private void setButtonListeners(View view) {
        // true selects fit-to-page printing, which suits a square QR code.
        view.findViewById(R.id.toolPrint).setOnClickListener(v -> AppUtils.showPrintDialog(activity, "EVENT", eventText, qrBitmap, true));
        // Save, MMS and share do nothing until storage permission is granted; the first tap only
        // asks for it, so the user must tap again.
        view.findViewById(R.id.toolSave).setOnClickListener(v -> {
            if (hasStoragePermission()) AppUtils.showImageNameDialog(activity, "EVENT", qrBitmap);
        });
        view.findViewById(R.id.toolMMS).setOnClickListener(v -> {
            if (hasStoragePermission()) AppUtils.shareBitmap(activity, qrBitmap, eventText);
        });
        view.findViewById(R.id.toolShare).setOnClickListener(v -> {
            if (hasStoragePermission()) AppUtils.shareBitmapWithText(activity, qrBitmap, eventText);
        });
        // Restarts the host activity with no transition animation, which resets the form.
        view.findViewById(R.id.toolDelete).setOnClickListener(v -> {
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(activity.getIntent());
            activity.overridePendingTransition(0, 0);
        });
    }

    private boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        // Request code 12; this fragment does not override the permission result callback.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
        return false;
    }
}
