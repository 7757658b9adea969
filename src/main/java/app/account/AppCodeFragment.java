/*
 * Builds a QR code for the store page of an installed app. The pick button opens an app-list
 * activity for a result, and onActivityResult turns the returned package name into a store URL. It
 * renders that URL with QRGen into a 400 by 400 image file, decodes the file into qrBitmap, shows
 * it and records it to history, and only then attaches the listeners for the save, MMS, share,
 * print and delete tools. Those tools read the shared link and qrBitmap fields at click time.
 * Save, MMS and share request storage permission with code 12, and onRequestPermissionsResult
 * handles the answer.
 */
package app.account;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.ViewGroup;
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
import com.gallavik.freebarcodegenerator.Activity_Create_Code.Fragment_Acitvity.Data_APK.Item_Show_InstalledApp_Activity;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

import app.animation.ImageZoomHelper;
import app.layout.AppUtils;

public class AppCodeFragment extends Fragment {
    ImageButton barcodeImage;
    /**
     * Request code that lets onActivityResult recognise the app picker's reply; any result
     * arriving there with another code falls into the failure branch.
     */
    int pickAppRequestCode = 1234;
    ImageView chooseAppButton, shareButton, saveButton, mmsButton, printButton, deleteButton, backButton;
    TextView contentText;
    /**
     * Store URL for the picked package; it stays empty until an app is picked and is passed as the
     * text for sharing and printing.
     */
    String link = "";
    /**
     * Decoded QR image; null until the first successful pick, which is why print checks it before
     * use.
     */
    Bitmap qrBitmap;
    /**
     * Assigned in onCreateView only when getActivity() returns non-null, and used as the Context
     * for permission checks, dialogs, toasts and AppUtils calls.
     */
    Activity hostActivity = null;

    /**
     * Checked on every tool click rather than cached, so a grant or revoke made in the system
     * settings takes effect on the next click.
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(hostActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The URI points the settings screen at this app's own package, where the user can grant a
        // permission that can no longer be requested from a dialog.
        Uri uri = Uri.fromParts("package", hostActivity.getPackageName(), null);
        intent.setData(uri);
        hostActivity.startActivityForResult(intent, 101);
    }

    private void requestPermission(String permission, int requestCode) {
        // Uses the fragment's own requestPermissions so that the answer is delivered to this
        // fragment's onRequestPermissionsResult.
        requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request code 12 is handled; an empty grantResults array, which an
        // interrupted request returns, is ignored.
        if (requestCode == 12 && grantResults.length > 0) {
            boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            // A grant does not rerun the action that asked for it, so the toast tells the user to
            // press the button again.
            if (storageAccepted) {
                toast.ToastHelper.makeText(hostActivity,
                        getString(R.string.press_again_pass_permission),
                        toast.ToastHelper.TOAST_STYLE_DEFAULT,
                        1).show();
            } else {
                // The rationale check and the dialogs need an attached activity; if the fragment
                // is detached, the denial is dropped without feedback.
                if (getActivity() == null) return;

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // True means the user denied the permission but may still be asked. False
                    // after a denial means further requests show no system dialog, so the else
                    // branch offers the settings screen instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        View permissionStorageView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, com.gallavik.freebarcodegenerator.R.style.Theme_Custom_Alert_Dialog);
                        builder.setView(permissionStorageView);
                        TextView permissionStorageTxt = permissionStorageView.findViewById(com.gallavik.freebarcodegenerator.R.id.message_permission);
                        permissionStorageTxt.setText(getString(R.string.message_storage));


                        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Asks again with the same code 12, so the new answer comes back
                                // through this method.
                                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    } else {
                        // Permanent-denial path: same layout and theme, but with a different
                        // message and a positive button that opens the app details settings.
                        View permissionStorageView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_custom_title_message_need_permission, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, com.gallavik.freebarcodegenerator.R.style.Theme_Custom_Alert_Dialog);
                        builder.setView(permissionStorageView);
                        TextView permissionStorageTxt = permissionStorageView.findViewById(com.gallavik.freebarcodegenerator.R.id.message_permission);
                        permissionStorageTxt.setText(getString(R.string.message_storage_ask_again));

                        builder.setPositiveButton(getString(R.string.goto_setting), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openAppSettings();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                }
            }
        }
    }

    /**
     * Called from onActivityResult after each successful pick, so the tools do nothing before a
     * code exists. Each call replaces the earlier listeners.
     */
    public void setButtonListeners() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Before Android 6.0 permissions are granted at install time, so the save dialog
                // opens directly.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    } else {
                        AppUtils.showImageNameDialog(hostActivity, "APP", qrBitmap);
                    }
                } else {
                    AppUtils.showImageNameDialog(hostActivity, "APP", qrBitmap);
                }
            }
        });

        // Shares the bitmap together with the link through shareBitmap, and follows the same
        // permission gate as save.
        mmsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    } else {
                        AppUtils.shareBitmap(hostActivity, qrBitmap, link);
                    }
                } else {
                    AppUtils.shareBitmap(hostActivity, qrBitmap, link);
                }
            }
        });

        // Restart the host activity to clear the generated code
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Finishing first and then relaunching with the same intent, with zero transitions
                // on both sides, makes the screen appear to reset in place without an exit or
                // enter animation.
                hostActivity.finish();
                hostActivity.overridePendingTransition(0, 0);
                startActivity(hostActivity.getIntent());
                hostActivity.overridePendingTransition(0, 0);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 12);
                    } else {
                        AppUtils.shareBitmapWithText(hostActivity, qrBitmap, link);
                    }
                } else {
                    AppUtils.shareBitmapWithText(hostActivity, qrBitmap, link);
                }
            }
        });

        printButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Print does nothing until a bitmap has been decoded.
                if (qrBitmap != null) {
                    AppUtils.showPrintDialog(hostActivity, "APPLICATION", link, qrBitmap, true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // All three conditions must hold; a cancelled picker, a null intent or a different request
        // code takes the else branch with the toast and shake.
        if (requestCode == pickAppRequestCode && resultCode == Activity.RESULT_OK && intent != null) {
            link = "";
            // Appends the "packagename" extra to the details URL; for example, package
            // com.example.app yields a URL ending in id=com.example.app. A missing extra
            // concatenates as the text null.
            link = "http://play.google.com/store/apps/details?id=" + intent.getStringExtra("packagename");
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(link);
            // Runs after setText because Linkify scans the text already in the view and turns the
            // URL into a tappable span.
            android.text.util.Linkify.addLinks(contentText, android.text.util.Linkify.WEB_URLS);

            toast.ToastHelper.makeText(hostActivity, getString(R.string.create_qr_code), toast.ToastHelper.TOAST_STYLE_DEFAULT, 1).show();

            // QRGen encodes the link as UTF-8 at 400 by 400 pixels into a file. The file is
            // decoded back into a Bitmap, which is then shared by the preview, history and every
            // tool.
            File qrFile = net.glxn.qrgen.android.QRCode.from(link).withCharset("UTF-8").withSize(400, 400).file();
            qrBitmap = BitmapFactory.decodeFile(qrFile.getAbsolutePath());
            // The preview shows a rounded copy, but qrBitmap keeps the square image for saving,
            // sharing and printing.
            barcodeImage.setImageDrawable(AppUtils.createRoundedDrawable(qrBitmap, 10, hostActivity));

            // Format and result type are stored as the ZXing enum names QR_CODE and URI, and the
            // link fills both of the last text fields.
            AppUtils.saveToHistory(hostActivity, com.google.zxing.BarcodeFormat.QR_CODE.toString(),
                    com.google.zxing.client.result.ParsedResultType.URI.toString(), "", link, link, qrBitmap);

            // The zoom listener is attached only after a code exists, and each new pick replaces
            // it.
            barcodeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ImageZoomHelper imageZoomHelper = new ImageZoomHelper(getActivity());
                    imageZoomHelper.zoomIn(view, 500);
                }
            });

            setButtonListeners();
        } else {
            toast.ToastHelper.makeText(hostActivity, getString(R.string.no_select_app),
                    toast.ToastHelper.TOAST_STYLE_DEFAULT,
                    2).show();
            // Draws attention to the choose button with a 700 ms shake; the view is looked up
            // through the activity by the same id that chooseAppButton uses.
            YoYo.with(Techniques.Shake)
                    .duration(700)
                    .repeat(1)
                    .playOn(hostActivity.findViewById(R.id.ChooseApp));
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        View rootView = inflater.inflate(R.layout.frag_application, container, false);

        // Cho phép truy cập file ảnh
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        if (getActivity() != null) {
            hostActivity = getActivity();
        }

        //Khởi tạo các control
        backButton = rootView.findViewById(R.id.imageBackAcivity);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Changes the existing params in place before the first layout; for example, a 72 px
        // status bar plus a 24 px dimen gives a 96 px top margin.
        params.setMargins(0, AppUtils.statusBarHeight + getResources().getDimensionPixelSize(R.dimen.margin_top_button_back), 0, 0);

        barcodeImage = rootView.findViewById(R.id.imgBarcodeCreate);
        TextView titleCode = rootView.findViewById(R.id.title_frag_create_code);
        chooseAppButton = rootView.findViewById(R.id.ChooseApp);

        // Dùng hàm xử lý tỷ lệ
        AppUtils.applyLayoutForAspectRatio(hostActivity, barcodeImage, titleCode, chooseAppButton);

        printButton = rootView.findViewById(R.id.toolPrint);
        saveButton = rootView.findViewById(R.id.toolSave);
        mmsButton = rootView.findViewById(R.id.toolMMS);
        shareButton = rootView.findViewById(R.id.toolShare);
        deleteButton = rootView.findViewById(R.id.toolDelete);
        contentText = rootView.findViewById(R.id.Content);

        contentText.setVisibility(View.GONE);

        // Android's print framework first appeared in API 19, so the print tool is hidden below
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            printButton.setVisibility(View.GONE);
        }

        // Uses the fragment's startActivityForResult so the picker's reply returns to this
        // fragment's onActivityResult, where pickAppRequestCode identifies it.
        chooseAppButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent pickAppIntent = new Intent(hostActivity, Item_Show_InstalledApp_Activity.class);
                startActivityForResult(pickAppIntent, pickAppRequestCode);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The click can arrive after the fragment has been detached, when getActivity()
                // returns null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
