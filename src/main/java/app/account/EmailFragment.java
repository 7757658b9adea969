/*
 * Builds an email QR code screen: the user fills in address, CC, BCC, subject and message fields,
 * and the create button checks the address, joins the fields into a mailto link, and renders it
 * with QRGen into a bitmap that is shown, stored in history and used by the tool buttons. The tool
 * button listeners and the image zoom are attached only after a successful create, so save, share,
 * MMS and print always act on the latest qrBitmap and barcodeText. Save, share and MMS first
 * require the storage permission on Marshmallow and later, and onRequestPermissionsResult handles
 * the outcome of that request with explanation dialogs.
 */
package app.account;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import net.glxn.qrgen.android.QRCode;
import com.google.zxing.client.result.ParsedResultType;
import app.selection.SelectionCallback;
import toast.ToastHelper;

public class EmailFragment extends Fragment {
    ImageButton barcodeImage;
    ImageView backButton, printButton, saveButton, mmsButton, shareButton, deleteButton;
    EditText emailField, ccField, bccField, subjectField, messageField;
    Button createButton;
    Bitmap qrBitmap;
    /**
     * Values from the last successful create. barcodeText holds readable labelled lines ("Email:
     * ...", "CC: ...") used as share text, print text and history text, separate from the encoded
     * mailto link that goes into the QR code.
     */
    String barcodeText = "", emailAddress = "", ccAddress = "", bccAddress = "", subjectText = "", messageText = "";
    /**
     * Captured in onCreateView and used by every handler here, so the handlers rely on
     * onCreateView having run first.
     */
    Activity activity = null;

    private boolean hasStoragePermission(String permission) {
        // ContextCompat returns the PackageManager result code, whose granted value equals
        // PermissionChecker.PERMISSION_GRANTED, so this is true only when the permission is
        // already held.
        return ContextCompat.checkSelfPermission(activity, permission) == PermissionChecker.PERMISSION_GRANTED;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name makes the settings intent open this app's
        // own details page, where a permanently denied permission can be granted by hand.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // Started from the activity rather than the fragment, so any result with code 101 is
        // delivered to the activity, not to this fragment.
        activity.startActivityForResult(intent, 101);
    }

    private void requestPermission(String permission, int requestCode) {
        // Uses the fragment's requestPermissions so the answer comes back to this fragment's
        // onRequestPermissionsResult with the same request code.
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 12, the code every storage request in this class uses, is handled; an
        // empty result array, as from a cancelled request, is ignored.
        if (requestCode == 12 && grantResults.length > 0) {
            boolean isStorageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (isStorageGranted) {
                // The button that triggered the request is not replayed, so the user is told to
                // press it again now that access is granted.
                ToastHelper.makeText(activity, getString(R.string.press_again_pass_permission), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_LONG).show();
            } else {
                if (getActivity() == null)
                    return;
                // Below Marshmallow permissions are granted at install time, so a denial shows no
                // dialog there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlertDialog.Builder alertDialogBuilder;
                    // show an explanation to the user
                    // after the first denial and provide additional info
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View dialoglayout = inflater.inflate(R.layout.layout_custom_title_message_need_permission, null);
                        alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                        alertDialogBuilder.setView(dialoglayout);
                        TextView titleView = dialoglayout.findViewById(R.id.message_permission);
                        titleView.setText(getString(R.string.message_storage));
                        alertDialogBuilder
                                .setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Asks again with the same code 12, so the answer passes
                                        // through this method once more.
                                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 12);
                                    }
                                })
                                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        View dialoglayout = inflater.inflate(R.layout.layout_custom_title_message_need_permission, null);
                        alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                        alertDialogBuilder.setView(dialoglayout);
                        TextView titleView = dialoglayout.findViewById(R.id.message_permission);
                        titleView.setText(getString(R.string.message_storage_ask_again));
                        alertDialogBuilder
                                .setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                        // Permanent denial can no longer be answered by a system
                                        // prompt, so the only way forward is the app details page
                                        // opened by openAppSettings.
                                        openAppSettings();
                                    }
                                })
                                .setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                    }
                    // Both branches assign alertDialogBuilder before this line, so it is never
                    // null here.
                    alertDialogBuilder.show();
                }
            }
        }
    }

    /**
     * Called from the create button after each successful create, so every call replaces the
     * previous listeners; before the first create these buttons have no listeners.
     */
    public void setButtonListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission(WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(WRITE_EXTERNAL_STORAGE, 12);
                    } else {
                        // Saving needs write access, so on Marshmallow and later the naming dialog
                        // opens only once the permission is held; a first press only triggers the
                        // request.
                        AppUtils.showImageNameDialog(activity, "EMAIL", qrBitmap);
                    }
                } else {
                    AppUtils.showImageNameDialog(activity, "EMAIL", qrBitmap);
                }
            }
        });
        mmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission(WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(WRITE_EXTERNAL_STORAGE, 12);
                    } else
                        AppUtils.shareBitmap(activity, qrBitmap, barcodeText);
                } else
                    AppUtils.shareBitmap(activity, qrBitmap, barcodeText);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts the screen with its own intent and no transition animations, which
                // drops the fields, the bitmap and all listeners, returning the form to its empty
                // state.
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(activity.getIntent());
                activity.overridePendingTransition(0, 0);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasStoragePermission(WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(WRITE_EXTERNAL_STORAGE, 12);
                    } else
                        AppUtils.shareBitmapWithText(activity, qrBitmap, barcodeText);
                } else
                    AppUtils.shareBitmapWithText(activity, qrBitmap, barcodeText);
            }
        });
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed decode can leave qrBitmap null, so printing is skipped in that case
                // instead of passing a null bitmap on.
                if (qrBitmap != null) {
                    AppUtils.showPrintDialog(activity, "EMAIL",
                            barcodeText, qrBitmap, true);
                }
            }
        });
    }

    /**
     * setFocusable(false) drops focus from a field that has it, and setFocusableInTouchMode(true)
     * makes the field focusable again, so the fields lose focus and hide their cursor yet a tap
     * can still edit them.
     */
    public void disableEditFocus() {
        emailField.setFocusable(false);
        emailField.setFocusableInTouchMode(true);
        ccField.setFocusable(false);
        ccField.setFocusableInTouchMode(true);
        bccField.setFocusable(false);
        bccField.setFocusableInTouchMode(true);
        subjectField.setFocusable(false);
        subjectField.setFocusableInTouchMode(true);
        messageField.setFocusable(false);
        messageField.setFocusableInTouchMode(true);
        emailField.setCursorVisible(false);
        ccField.setCursorVisible(false);
        bccField.setCursorVisible(false);
        subjectField.setCursorVisible(false);
        messageField.setCursorVisible(false);
    }

    /**
     * Brings back the cursor that disableEditFocus hid as soon as a field is touched; returning
     * false leaves the touch unconsumed, so the EditText still places the cursor and takes focus.
     */
    public void setTouchListeners() {
        emailField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                emailField.setCursorVisible(true);
                return false;
            }
        });
        ccField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ccField.setCursorVisible(true);
                return false;
            }
        });
        bccField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bccField.setCursorVisible(true);
                return false;
            }
        });
        subjectField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                subjectField.setCursorVisible(true);
                return false;
            }
        });
        messageField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                messageField.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.frag_email, container, false);
        // Replaces the process-wide VM policy with one built with no detections enabled, so the
        // effect reaches the whole app, not just this fragment.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (getActivity() != null)
            activity = getActivity();
        backButton = view.findViewById(R.id.imageBackAcivity);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Pushes the back button below the status bar by adding AppUtils.statusBarHeight to the
        // dimension margin, which relies on that height already having been set.
        layoutParams.setMargins(0, AppUtils.statusBarHeight + getResources().getDimensionPixelSize(R.dimen.margin_top_button_back), 0, 0);
        barcodeImage = view.findViewById(R.id.imgBarcodeCreate);
        TextView titleCreate = view.findViewById(R.id.title_frag_create_code);
        createButton = view.findViewById(R.id.buttonCreat);
        // Adjusts the barcode image, title and create button for the screen's aspect ratio; it
        // receives activity, which is assigned just above.
        AppUtils.applyLayoutForAspectRatio(activity, barcodeImage,
                titleCreate, createButton);
        printButton = view.findViewById(R.id.toolPrint);
        saveButton = view.findViewById(R.id.toolSave);
        mmsButton = view.findViewById(R.id.toolMMS);
        shareButton = view.findViewById(R.id.toolShare);
        deleteButton = view.findViewById(R.id.toolDelete);
        emailField = view.findViewById(R.id.Email_Adress);
        ccField = view.findViewById(R.id.CC);
        bccField = view.findViewById(R.id.BCC);
        subjectField = view.findViewById(R.id.Subject);
        messageField = view.findViewById(R.id.Message);
        // Each field gets its own SelectionCallback instance to handle the action mode of its text
        // selection.
        emailField.setCustomSelectionActionModeCallback(new SelectionCallback());
        ccField.setCustomSelectionActionModeCallback(new SelectionCallback());
        bccField.setCustomSelectionActionModeCallback(new SelectionCallback());
        subjectField.setCustomSelectionActionModeCallback(new SelectionCallback());
        messageField.setCustomSelectionActionModeCallback(new SelectionCallback());
        // The Android print framework arrived with KitKat, so the print tool is hidden on older
        // versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            printButton.setVisibility(View.GONE);
        }
        setTouchListeners();
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the cursors first so a press on create leaves no field looking active,
                // whatever the result of the validation below.
                disableEditFocus();
                // Two failing checks share one reaction, a toast and a 700 ms shake of the address
                // field repeated once, differing only in the message: an empty address and a
                // malformed one.
                if (emailField.getText().toString().trim().equals("")) {
                    ToastHelper.makeText(activity, getString(R.string.not_email_empty), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(1)
                            .playOn(activity.findViewById(R.id.Email_Adress));
                } else if (AppUtils.isValidEmail(emailField.getText().toString().trim())) {
                    // All stored values are cleared before refilling, so text from an earlier
                    // create cannot carry over into the new one.
                    barcodeText = "";
                    emailAddress = "";
                    ccAddress = "";
                    bccAddress = "";
                    subjectText = "";
                    messageText = "";
                    emailAddress = emailField.getText().toString().trim();
                    ccAddress = ccField.getText().toString().trim();
                    bccAddress = bccField.getText().toString().trim();
                    subjectText = subjectField.getText().toString().trim();
                    messageText = messageField.getText().toString().trim();
                    // barcodeText always starts with the address line; the optional lines below
                    // are added only for fields that are not empty after trimming.
                    barcodeText += "Email: " + emailAddress + "\n";
                    String mailTo = "mailto:" + emailAddress + "?";
                    if (!"".equals(ccAddress)) {
                        barcodeText += "CC: " + ccAddress + "\n";
                        mailTo = mailTo + "cc=" + ccAddress;
                    }
                    if (!"".equals(bccAddress)) {
                        barcodeText += "BCC: " + bccAddress + "\n";
                        mailTo = mailTo + "&bcc=" + bccAddress;
                    }
                    if (!"".equals(subjectText)) {
                        barcodeText += "Subject: " + subjectText + "\n";
                        mailTo = mailTo + "&subject=" + Uri.encode(subjectText);
                    }
                    if (!"".equals(messageText)) {
                        barcodeText += "Message: " + messageText + "\n";
                        mailTo = mailTo + "&body=" + Uri.encode(messageText);
                    }
                    // Subject and body are percent-encoded; in the addresses only spaces are.
                    mailTo = mailTo.replaceAll(" ", "%20");
                    //create Barcode
                    File file = QRCode
                            .from(mailTo)
                            .withCharset("UTF-8")
                            .withSize(400, 400)
                            .file();
                    // QRGen has written a 400 by 400 image file from the link in UTF-8; decodeFile
                    // reads it back into qrBitmap and returns null if the file cannot be decoded.
                    qrBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // Displays a rounded copy made by AppUtils with radius 10, while qrBitmap
                    // itself is the one passed to history, save, share and print.
                    barcodeImage.setImageDrawable(
                            AppUtils.createRoundedDrawable(qrBitmap, 10, activity)
                    );

                    // Records the create in history with the QR_CODE format name and EMAIL_ADDRESS
                    // type, the readable barcodeText, the raw mailTo link and the bitmap; each
                    // successful press adds a new entry.
                    AppUtils.saveToHistory(activity, com.google.zxing.BarcodeFormat.QR_CODE.toString(),
                                         ParsedResultType.EMAIL_ADDRESS.toString(),"", barcodeText, mailTo, qrBitmap);
                    // Zooming is enabled only once an image exists, and each create replaces this
                    // listener.
                    barcodeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageZoomHelper imageZoomHelper = new ImageZoomHelper(getActivity());
                            imageZoomHelper.zoomIn(v,500);
                        }
                    });
                    // Attaches the tool buttons now that qrBitmap and barcodeText hold the values
                    // they need.
                    setButtonListeners();
                } else {
                    ToastHelper.makeText(activity, getString(R.string.warning_email_type), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_SHORT).show();
                    YoYo.with(Techniques.Shake)
                            .duration(700)
                            .repeat(1)
                            .playOn(activity.findViewById(R.id.Email_Adress));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity can be null if the fragment is detached, so back navigation is
                // forwarded only while it is attached.
                if (getActivity()!=null)
                    getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Only defers to Fragment; the view fields are not cleared here, so they keep pointing at
        // the old views until onCreateView runs again.
        super.onDestroyView();
    }
}
