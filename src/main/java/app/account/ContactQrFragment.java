/*
 * Builds a QR code from a small contact form (name, phone, note) and lets the user save, send,
 * share, print or zoom it. onCreateView binds the views and wires the contact picker and the
 * generate button. A picked contact comes back through onActivityResult (request 1234) into
 * readContact, which fills the form. Generating checks the phone, builds a tel: or MECARD payload,
 * renders it into qrBitmap, records it in history and only then attaches the tool listeners
 * through setButtonListeners. Save, send and share first need storage permission (request 12), and
 * onRequestPermissionsResult handles a denial by explaining the need or sending the user to app
 * settings.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.result.ParsedResultType;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import app.selection.SelectionCallback;
import toast.ToastHelper;
import net.glxn.qrgen.android.QRCode;

public class ContactQrFragment extends Fragment {
    EditText nameEdit;
    EditText phoneEdit;
    EditText noteEdit;
    ImageView shareButton;
    ImageView mmsButton;
    ImageView deleteButton;
    ImageView backButton;
    /**
     * Set only by the generate handler, and the tool listeners that read it are attached only
     * after that assignment.
     */
    Bitmap qrBitmap;
    /**
     * "TEL" or "CONTACT" after a generation; passed to the save and print dialogs together with
     * the bitmap.
     */
    String barcodeType = "";
    /**
     * Readable form of the last code, e.g. "Name: Ann\nPhone: 123\n"; used as share text, print
     * text and the history entry's display value.
     */
    String displayText = "";
    String nameText = "";
    String phoneText = "";
    String noteText = "";
    ImageButton barcodeImage;
    Button generateButton;
    ImageView printButton;
    ImageView saveButton;
    ImageView chooseContactButton;
    /**
     * Cached in onCreateView; every helper below uses it, so none may run before the view is
     * created.
     */
    Activity activity=null;

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Fills the form from the phone row picked in the contact picker, reading the number column
     * and the display_name column of the first row. A null URI only shows a toast, and any
     * exception is caught and printed, so a failed read leaves the form as it was.
     */
    @SuppressLint("Recycle")
    private void readContact(Intent data) {
        try {
            Uri uri = data.getData();
            if (uri == null) {
                ToastHelper.makeText(activity, this.getString(R.string.contact_empty), ToastHelper.TOAST_STYLE_DEFAULT, 2).show();
            } else {
                Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    @SuppressLint("Range") String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    @SuppressLint("Range") String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    nameEdit.setText(name);
                    phoneEdit.setText(number);
                    // Clears the note so a note typed for an earlier contact does not stay
                    // attached to the newly picked one.
                    noteEdit.setText("");
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Opens this app's system details screen, the only way to grant a permission the user has
     * blocked from further prompts. It is started from the activity, so its result (code 101) goes
     * to the activity, not to this fragment's onActivityResult.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Uses the fragment's own requestPermissions so the answer is delivered to
     * onRequestPermissionsResult below, not only to the activity.
     */
    private void requestPermission(String permission, int requestCode) {
        requestPermissions(new String[]{permission}, requestCode);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 12 is the storage request made by the save, send and share buttons; each such
        // request asks for one permission, so only the first result is read.
        if (requestCode == 12 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted: the user has to tap the tool again
                ToastHelper.makeText(activity, this.getString(R.string.press_again_pass_permission), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
            } else {
                if (getActivity() == null) return;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View titleView;
                    TextView message;
                    // True when the user denied before but can still be asked, so the dialog
                    // explains why and its OK button asks again with code 12, which brings control
                    // back here.
                    if (ActivityCompat.shouldShowRequestPermissionRationale( getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        AlertDialog.Builder alertDialogBuilder;
                        titleView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                        alertDialogBuilder = new AlertDialog.Builder(activity,R.style.Theme_Custom_Alert_Dialog);
                        alertDialogBuilder.setView(titleView);
                        message = titleView.findViewById(R.id.message_permission);
                        message.setText(this.getString(R.string.message_storage));
                        alertDialogBuilder.setPositiveButton(this.getString(R.string.button_ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Re-requesting with the same code 12 means a second
                                        // denial runs this same handler again.
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);

                                    }
                                });

                        alertDialogBuilder.setNegativeButton(this.getString(R.string.button_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    } else {
                        AlertDialog.Builder alertDialogBuilder;
                        titleView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                        alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                        alertDialogBuilder.setView(titleView);
                        message = titleView.findViewById(R.id.message_permission);
                        message.setText(this.getString(R.string.message_storage_ask_again));
                        alertDialogBuilder.setPositiveButton(this.getString(R.string.goto_setting),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        openAppSettings();
                                    }
                                });

                        alertDialogBuilder.setNegativeButton(this.getString(R.string.button_cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            }
        }
    }


    /**
     * Run after every successful generation; each call replaces the earlier listeners, and they
     * read qrBitmap, barcodeType and displayText at click time, so they always act on the latest
     * code.
     */
    public void setButtonListeners(){


        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 // Below API 23 permissions are granted at install, so the check is skipped and
                 // the save dialog opens at once.
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                } else
                     AppUtils.showImageNameDialog(activity, barcodeType, qrBitmap);
            }
        });

        mmsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same permission gate as save; the bitmap and readable text go to
                // AppUtils.shareBitmap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                } else
                    AppUtils.shareBitmap(activity, qrBitmap,displayText);
            }
        });


        // Restarts the hosting activity to clear the form
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
                // Zero-duration transitions around the restart make the relaunch look like the
                // form clearing in place.
                activity.overridePendingTransition(0, 0);
                startActivity(activity.getIntent());
                activity.overridePendingTransition(0, 0);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same gate again, handing off to AppUtils.shareBitmapWithText instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                } else
                AppUtils.shareBitmapWithText(activity, qrBitmap,displayText);
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Printing needs no storage permission here, only a bitmap, so the button does
                // nothing while qrBitmap is null.
                if(qrBitmap!=null)
                    AppUtils.showPrintDialog(activity,barcodeType,displayText,qrBitmap,true);
            }
        });

    }

    /**
     * setFocusable(false) drops focus from each field, which also hides the keyboard after
     * generation; setFocusableInTouchMode(true) then makes the fields focusable again so a later
     * tap can still edit them. Cursors stay hidden until the touch listeners below show them.
     */
    public void lockEditFields(){

        nameEdit.setFocusable(false);
        nameEdit.setFocusableInTouchMode(true);

        noteEdit.setFocusable(false);
        noteEdit.setFocusableInTouchMode(true);

        phoneEdit.setFocusable(false);
        phoneEdit.setFocusableInTouchMode(true);

        nameEdit.setCursorVisible(false);
        phoneEdit.setCursorVisible(false);
        noteEdit.setCursorVisible(false);
    }

    /**
     * Each listener shows its field's cursor on touch and returns false, so the EditText still
     * handles the touch itself (focus, caret placement, selection).
     */
    public void setCursorListeners(){

        nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nameEdit.setCursorVisible(true);
                return false;
            }
        });
        phoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                phoneEdit.setCursorVisible(true);
                return false;
            }
        });
        noteEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                noteEdit.setCursorVisible(true);
                return false;
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1234 is the request code the contact picker button uses; cancelled picks and other codes
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            readContact(data);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_contact, container, false);
        // Replaces the process-wide VM policy with a builder that has no detections enabled.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (getActivity() != null)
            activity = getActivity();
        backButton = view.findViewById(R.id.imageBackAcivity);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).setMargins(0, AppUtils.statusBarHeight + getResources().getDimensionPixelSize(R.dimen.margin_top_button_back),0, 0);
        barcodeImage = view.findViewById(R.id.imgBarcodeCreate);
        TextView tvTitle = view.findViewById(R.id.title_frag_create_code);
        generateButton = view.findViewById(R.id.buttonCreat);
        AppUtils.applyLayoutForAspectRatio(activity, barcodeImage, tvTitle, generateButton);
        printButton = view.findViewById(R.id.toolPrint);
        saveButton = view.findViewById(R.id.toolSave);
        mmsButton = view.findViewById(R.id.toolMMS);
        shareButton = view.findViewById(R.id.toolShare);
        deleteButton = view.findViewById(R.id.toolDelete);
        nameEdit = view.findViewById(R.id.NameContact);
        phoneEdit = view.findViewById(R.id.PhoneNumber);
        noteEdit = view.findViewById(R.id.Note);
        nameEdit.setCustomSelectionActionModeCallback(new SelectionCallback());
        phoneEdit.setCustomSelectionActionModeCallback(new SelectionCallback());
        noteEdit.setCustomSelectionActionModeCallback(new SelectionCallback());
        chooseContactButton = view.findViewById(R.id.ChooseContact);

        // The print button is hidden below API 19, where the platform print framework is not
        // available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            printButton.setVisibility(View.GONE);

        setCursorListeners();


        chooseContactButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                startActivityForResult(contactPickerIntent, 1234);
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                lockEditFields();

                // The phone is the one required field; when it is blank after trimming, the
                // handler only toasts and shakes the field, leaving the previous code and its
                // listeners in place.
                if (phoneEdit.getText().toString().trim().equals("")) {
                    ToastHelper.makeText(activity, ContactQrFragment.this.getString(R.string.not_phone_empty), ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                    YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(activity.findViewById(R.id.PhoneNumber));
                } else{

                    // Cleared first so a name or note from an earlier generation cannot leak into
                    // this payload or display text.
                    displayText = "";
                    nameText = "";
                    phoneText = "";
                    noteText = "";
                    barcodeType = "";

                    String payload;
                    if (!nameEdit.getText().toString().trim().equals("")) {
                        nameText = nameEdit.getText().toString().trim();
                        displayText = "Name: " + nameEdit.getText().toString().trim() + "\n";
                    }
                    // Trimmed phone text goes into the payload unescaped, while the name and note
                    // pass through AppUtils.escapeCodeField.
                    phoneText = phoneEdit.getText().toString().trim();
                    displayText += "Phone: " + phoneText + "\n";

                    // The note line is added last and gets no trailing newline, so "Ann", "123",
                    // "hi" gives "Name: Ann\nPhone: 123\nNote: hi".
                    if (!noteEdit.getText().toString().trim().equals("")) {
                        displayText += "Note: " + noteEdit.getText().toString().trim();
                        noteText = noteEdit.getText().toString().trim();
                    }


                    // A bare phone number becomes a tel: code, anything else a MECARD
                    String type;
                    if ("".equals(nameText) && "".equals(noteText)) {
                        // Phone "123" alone gives the payload "tel:123" and the TEL history type.
                        payload="tel:" + phoneText;
                        barcodeType = "TEL";
                        type=ParsedResultType.TEL.toString();
                    } else  {
                        // For name "Ann", phone "123" and an empty note, payload is
                        // "MECARD:N:Ann;TEL:123;NOTE:;;". The note field is always present, even
                        // when empty.
                        payload="MECARD:N:" + AppUtils.escapeCodeField(nameText) + ";TEL:" + phoneText + ";NOTE:" + AppUtils.escapeCodeField(noteText) + ";;";
                        barcodeType = "CONTACT";
                        // Recorded in history as the ADDRESSBOOK result type, while barcodeType
                        // becomes "CONTACT".
                        type=ParsedResultType.ADDRESSBOOK.toString();
                    }

                    // QRGen writes the 400 by 400 pixel image to a file; UTF-8 keeps non-ASCII
                    // names and notes intact in the encoded text.
                    File file = QRCode.from(payload).withCharset("UTF-8").withSize(400, 400).file();

                    // The file is read back into qrBitmap, the bitmap every tool button and the
                    // history entry use.
                    qrBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // The preview shows a copy with rounded corners of radius 10, while qrBitmap
                    // itself stays square for saving and sharing.
                    barcodeImage.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap,10.0f,activity));
                    // The history entry keeps both the readable displayText and the encoded payload.
                    AppUtils.saveToHistory(activity, BarcodeFormat.QR_CODE.toString(),type, "", displayText, payload, qrBitmap);

                    // Zoom is wired only once a code exists, so tapping the empty preview before
                    // the first generation does nothing.
                    barcodeImage.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            new ImageZoomHelper(getActivity()).zoomIn(v, 500);
                        }
                    });
                    // Tool buttons get their listeners only here, so they do nothing until a code
                    // has been generated.
                    setButtonListeners();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checked because the click can arrive after the fragment is detached, when
                // getActivity() returns null.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Only delegates; the view fields keep their references after the view is destroyed.
        super.onDestroyView();
    }
}
