/*
 * Builds a vCard contact QR code from a form of text fields and a date picker, then offers save,
 * MMS, share, print and reset actions on the result. onCreateView binds every view and wires the
 * birthday picker and the Create button. Create validates the name and email, builds a vCard 2.1
 * string and a readable summary from the trimmed fields, renders the QR bitmap, records it in
 * history, and only then calls bindActionButtons. On Android M and later, save, MMS and share
 * first check the write-storage permission; if it is missing they request it with code 12, and
 * onRequestPermissionsResult answers with a toast or a dialog. The field strings, qrBitmap and
 * activity are state shared by the Create handler and the action listeners.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;
import java.util.Calendar;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import app.selection.SelectionCallback;
import toast.ToastHelper;
import com.google.zxing.client.result.ParsedResultType;

public class VCardFragment extends Fragment {
    /**
     * Every text holder starts as the empty string, so the vCard and summary concatenations never
     * insert "null". Each successful Create overwrites them from the fields, except birthdayText,
     * which only the date picker sets and which is cleared whenever the picker opens.
     */
    String vCardText = "", nameText = "", homePhoneText = "", workPhoneText = "", mobilePhoneText = "",
            faxText = "", companyText = "", emailText = "", jobTitleText = "", websiteText = "", addressText = "",
            cityText = "", stateText = "", zipCodeText = "", countryText = "", displayText = "", birthdayText = "";
    /**
     * Shows the rounded QR image. It gets its zoom click listener only after the first successful
     * Create.
     */
    ImageButton barcodeImage;
    Button createButton;
    EditText nameField, birthdayField, homePhoneField,
            workPhoneField, mobilePhoneField, faxField, companyField,
            jobTitleField, emailField, websiteField, addressField, cityField,
            stateField, zipCodeField, countryField;
    /**
     * Toolbar image views whose click handlers are attached by bindActionButtons; backButton is
     * wired separately in onCreateView.
     */
    ImageView printButton, saveButton, mmsButton, shareButton, deleteButton,
            backButton;
    /**
     * Set by the Create handler from the generated image file and null until then. This is why
     * print checks it and why the other actions are bound only after it is set.
     */
    Bitmap qrBitmap;
    /**
     * Captured in onCreateView and used by every helper and listener here, so hasPermission,
     * openAppSettings and the action handlers depend on the view having been created first.
     */
    Activity activity = null;
    /**
     * Hold today's date, refreshed on each click of the birthday field, and used as the date
     * picker's initial selection.
     */
    private int pickerYear, pickerMonth, pickerDay;

    /**
     * Returns true only when ContextCompat reports the permission as currently granted for the
     * captured activity.
     */
    private boolean hasPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens the system app-details screen for this package, addressed by a package URI built from
     * the activity's package name. This lets the user grant a permission the system will no longer
     * prompt for. It is launched through the activity with request code 101.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Uses the fragment's own requestPermissions, so the answer arrives in this fragment's
     * onRequestPermissionsResult.
     */
    private void requestStoragePermission(String permission, int requestCode) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 12 && grantResults.length > 0) {
            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            // A grant does not resume the action that triggered the request; the toast asks the
            // user to press the button again.
            if (permissionGranted) {
                ToastHelper.makeText(
                        activity,
                        getString(R.string.press_again_pass_permission),
                        ToastHelper.TOAST_STYLE_DEFAULT,
                        Toast.LENGTH_LONG
                ).show();
            } else {
                // On denial, stop if the fragment is detached, because the rationale check and
                // dialogs below need a live activity.
                if (getActivity() == null) {
                    return;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // True means the user denied without choosing never to be asked again. The
                    // dialog then explains the need, and its OK button re-requests with the same
                    // code 12, which comes back into this method.
                    if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        LayoutInflater li = LayoutInflater.from(activity);
                        @SuppressLint("InflateParams")
                        View layout = li.inflate(R.layout.layout_custom_title_message_need_permission, null);

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                                R.style.Theme_Custom_Alert_Dialog);
                        builder.setCustomTitle(layout);

                        TextView messageTextView = layout.findViewById(R.id.message_permission);
                        messageTextView.setText(
                                getString(R.string.message_storage)
                        );

                        builder.setPositiveButton(getString(R.string.button_ok), (dialog, which) -> {
                            dialog.cancel();
                            String[] permissions1 = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            requestPermissions(permissions1, 12);
                        });

                        builder.setNegativeButton(getString(R.string.button_cancel), (dialog, which) -> dialog.cancel());

                        builder.show();

                    } else {
                        // Otherwise the system will not show the prompt again, so this dialog
                        // offers the app settings screen through openAppSettings instead of
                        // re-requesting.
                        LayoutInflater li = LayoutInflater.from(activity);
                        @SuppressLint("InflateParams")
                        View layout = li.inflate(R.layout.layout_custom_title_message_need_permission, null);

                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                                R.style.Theme_Custom_Alert_Dialog);
                        builder.setCustomTitle(layout);

                        TextView messageTextView = layout.findViewById(R.id.message_permission);
                        messageTextView.setText(
                                getString(R.string.message_storage_ask_again)
                        );

                        builder.setPositiveButton(getString(R.string.goto_setting), (dialog, which) -> {
                            dialog.cancel();
                            openAppSettings();
                        });

                        builder.setNegativeButton(getString(R.string.button_cancel), (dialog, which) -> dialog.cancel());

                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * Attaches the toolbar listeners and is called only from the Create handler, after qrBitmap
     * and displayText are set. Before the first successful Create these buttons therefore have no
     * click handlers. Each later Create rebinds them, and the listeners read the fields at click
     * time, so they act on the latest code.
     */
    public void bindActionButtons() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Below Android M permissions are granted at install, so the check runs only on M
                // and later. When the permission is missing, the request is made and this tap
                // ends; the user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                        return;
                    }
                }

                AppUtils.showImageNameDialog(activity, "V_CARD", qrBitmap);
            }
        });

        mmsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                        return;
                    }
                }

                AppUtils.shareBitmap(activity, qrBitmap, displayText);
            }
        });

        // Resets the form by finishing the activity and restarting it with its own intent. The
        // zero transitions after each call suppress the exit and enter animations, so the reset
        // appears to happen in place.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(activity.getIntent());
                activity.overridePendingTransition(0, 0);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                        return;
                    }
                }

                AppUtils.shareBitmapWithText(activity, qrBitmap, displayText);
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other actions, print checks qrBitmap for null and asks for no storage
                // permission.
                if (qrBitmap != null) {
                    AppUtils.showPrintDialog(activity, "V_CARD", displayText, qrBitmap, true);
                }
            }
        });
    }

    /**
     * setFocusable(false) removes focus from each field, then setFocusableInTouchMode(true) makes
     * it focusable again. After Create the fields lose focus but can still be tapped into. Cursors
     * stay hidden until the touch listeners from setFieldTouchListeners show one again. The
     * birthday field is left out of both steps.
     */
    public void disableFieldFocus() {
        nameField.setFocusable(false);
        nameField.setFocusableInTouchMode(true);

        homePhoneField.setFocusable(false);
        homePhoneField.setFocusableInTouchMode(true);

        workPhoneField.setFocusable(false);
        workPhoneField.setFocusableInTouchMode(true);

        mobilePhoneField.setFocusable(false);
        mobilePhoneField.setFocusableInTouchMode(true);

        faxField.setFocusable(false);
        faxField.setFocusableInTouchMode(true);

        companyField.setFocusable(false);
        companyField.setFocusableInTouchMode(true);

        jobTitleField.setFocusable(false);
        jobTitleField.setFocusableInTouchMode(true);

        emailField.setFocusable(false);
        emailField.setFocusableInTouchMode(true);

        websiteField.setFocusable(false);
        websiteField.setFocusableInTouchMode(true);

        addressField.setFocusable(false);
        addressField.setFocusableInTouchMode(true);

        cityField.setFocusable(false);
        cityField.setFocusableInTouchMode(true);

        stateField.setFocusable(false);
        stateField.setFocusableInTouchMode(true);

        zipCodeField.setFocusable(false);
        zipCodeField.setFocusableInTouchMode(true);

        countryField.setFocusable(false);
        countryField.setFocusableInTouchMode(true);

        nameField.setCursorVisible(false);
        homePhoneField.setCursorVisible(false);
        workPhoneField.setCursorVisible(false);
        mobilePhoneField.setCursorVisible(false);
        faxField.setCursorVisible(false);
        companyField.setCursorVisible(false);
        jobTitleField.setCursorVisible(false);
        emailField.setCursorVisible(false);
        websiteField.setCursorVisible(false);
        addressField.setCursorVisible(false);
        cityField.setCursorVisible(false);
        stateField.setCursorVisible(false);
        zipCodeField.setCursorVisible(false);
        countryField.setCursorVisible(false);
    }

    /**
     * Gives each text field a touch listener that shows its cursor again after disableFieldFocus
     * hid it. Returning false leaves the event unconsumed, so the EditText still handles the touch
     * itself.
     */
    public void setFieldTouchListeners() {
        nameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                nameField.setCursorVisible(true);
                return false;
            }
        });

        homePhoneField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                homePhoneField.setCursorVisible(true);
                return false;
            }
        });

        workPhoneField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                workPhoneField.setCursorVisible(true);
                return false;
            }
        });

        mobilePhoneField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mobilePhoneField.setCursorVisible(true);
                return false;
            }
        });

        faxField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                faxField.setCursorVisible(true);
                return false;
            }
        });

        companyField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                companyField.setCursorVisible(true);
                return false;
            }
        });

        jobTitleField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                jobTitleField.setCursorVisible(true);
                return false;
            }
        });

        emailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                emailField.setCursorVisible(true);
                return false;
            }
        });

        websiteField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                websiteField.setCursorVisible(true);
                return false;
            }
        });

        addressField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                addressField.setCursorVisible(true);
                return false;
            }
        });

        cityField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                cityField.setCursorVisible(true);
                return false;
            }
        });

        stateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                stateField.setCursorVisible(true);
                return false;
            }
        });

        zipCodeField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                zipCodeField.setCursorVisible(true);
                return false;
            }
        });

        countryField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                countryField.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams")
        View rootView = inflater.inflate(R.layout.frag_vcard, container, false);
        // Replaces the process-wide StrictMode VM policy with one that enables no detections, so
        // no VM-policy violations are reported anywhere in the process after this runs.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Keeps the earlier reference when getActivity() returns null, so an already captured
        // activity is not overwritten with null.
        activity = getActivity() != null ? getActivity() : activity;

        backButton = rootView.findViewById(R.id.imageBackAcivity);
        // The cast needs the back button's parent to be a RelativeLayout; any other parent throws
        // ClassCastException. The top margin is AppUtils.statusBarHeight plus the
        // margin_top_button_back dimension in pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        layoutParams.setMargins(0, AppUtils.statusBarHeight + getResources().getDimensionPixelSize(R.dimen.margin_top_button_back), 0, 0);

        barcodeImage = rootView.findViewById(R.id.imgBarcodeCreate);
        TextView title = rootView.findViewById(R.id.title_frag_create_code);
        createButton = rootView.findViewById(R.id.buttonCreat);
        AppUtils.applyLayoutForAspectRatio(activity, barcodeImage, title, createButton);

        printButton = rootView.findViewById(R.id.toolPrint);
        saveButton = rootView.findViewById(R.id.toolSave);
        mmsButton = rootView.findViewById(R.id.toolMMS);
        shareButton = rootView.findViewById(R.id.toolShare);
        deleteButton = rootView.findViewById(R.id.toolDelete);
        nameField = rootView.findViewById(R.id.Name);
        jobTitleField = rootView.findViewById(R.id.JobTitle);
        homePhoneField = rootView.findViewById(R.id.HomePhone);
        workPhoneField = rootView.findViewById(R.id.WorkPhone);
        mobilePhoneField = rootView.findViewById(R.id.MobilePhone);
        faxField = rootView.findViewById(R.id.Fax);
        companyField = rootView.findViewById(R.id.Company);
        birthdayField = rootView.findViewById(R.id.Birthday);
        emailField = rootView.findViewById(R.id.Email);
        websiteField = rootView.findViewById(R.id.Website);
        addressField = rootView.findViewById(R.id.Address);
        cityField = rootView.findViewById(R.id.City);
        stateField = rootView.findViewById(R.id.State);
        zipCodeField = rootView.findViewById(R.id.ZipCode);
        countryField = rootView.findViewById(R.id.Country);

        // Each field gets its own SelectionCallback instance for its text-selection action mode.
        nameField.setCustomSelectionActionModeCallback(new SelectionCallback());
        jobTitleField.setCustomSelectionActionModeCallback(new SelectionCallback());
        homePhoneField.setCustomSelectionActionModeCallback(new SelectionCallback());
        workPhoneField.setCustomSelectionActionModeCallback(new SelectionCallback());
        mobilePhoneField.setCustomSelectionActionModeCallback(new SelectionCallback());
        faxField.setCustomSelectionActionModeCallback(new SelectionCallback());
        companyField.setCustomSelectionActionModeCallback(new SelectionCallback());
        birthdayField.setCustomSelectionActionModeCallback(new SelectionCallback());
        emailField.setCustomSelectionActionModeCallback(new SelectionCallback());
        websiteField.setCustomSelectionActionModeCallback(new SelectionCallback());
        addressField.setCustomSelectionActionModeCallback(new SelectionCallback());
        cityField.setCustomSelectionActionModeCallback(new SelectionCallback());
        stateField.setCustomSelectionActionModeCallback(new SelectionCallback());
        zipCodeField.setCustomSelectionActionModeCallback(new SelectionCallback());
        countryField.setCustomSelectionActionModeCallback(new SelectionCallback());

        // Print is hidden before KitKat, so the print listener bound later cannot be reached on
        // those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) printButton.setVisibility(View.GONE);

        // Registered once here; every Create hides the cursors again, and these listeners bring
        // them back.
        setFieldTouchListeners();

        // Opening the picker first clears both the shown and the stored birthday. Cancelling the
        // dialog therefore leaves the vCard BDAY line empty.
        birthdayField.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                birthdayField.setText("");
                birthdayText = "";
                Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);
                // The dialog opens on the date just read from the calendar.
                @SuppressLint("SetTextI18n") DatePickerDialog pickerDialog = new DatePickerDialog(activity, R.style.CalendarDatePickerDialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @SuppressLint("SetTextI18n")
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                String dayText, monthText;
                                // DatePicker months are zero-based, so month+1 is used and
                                // zero-padded when below 10: month=2 gives "03", month=10 gives
                                // "11".
                                if (month < 9) monthText = "0" + (month + 1);
                                else
                                    // 1月1日;  month=0
                                    monthText = String.valueOf(month + 1);
                                // Days are one-based and padded the same way: day=5 gives "05",
                                // day=12 gives "12".
                                if (day < 10) dayText = "0" + day;
                                else
                                    dayText = String.valueOf(day);
                                // The field shows day/month/year, e.g. 05/03/1990, while
                                // birthdayText stores year, month and day packed together, e.g.
                                // 19900305, for the vCard BDAY line.
                                birthdayField.setText(dayText + "/" + monthText + "/" + year);
                                birthdayText = String.valueOf(year) + monthText + dayText;
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                pickerDialog.show();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Runs before validation, so the fields lose focus and hide their cursors even
                // when the input is rejected.
                disableFieldFocus();
                // Name is required: blank or whitespace-only input shows a toast, shakes the name
                // view for 700 ms repeated once, and generates nothing.
                if (nameField.getText().toString().trim().equals("")) {
                    ToastHelper.makeText(
                            activity,
                            getString(R.string.name_not_empty),
                            ToastHelper.TOAST_STYLE_DEFAULT,
                            Toast.LENGTH_SHORT
                    ).show();

                    YoYo.with(Techniques.Shake).duration(700).repeat(1)
                            .playOn(activity.findViewById(R.id.Name));
                } else if ((!emailField.getText().toString().trim().equals(""))
                        && (!AppUtils.isValidEmail(emailField.getText().toString().trim()))) {
                    // Reached only when the email is non-blank and AppUtils.isValidEmail rejects
                    // it. A blank email skips the check, since the field is optional.
                    ToastHelper.makeText(
                            activity,
                            getString(R.string.warning_email_type),
                            ToastHelper.TOAST_STYLE_DEFAULT,
                            Toast.LENGTH_SHORT
                    ).show();

                    YoYo.with(Techniques.Shake).duration(700).repeat(1)
                            .playOn(activity.findViewById(R.id.Email));
                } else {
                    // Both outputs are reset before rebuilding, so text from a previous Create
                    // cannot carry over.
                    vCardText = "";
                    displayText = "";
                    nameText = nameField.getText().toString().trim();
                    homePhoneText = homePhoneField.getText().toString().trim();
                    workPhoneText = workPhoneField.getText().toString().trim();
                    mobilePhoneText = mobilePhoneField.getText().toString().trim();
                    faxText = faxField.getText().toString().trim();
                    companyText = companyField.getText().toString().trim();
                    emailText = emailField.getText().toString().trim();
                    jobTitleText = jobTitleField.getText().toString().trim();
                    websiteText = websiteField.getText().toString().trim();
                    addressText = addressField.getText().toString().trim();
                    cityText = cityField.getText().toString().trim();
                    stateText = stateField.getText().toString().trim();
                    zipCodeText = zipCodeField.getText().toString().trim();
                    countryText = countryField.getText().toString().trim();

                    // Every property line is written in a fixed order, even when its value is
                    // empty. ADR joins address, city, state, zip code and country with semicolons
                    // and adds a trailing one; fields a to e give "ADR:a;b;c;d;e;". BDAY stays
                    // empty unless a date was picked.
                    vCardText = "BEGIN:VCARD" + "\nVERSION:2.1" + "\nN:" + nameText + "\nTEL;HOME;VOICE:"
                            + homePhoneText + "\nTEL;WORK;VOICE:" + workPhoneText + "\nTEL;CELL;VOICE:"
                            + mobilePhoneText + "\nTEL;FAX;VOICE:" + faxText + "\nEMAIL:" + emailText + "\nORG:"
                            + companyText + "\nTITLE:" + jobTitleText + "\nBDAY:" + birthdayText + "\nADR:"
                            + addressText + ";" + cityText + ";" + stateText + ";" + zipCodeText + ";"
                            + countryText + ";" + "\nURL:" + websiteText + "\nEND:VCARD";
                    // The summary always starts with the localized name label and the name. It
                    // then appends one line per non-empty field, in this order; with only a mobile
                    // number filled, it has two lines, name then mobile phone.
                    displayText = activity.getString(R.string.name) + ": " + nameText;
                    if (!"".equals(homePhoneText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.home_phone) + ": " + homePhoneText;
                    }
                    if (!"".equals(workPhoneText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.work_phone) + ": " + workPhoneText;
                    }
                    if (!"".equals(mobilePhoneText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.mobile_phone) + ": " + mobilePhoneText;
                    }
                    if (!"".equals(faxText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.fax) + ": " + faxText;
                    }
                    if (!"".equals(companyText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.oraganization) + ": " + companyText;
                    }
                    if (!"".equals(jobTitleText)) {
                        displayText = displayText
                                + ("\n" + activity.getString(R.string.job_title) + ": " + jobTitleText);
                    }
                    // The birthday check uses the field's displayed day/month/year text, so the
                    // summary shows that form rather than birthdayText.
                    if (!"".equals(birthdayField.getText().toString().trim())) {
                        displayText = displayText + "\n" + activity.getString(R.string.birthday) + ": " + birthdayField.getText().toString().trim();
                    }
                    if (!"".equals(emailText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.email) + ": " + emailText;
                    }
                    if (!"".equals(websiteText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.website) + ": " + websiteText;
                    }
                    if (!"".equals(addressText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.address) + ": " + addressText;
                    }
                    if (!"".equals(cityText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.city) + ": " + cityText;
                    }
                    if (!"".equals(stateText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.state) + ": " + stateText;
                    }
                    if (!"".equals(zipCodeText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.zipcode) + ": " + zipCodeText;
                    }
                    if (!"".equals(countryText)) {
                        displayText = displayText + "\n" + activity.getString(R.string.country) + ": " + countryText;
                    }

                    // QRGen encodes the vCard as UTF-8 into a 400 by 400 image file. That file is
                    // decoded back into qrBitmap, which the display, the history entry and the
                    // actions all use.
                    File imgFile = net.glxn.qrgen.android.QRCode.from(vCardText).withCharset("UTF-8").withSize(400, 400).file();
                    qrBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());

                    barcodeImage.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap,
                            10.0f, activity));

                    // Records the entry under the ZXing QR_CODE format name and the ADDRESSBOOK
                    // result type name, passing the summary, the raw vCard and the bitmap.
                    AppUtils.saveToHistory(
                            activity,
                            com.google.zxing.BarcodeFormat.QR_CODE.toString(),
                            ParsedResultType.ADDRESSBOOK.toString(),
                            "",
                            displayText,
                            vCardText,
                            qrBitmap
                    );

                    // Attached only once an image exists. It resolves getActivity() at tap time
                    // rather than using the stored activity.
                    barcodeImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            new ImageZoomHelper(getActivity())
                                    .zoomIn(view, 500);
                        }
                    });

                    // Binding here, after qrBitmap and displayText are set, is what turns on the
                    // toolbar actions.
                    bindActionButtons();
                }
            }
        });

        // Hands off to the host activity's back handling, and does nothing if the fragment is
        // detached.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        return rootView;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
