/*
 * Builds a MECARD contact string from nine form fields, renders it as a QR image and offers save,
 * send, share, print and reset actions for that image. onCreateView binds the views and wires the
 * birthday picker and the create button. A successful create fills the shared fields mecardText,
 * displayText and qrBitmap, records the entry in history and only then calls setButtonListeners,
 * so the toolbar buttons do nothing before the first successful create. Save, send and share first
 * check the storage permission under request code 12, and onRequestPermissionsResult answers that
 * code.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;
import java.util.Calendar;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import com.google.zxing.client.result.ParsedResultType;
import net.glxn.qrgen.android.QRCode;
import app.selection.SelectionCallback;
import toast.ToastHelper;

public class MeCardFragment extends Fragment {
    /**
     * Shows the rounded QR image; it gets a zoom-on-tap listener only after the first successful
     * create.
     */
    ImageButton barcodeImage;

    /**
     * Encoded MECARD payload that is turned into the QR image and stored in history; rebuilt from
     * scratch on each successful create.
     */
    String mecardText = "";

    EditText nameField;
    EditText nicknameField;
    EditText phoneField;
    EditText readingField;
    EditText companyField;
    EditText birthdayField;
    EditText emailField;
    EditText websiteField;
    EditText addressField;

    /**
     * Trimmed copies of the fields, taken on each create; the encoder and the display summary both
     * read them, so both use the same values.
     */
    String nickname = "";
    String phoneNumber = "";
    String reading = "";
    String company = "";
    String email = "";
    String website = "";
    String address = "";
    /**
     * Readable summary used as the share text, the print text and the history entry; the reading
     * field never appears in it.
     */
    String displayText = "";
    /**
     * Compact birthday as year, month, day with no separators, set by the date picker and read by
     * the encoder; empty until a date is chosen.
     */
    String birthdayText = "";

    Button createButton;

    /**
     * Start date for the picker, reset to today on every tap of the birthday field, so the picker
     * never reopens on the previous choice.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;

    ImageView shareButton;
    ImageView saveButton;
    ImageView mmsButton;
    ImageView printButton;
    ImageView deleteButton;
    ImageView backButton;

    Bitmap qrBitmap;

    /**
     * Null until onCreateView runs; every helper and listener dereferences it, so none of them may
     * run before the view is created.
     */
    Activity activity = null;

    /**
     * Reads the live grant state through the activity field, so the answer reflects changes made
     * in system settings while the app was in the background.
     */
    private boolean hasStoragePermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Launched from the activity with code 101, so any result goes to the activity's
     * onActivityResult and not to this fragment.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Uses the fragment's own requestPermissions so that the reply arrives in
     * onRequestPermissionsResult below, not in the activity.
     */
    private void requestPermission(String permission, int requestCode) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.makeText(activity, getString(R.string.press_again_pass_permission), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
                } else if (getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlertDialog.Builder builder;
                    // True when the user refused without choosing not to be asked again, so asking
                    // once more can still bring up the system prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        View titleView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                        builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                        builder.setCustomTitle(titleView);
                        TextView textView = titleView.findViewById(R.id.message_permission);
                        textView.setText(getString(R.string.message_storage));

                        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                                // Uses the same code 12, so the result of this second request
                                // comes back through this same method.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        // Permission permanently denied: offer to open the app settings instead
                        View titleView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                        builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                        builder.setCustomTitle(titleView);
                        TextView textView = titleView.findViewById(R.id.message_permission);
                        textView.setText(getString(R.string.message_storage_ask_again));

                        builder.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                                openAppSettings();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.cancel();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * Called after every successful create; setOnClickListener replaces the earlier listener, so
     * repeated creates do not stack handlers. The blocks read qrBitmap and displayText when
     * tapped, so they always use the newest image.
     */
    public void setButtonListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and later the action is dropped if storage access is missing; the user
                // must tap again after granting it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    return;
                }

                // Passes a fixed name prefix together with the current image to the naming dialog.
                AppUtils.showImageNameDialog(activity,"ME_CARD",qrBitmap);
            }
        });


        mmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    return;
                }

                // Unlike the share button below, this one calls shareBitmap and not
                // shareBitmapWithText, with the same bitmap and summary.
                AppUtils.shareBitmap(activity,qrBitmap,displayText);
            }
        });


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restart the activity without animation to clear all fields
                activity.finish();
                activity.overridePendingTransition(0, 0);
                // The new instance gets the same intent, so the screen comes back exactly as it
                // was first launched, with empty fields.
                activity.startActivity(activity.getIntent());
                activity.overridePendingTransition(0, 0);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    return;
                }

                AppUtils.shareBitmapWithText(activity,qrBitmap,displayText);
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing is skipped while no image has been generated.
                if (qrBitmap != null) {
                    AppUtils.showPrintDialog(activity,"ME CARD", displayText, qrBitmap, true);
                }
            }
        });
    }

    /**
     * setFocusable(false) takes focus away from a field, and setFocusableInTouchMode(true) makes
     * it focusable again, so the fields lose focus but can still be tapped. The birthday field is
     * left out because it is edited only through the date picker. The cursors stay hidden until
     * the touch listeners below show them again.
     */
    public void resetFieldFocus() {
        nameField.setFocusable(false);
        nameField.setFocusableInTouchMode(true);

        nicknameField.setFocusable(false);
        nicknameField.setFocusableInTouchMode(true);

        phoneField.setFocusable(false);
        phoneField.setFocusableInTouchMode(true);

        readingField.setFocusable(false);
        readingField.setFocusableInTouchMode(true);

        companyField.setFocusable(false);
        companyField.setFocusableInTouchMode(true);

        emailField.setFocusable(false);
        emailField.setFocusableInTouchMode(true);

        websiteField.setFocusable(false);
        websiteField.setFocusableInTouchMode(true);

        addressField.setFocusable(false);
        addressField.setFocusableInTouchMode(true);

        nameField.setCursorVisible(false);
        nicknameField.setCursorVisible(false);
        phoneField.setCursorVisible(false);
        readingField.setCursorVisible(false);
        companyField.setCursorVisible(false);
        emailField.setCursorVisible(false);
        websiteField.setCursorVisible(false);
        addressField.setCursorVisible(false);
    }

    /**
     * Returning false from each listener lets the EditText still handle the touch, so focus and
     * text editing work as usual while the cursor comes back.
     */
    public void setFieldTouchListeners() {
        nameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nameField.setCursorVisible(true);
                return false;
            }
        });

        nicknameField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nicknameField.setCursorVisible(true);
                return false;
            }
        });

        phoneField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phoneField.setCursorVisible(true);
                return false;
            }
        });

        readingField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                readingField.setCursorVisible(true);
                return false;
            }
        });

        companyField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                companyField.setCursorVisible(true);
                return false;
            }
        });

        emailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailField.setCursorVisible(true);
                return false;
            }
        });

        websiteField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                websiteField.setCursorVisible(true);
                return false;
            }
        });

        addressField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                addressField.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_mecard, container, false);
        // An empty builder installs a process-wide VM policy with no checks turned on, so
        // StrictMode reports no VM-level violations from here on, for this and every other screen.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // The activity field is set only when getActivity() is non-null; every other method uses the field.
        if (getActivity() != null) {
            activity = getActivity();
        }

        backButton = rootView.findViewById(R.id.imageBackAcivity);
        // The params object is changed in place, moving the back button down by its usual margin
        // plus the status bar height so it stays below the status bar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)backButton.getLayoutParams();
        int top = getResources().getDimensionPixelSize(R.dimen.margin_top_button_back);
        params.setMargins(0, (top + AppUtils.statusBarHeight), 0, 0);

        barcodeImage = rootView.findViewById(R.id.imgBarcodeCreate);
        TextView titleFragCreateCode = rootView.findViewById(R.id.title_frag_create_code);
        createButton = rootView.findViewById(R.id.buttonCreat);
        AppUtils.applyLayoutForAspectRatio(activity,barcodeImage,titleFragCreateCode,createButton);
        printButton = rootView.findViewById(R.id.toolPrint);
        saveButton = rootView.findViewById(R.id.toolSave);
        mmsButton = rootView.findViewById(R.id.toolMMS);
        shareButton = rootView.findViewById(R.id.toolShare);
        deleteButton = rootView.findViewById(R.id.toolDelete);

        nameField = rootView.findViewById(R.id.Name);
        nicknameField = rootView.findViewById(R.id.Nickname);
        phoneField = rootView.findViewById(R.id.PhoneNumber);
        readingField = rootView.findViewById(R.id.Reading);
        companyField = rootView.findViewById(R.id.Company);
        birthdayField = rootView.findViewById(R.id.Birthday);
        emailField = rootView.findViewById(R.id.Email);
        websiteField = rootView.findViewById(R.id.Website);
        addressField = rootView.findViewById(R.id.Address);

        // Each field gets its own callback instance, the birthday field included.
        nameField.setCustomSelectionActionModeCallback(new SelectionCallback());
        nicknameField.setCustomSelectionActionModeCallback(new SelectionCallback());
        phoneField.setCustomSelectionActionModeCallback(new SelectionCallback());
        readingField.setCustomSelectionActionModeCallback(new SelectionCallback());
        companyField.setCustomSelectionActionModeCallback(new SelectionCallback());
        birthdayField.setCustomSelectionActionModeCallback(new SelectionCallback());
        emailField.setCustomSelectionActionModeCallback(new SelectionCallback());
        websiteField.setCustomSelectionActionModeCallback(new SelectionCallback());
        addressField.setCustomSelectionActionModeCallback(new SelectionCallback());

        // The print button is hidden below API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            printButton.setVisibility(View.GONE);
        }


        setFieldTouchListeners();

        birthdayField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old date is cleared before the dialog opens, so cancelling the dialog leaves
                // no birthday at all.
                birthdayField.setText("");
                birthdayText = "";
                Calendar calendar = Calendar.getInstance();
                birthYear = calendar.get(Calendar.YEAR);
                birthMonth = calendar.get(Calendar.MONTH);
                birthDay = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(activity, R.style.CalendarDatePickerDialog, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // month is zero-based
                        String monthText;
                        // Index 8 becomes "09" while index 9 becomes "10". The day is padded the
                        // same way: day 5 becomes "05".
                        if (month < 9) {
                            monthText = "0" + String.valueOf(month + 1);
                        } else {
                            monthText = String.valueOf(month + 1);
                        }

                        String dayText;
                        if (dayOfMonth < 10) {
                            dayText = "0" + String.valueOf(dayOfMonth);
                        } else {
                            dayText = String.valueOf(dayOfMonth);
                        }
                        // Two forms are kept. For month index 2 and day 5, the field shows
                        // "05/03/" followed by the year, while birthdayText gets the year followed
                        // by "0305".
                        birthdayField.setText(dayText + "/" + monthText + "/" + year);
                        birthdayText = String.valueOf(year) + monthText + dayText;
                    }
                }, birthYear, birthMonth, birthDay).show();
            }
        });


        // Checks run in order: a non-blank name is required first; the email may be blank but must
        // otherwise pass AppUtils.isValidEmail. Failing either check shows a toast and shakes the
        // field that failed, and leaves the earlier image and state unchanged.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs before validation, so the keyboard focus and the cursors are cleared even
                // when the input is rejected.
                resetFieldFocus();

                if (nameField.getText().toString().trim().equals("")) {
                    ToastHelper.makeText(activity,(getString(R.string.name_not_empty)),ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                    // Shakes twice in all: the first run plus one repeat, each run 700 ms long.
                    YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(activity.findViewById(R.id.Name));
                } else if (emailField.getText().toString().trim().equals("") || AppUtils.isValidEmail(emailField.getText().toString().trim())) {
                    mecardText = "";
                    displayText = "";

                    reading = readingField.getText().toString().trim();
                    company = companyField.getText().toString().trim();
                    phoneNumber = phoneField.getText().toString().trim();
                    email = emailField.getText().toString().trim();
                    website = websiteField.getText().toString().trim();
                    nickname = nicknameField.getText().toString().trim();
                    address = addressField.getText().toString().trim();

                    // Every key is always written, even with an empty value. With only name A, the
                    // result is "MECARD:NOTE:;TEL:;EMAIL:;URL:;N:A;NICKNAME:;SOUND:;BDAY:;ADR:;;".
                    // The company text goes into NOTE and the reading text into SOUND. Each value
                    // is escaped, so a ";" or ":" typed in a field stays in that field.
                    StringBuilder sb = new StringBuilder();
                    sb.append("MECARD:");
                    sb.append("NOTE:");
                    sb.append(AppUtils.escapeCodeField(company));
                    sb.append(";");
                    sb.append("TEL:");
                    sb.append(AppUtils.escapeCodeField(phoneNumber));
                    sb.append(";");
                    sb.append("EMAIL:");
                    sb.append(AppUtils.escapeCodeField(email));
                    sb.append(";");
                    sb.append("URL:");
                    sb.append(AppUtils.escapeCodeField(website));
                    sb.append(";");
                    sb.append("N:");
                    // The name is read from the field again and not from a stored copy; the value
                    // is the same trimmed text that passed the check above.
                    sb.append(AppUtils.escapeCodeField(nameField.getText().toString().trim()));
                    sb.append(";");
                    sb.append("NICKNAME:");
                    sb.append(AppUtils.escapeCodeField(nickname));
                    sb.append(";");
                    sb.append("SOUND:");
                    sb.append(AppUtils.escapeCodeField(reading));
                    sb.append(";");
                    sb.append("BDAY:");
                    sb.append(AppUtils.escapeCodeField(birthdayText));
                    sb.append(";");
                    sb.append("ADR:");
                    sb.append(AppUtils.escapeCodeField(address));
                    sb.append(";");
                    sb.append(";");
                    mecardText = sb.toString();

                    // The name line always comes first. Other lines are added only when their
                    // trimmed value is non-empty, and they use the raw, unescaped text.
                    displayText = activity.getString(R.string.name) + ": " + nameField.getText().toString().trim();
                    if (!"".equals(nickname)) {
                        displayText += "\n" + activity.getString(R.string.nick_name) + ": " + nickname;
                    }
                    if (!"".equals(phoneNumber)) {
                        displayText += "\n" + activity.getString(R.string.phone_number) + ": " + phoneNumber;
                    }
                    if (!"".equals(company)) {
                        displayText += "\n" + activity.getString(R.string.company) + ": " + company;
                    }
                    // The birthday line uses the dd/MM/yyyy text shown in the field, not the
                    // compact form that goes into the payload.
                    if (!"".equals(birthdayField.getText().toString())) {
                        displayText += "\n" + activity.getString(R.string.birthday) + ": " + birthdayField.getText().toString();
                    }
                    if (!"".equals(email)) {
                        displayText += "\n" + activity.getString(R.string.email) + ": " + email;
                    }
                    if (!"".equals(website)) {
                        displayText += "\n" + activity.getString(R.string.website) + ": " + website;
                    }
                    if (!"".equals(address)) {
                        displayText += "\n" + activity.getString(R.string.address) + ": " + address;
                    }

                    // The QR library writes a 400 by 400 image to a file with UTF-8 text encoding,
                    // and that file is then decoded back into the bitmap shared by the toolbar
                    // actions.
                    File file = QRCode.from(mecardText).withCharset("UTF-8").withSize(400,400).file();
                    qrBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // The rounded copy with corner radius 10 is used only for display; print,
                    // share and history receive the square qrBitmap.
                    barcodeImage.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap, 10.0F,activity));

                    // Stored as a QR code of address book type, with the summary as its readable
                    // text and the MECARD string as its raw content.
                    AppUtils.saveToHistory(activity,com.google.zxing.BarcodeFormat.QR_CODE.toString(),ParsedResultType.ADDRESSBOOK.toString(),"",displayText,mecardText,qrBitmap);

                    barcodeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses getActivity() directly instead of the activity field.
                            new ImageZoomHelper(getActivity()).zoomIn(v, 500L);
                        }
                    });

                    setButtonListeners();

                } else {
                    ToastHelper.makeText(activity,(getString(R.string.warning_email_type)),ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                    YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(activity.findViewById(R.id.Email));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against the fragment no longer being attached when the tap arrives.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Adds nothing beyond the superclass; the view fields keep their references until
        // onCreateView assigns new ones.
        super.onDestroyView();
    }

}
