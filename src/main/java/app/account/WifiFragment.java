/*
 * Builds a Wi-Fi network QR code from an SSID, a security choice and a password, then shows it and
 * offers saving, printing, emailing, sharing and a form reset. onCreateView binds the views and
 * wires the form. Tapping Create checks the SSID, builds a WIFI: payload and a readable summary,
 * renders the bitmap, stores it in history and only then attaches the toolbar listeners through
 * setButtonListeners. The fields wifiPayload, wifiInfoText, qrBitmap and securityType are written
 * by the Create handler and the spinner, and read by the dialogs and toolbar actions. Save, email
 * and share first check the storage permission under request code 12, and
 * onRequestPermissionsResult handles the user's answer.
 */
package app.account;

import android.Manifest;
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
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gallavik.freebarcodegenerator.R;
import com.gallavik.freebarcodegenerator.Spinner.MaterialSpinner;

import java.io.File;
import java.lang.reflect.Method;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;
import app.selection.SelectionCallback;
import toast.ToastHelper;
import com.google.zxing.client.result.ParsedResultType;

public class WifiFragment extends Fragment {
    MaterialSpinner securitySpinner;
    /**
     * Set by the Create handler. The toolbar listeners that read it are attached only after that
     * handler has run once.
     */
    Bitmap qrBitmap;
    /**
     * Encoded QR text in the WIFI:S:...;T:...;P:...;; form, rebuilt on every Create.
     */
    String wifiPayload = "";
    /**
     * Holds the spinner item text as shown ("None", "WEP" or "WPA/WPA2"). It is mapped to payload
     * tokens only when the payload is built.
     */
    String securityType = "";
    /**
     * Human-readable SSID and security lines, plus a password line when the password is not blank.
     * Email, share and print use it as body text.
     */
    String wifiInfoText = "";
    /**
     * Captured in onCreateView. Every dialog, toast and intent below uses it, so they all assume
     * the view has already been created.
     */
    Activity activity = null;
    ImageButton qrImageButton;
    EditText ssidField, passwordField;
    CheckBox showPasswordCheckBox;
    Button createButton;
    ImageView printButton, saveButton, mmsButton, shareButton, deleteButton, backButton;

    /**
     * Asks whether to include the network details. Both answers send the same email chooser with
     * the QR image attached, and they differ only in the body text.
     */
    private void showEmailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
        builder.setTitle(getString(R.string.show_ssid_pass_wifi));
        // Yes puts wifiInfoText, which can contain the password, into the email body.
        builder.setPositiveButton(getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                // Lets the chosen app read the cached image URI.
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_send_qrcode));
                emailIntent.putExtra(Intent.EXTRA_TEXT, wifiInfoText);
                emailIntent.putExtra("compose_mode", true);
                // Writes the bitmap to the cache and returns a URI, or null. On null the email
                // goes out without an attachment and keeps the message/rfc822 type.
                Uri uri = AppUtils.saveBitmapToCache(activity, qrBitmap);
                if (uri != null) {
                    emailIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    emailIntent.setType("image/*");
                }
                activity.startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_send_via)));
            }
        });
        // No sends the same email with an empty body, so only the image carries the network
        // details.
        builder.setNegativeButton(getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_send_qrcode));
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.putExtra("compose_mode", true);
                Uri uri = AppUtils.saveBitmapToCache(activity, qrBitmap);
                if (uri != null) {
                    emailIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                    emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    emailIntent.setType("image/*");
                }
                activity.startActivity(Intent.createChooser(emailIntent, getString(R.string.choose_send_via)));
            }
        });
        builder.create().show();
    }

    /**
     * Works like the email dialog but with a generic share chooser. Yes shares the summary text
     * along with the image.
     */
    private void showShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
        builder.setTitle(getString(R.string.show_ssid_pass_wifi));
        builder.setPositiveButton(getString(R.string.confirm_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_TEXT, wifiInfoText);
                shareIntent.setType("text/plain");
                shareIntent.putExtra("compose_mode", true);
                Uri uri = AppUtils.saveBitmapToCache(activity, qrBitmap);
                if (uri != null) {
                    shareIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                }
                activity.startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_share_via)));
            }
        });
        // No sets no text extra at all. If caching the image fails, the intent carries no content
        // and has no type.
        builder.setNegativeButton(getString(R.string.confirm_no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri = AppUtils.saveBitmapToCache(activity, qrBitmap);
                if (uri != null) {
                    shareIntent.setDataAndType(uri, activity.getContentResolver().getType(uri));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                }
                shareIntent.putExtra("compose_mode", true);
                activity.startActivity(Intent.createChooser(shareIntent, getString(R.string.choose_share_via)));
            }
        });
        builder.create().show();
    }

    /**
     * Returns true only when the permission is currently granted to the app.
     */
    private boolean hasPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's system details page, where the user can grant a permission that was denied
     * permanently. Request code 101 goes to the activity, not this fragment.
     */
    private void openAppSettings() {
        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        settingsIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(settingsIntent, 101);
    }

    /**
     * Uses the fragment's requestPermissions, so the answer comes back to
     * onRequestPermissionsResult below.
     */
    private void requestPermission(String permission, int requestCode) {
        requestPermissions(new String[]{permission}, requestCode);
    }

    /**
     * Handles only request code 12, the storage request from save, email and share.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Skips the case of an empty result array, which Android delivers when the request is
        // interrupted.
        if (requestCode == 12 && grantResults.length > 0) {
            boolean permissionGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            // Granted: the user has to tap the action again
            if (permissionGranted) {
                ToastHelper.makeText(activity, getString(R.string.press_again_pass_permission), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
            } else if (getActivity() != null) {
                // Permission rationale exists only from API 23. On older versions nothing follows
                // a denial.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AlertDialog.Builder builder;
                    // True when the user denied without choosing "don't ask again". In that case
                    // the dialog explains the need and OK asks once more under the same code.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        View rationaleView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                        builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                        builder.setCustomTitle(rationaleView);
                        ((TextView) rationaleView.findViewById(R.id.message_permission)).setText(getString(R.string.message_storage));
                        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                        // Returns so that the settings dialog below is shown only when the system
                        // will no longer prompt.
                        return;
                    }
                    // Permanent denial: the only way forward is the app settings screen, opened by
                    // the positive button.
                    View settingsView = LayoutInflater.from(activity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                    builder = new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog);
                    builder.setCustomTitle(settingsView);
                    ((TextView) settingsView.findViewById(R.id.message_permission)).setText(getString(R.string.message_storage_ask_again));
                    builder.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            openAppSettings();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }
            }
        }
    }

    /**
     * Called after every Create. Each call replaces the listeners, so calling it repeatedly does
     * not stack handlers.
     */
    public void setButtonListeners() {
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Below API 23 the permission is granted at install, so the runtime check is
                // skipped there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Passes "WIFI" as the label and hands saving off to the shared image-name
                    // dialog.
                    AppUtils.showImageNameDialog(activity, "WIFI", qrBitmap);
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                }
            }
        });
        this.mmsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showEmailDialog();
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                }
            }
        });
        // Resets the form by finishing this activity and starting it again with its own intent.
        // Both zero transitions hide the restart.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(activity.getIntent());
                activity.overridePendingTransition(0, 0);
            }
        });
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showShareDialog();
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                }
            }
        });
        this.printButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Print is the only toolbar action that checks for a missing bitmap before it
                // runs.
                if (qrBitmap != null) {
                    AppUtils.showPrintDialog(activity, "WIFI", wifiInfoText, qrBitmap, true);
                }
            }
        });
    }

    /**
     * setFocusable(false) drops the current focus, and setFocusableInTouchMode(true) makes the
     * field focusable again on the next touch. The result is that both fields lose focus and their
     * cursors after Create.
     */
    public void hideFieldCursors() {
        this.ssidField.setFocusable(false);
        this.ssidField.setFocusableInTouchMode(true);
        this.passwordField.setFocusable(false);
        this.passwordField.setFocusableInTouchMode(true);
        this.ssidField.setCursorVisible(false);
        this.passwordField.setCursorVisible(false);
    }

    /**
     * Brings the cursor back when the user touches a field again after hideFieldCursors. Returning
     * false lets normal touch handling continue, so the field still gets focus and the keyboard.
     */
    public void showCursorOnTouch() {
        this.ssidField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                ssidField.setCursorVisible(true);
                return false;
            }
        });
        this.passwordField.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                passwordField.setCursorVisible(true);
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_wifi, container, false);
        // Installs a VM policy with no checks, which replaces any VM policy set earlier in the
        // process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        if (getActivity() != null) {
            this.activity = getActivity();
        }
        this.backButton = (ImageView) view.findViewById(R.id.imageBackAcivity);
        ((RelativeLayout.LayoutParams) this.backButton.getLayoutParams()).setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_top_button_back) + AppUtils.statusBarHeight, 0, 0);
        this.qrImageButton = (ImageButton) view.findViewById(R.id.imgBarcodeCreate);
        TextView titleView = (TextView) view.findViewById(R.id.title_frag_create_code);
        this.createButton = (Button) view.findViewById(R.id.buttonCreat);
        AppUtils.applyLayoutForAspectRatio(this.activity, this.qrImageButton, titleView, this.createButton);
        this.printButton = (ImageView) view.findViewById(R.id.toolPrint);
        this.saveButton = (ImageView) view.findViewById(R.id.toolSave);
        this.mmsButton = (ImageView) view.findViewById(R.id.toolMMS);
        this.shareButton = (ImageView) view.findViewById(R.id.toolShare);
        this.deleteButton = (ImageView) view.findViewById(R.id.toolDelete);
        this.ssidField = (EditText) view.findViewById(R.id.SSID);
        this.passwordField = (EditText) view.findViewById(R.id.PasswordWifi);
        this.securitySpinner = (MaterialSpinner) view.findViewById(R.id.SpinnerSecurity);
        this.showPasswordCheckBox = (CheckBox) view.findViewById(R.id.ShowPassword);
        // Both fields get the same SelectionCallback for their text selection action mode.
        this.ssidField.setCustomSelectionActionModeCallback(new SelectionCallback());
        this.passwordField.setCustomSelectionActionModeCallback(new SelectionCallback());
        // Printing needs API 19.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            this.printButton.setVisibility(View.GONE);
        }
        // Matches the spinner's first item, so a code built before any selection uses the None
        // security type.
        this.securityType = "None";
        this.securitySpinner.setItems(new String[]{"None", "WEP", "WPA/WPA2"});
        this.securitySpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                securityType = item;
            }
        });
        this.passwordField.setTransformationMethod(new PasswordTransformationMethod());
        this.showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // A null transformation shows the plain text. Moving the selection puts the cursor
                // back at the end after the switch.
                passwordField.setTransformationMethod(showPasswordCheckBox.isChecked() ? null : new PasswordTransformationMethod());
                passwordField.setSelection(passwordField.length());
            }
        });
        showCursorOnTouch();
        this.createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hideFieldCursors();

                // The check uses the trimmed text, so an SSID made only of spaces is rejected. The
                // password may be empty.
                if (ssidField.getText().toString().trim().equals("")) {
                    ToastHelper.makeText(activity, getString(R.string.username_not_empty), ToastHelper.TOAST_STYLE_DEFAULT, 0).show();
                    YoYo.with(Techniques.Shake).duration(700).repeat(1).playOn(activity.findViewById(R.id.SSID));
                    return;
                }

                // Example: SSID "Home", WPA/WPA2 and password "abc123" give
                // "WIFI:S:Home;T:WPA;P:abc123;;". SSID and password go in as typed, escaped, and
                // None is written as "nopass".
                wifiPayload = "WIFI:S:" + AppUtils.escapeCodeField(ssidField.getText().toString()) +
                        ";T:" + securityType.replace("WPA/WPA2", "WPA").replace("None", "nopass") +
                        ";P:" + AppUtils.escapeCodeField(passwordField.getText().toString()) + ";;";

                // Unlike the payload, the summary trims the SSID and password.
                wifiInfoText = activity.getString(R.string.ssid) + ": " + ssidField.getText().toString().trim()
                        + "\n" + activity.getString(R.string.security) + ": " + securityType;

                if (!"".equals(passwordField.getText().toString().trim())) {
                    wifiInfoText += "\n" + activity.getString(R.string.password) + ": " + passwordField.getText().toString().trim();
                }

                // QRGen writes a 400x400 PNG, encoded as UTF-8, to a file, and the file is then
                // decoded back into the bitmap that is shared.
                File qrFile = net.glxn.qrgen.android.QRCode.from(wifiPayload)
                        .withCharset("UTF-8").withSize(400, 400).file();

                qrBitmap = BitmapFactory.decodeFile(qrFile.getAbsolutePath());
                // Shows the code with corners rounded by 10 and the current activity as context.
                qrImageButton.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap,10,activity));

                // Records the code in history as format QR_CODE, type WIFI, with an empty third
                // field, the summary, the raw payload and the image.
                AppUtils.saveToHistory(activity,
                        com.google.zxing.BarcodeFormat.QR_CODE.toString(),
                        ParsedResultType.WIFI.toString(),
                        "", wifiInfoText,
                        wifiPayload,
                        qrBitmap);

                // Zooming is enabled only once a code exists.
                qrImageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ImageZoomHelper(getActivity()).zoomIn(v, 500L);
                    }
                });

                // On API 24 and later this reflectively calls StrictMode's
                // disableDeathOnFileUriExposure, so file URIs can be put in intents without
                // crashing. Any failure is printed and ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The toolbar becomes active only here, after qrBitmap and wifiInfoText have been
                // set.
                setButtonListeners();
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Guards against the fragment being detached when the tap arrives.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        return view;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
