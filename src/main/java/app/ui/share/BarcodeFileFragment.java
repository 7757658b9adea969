/*
 * Shows a bottom sheet of actions (open, share, email, delete) on one file that another activity
 * published in a static field, chosen by the string argument "key": "csv" and "folder" read from
 * History_Barcode_Activity, "image" from Create_Barcode_Activity. Each action first dismisses the
 * sheet through the static fragment reference of the activity that matches the type, then builds
 * an Intent for the file. On Lollipop and later the file is passed as a FileProvider content URI
 * with a read grant, and below that as a raw file URI. onCreateView must run first, since it binds
 * the views and sets the file that every handler reads.
 */
package app.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import app.layout.AppUtils;

import com.gallavik.freebarcodegenerator.Activity_Create_Code.Create_Barcode_Activity;
import com.gallavik.freebarcodegenerator.Activity_History.History_Barcode_Activity;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import toast.ToastHelper;

public class BarcodeFileFragment extends BottomSheetDialogFragment {

    /**
     * Host activity, set only when getActivity() is non-null in onCreateView; the FileProvider
     * calls and most startActivity calls go through it.
     */
    Activity activity ;
    /**
     * Stays an empty-path File when the key is unknown, and becomes null if the chosen static
     * field is null; the share, email, open-file and delete paths check for null before using it.
     */
    File file = new File("");
    /**
     * Besides choosing the file, this value decides in every handler which activity's fragment is
     * dismissed: "image" picks Create_Barcode_Activity, anything else History_Barcode_Activity.
     */
    String type ="";
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_bottom_file, container, false);
        if (getActivity() != null) {
            activity = getActivity();
        }
        bindViews(view);
        // The default "" makes a missing argument or key fall to the default branch below.
        if (getArguments() != null) type = getArguments().getString("key", "");
        // For example, key "image" loads Create_Barcode_Activity.selectedFile and swaps the open
        // icon and the three labels to image wording; "csv" and "folder" keep the layout's own
        // labels.
        switch (type) {
            case "csv":
                file = History_Barcode_Activity.exportFile;
                break;
            case "image":
                file = Create_Barcode_Activity.selectedFile;
                openIcon.setImageResource(R.drawable.ic_open_image);
                openLabel.setText(getString(R.string.open_image));
                saveOnlineLabel.setText(getString(R.string.save_image_online));
                deleteLabel.setText(getString(R.string.delete_image));
                break;
            case "folder":
                file = History_Barcode_Activity.selectedFolder;
                break;
            // For an unknown type the toast reports failure, but the sheet still opens with file
            // left as the empty-path File.
            default:
                if (getActivity() != null)
                    ToastHelper.makeText(activity, getString(R.string.fail_please_try_again), ToastHelper.TOAST_STYLE_DEFAULT, 3).show();
        }

        // Images go to a viewer chosen by file extension; every other type goes to openFile, which
        // asks for a spreadsheet viewer.
        openLayout.setOnClickListener(v -> {
            if (type.equals("image")) openWithViewer();
            else openFile();
        });

        // The sheet is dismissed before the chooser starts, so it is already closed when the user
        // comes back.
        onlineLayout.setOnClickListener(v -> {
            if (type.equals("image")) {
                Create_Barcode_Activity.barcodeFileFragment.dismiss();
            } else {
                History_Barcode_Activity.historyFragment.dismiss();
            }
            shareFile();
        });

        emailLayout.setOnClickListener(v -> {
            if (type.equals("image")) {
                Create_Barcode_Activity.barcodeFileFragment.dismiss();
            } else {
                History_Barcode_Activity.historyFragment.dismiss();
            }
            emailFile();
        });

        // deleted stays false when file is null, so a null file shows the failure toast.
        deleteLayout.setOnClickListener(view1 -> {
            boolean deleted = false;
            if (type.equals("image")) {
                Create_Barcode_Activity.barcodeFileFragment.dismiss();

                // Images go through AppUtils.deleteMediaFile and other files through File.delete.
                // The toast below tells whether the file was removed.
                if (file != null) {
                    deleted = AppUtils.deleteMediaFile(activity, file);
                }
            } else {
                History_Barcode_Activity.historyFragment.dismiss();

                if (file != null) deleted = file.delete();
            }

            ToastHelper.makeText(activity, getString(deleted ? R.string.deleted : R.string.fail_please_try_again), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
        });
        return view;
    }

    /**
     * Sends the file with ACTION_SEND; the message/rfc822 type limits the chooser to apps that
     * accept email-type content, and EXTRA_STREAM carries the URI.
     */
    private void shareFile() {
        if (file == null) return;

        Intent intentshareFile = new Intent(Intent.ACTION_SEND);
        intentshareFile.setType("message/rfc822");
        // The read grant lets the receiving app open the content URI, which it could not read
        // otherwise.
        intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // NO_HISTORY drops the launched screen once the user leaves it; MULTIPLE_TASK with
        // NEW_DOCUMENT starts it as its own task instead of on this app's back stack.
        intentshareFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        int sdkVersion = Build.VERSION.SDK_INT;
        Uri uriSharing;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // getUriForFile throws IllegalArgumentException unless a FileProvider registered under
            // the package-name authority covers the file's directory.
            uriSharing = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        } else {
            uriSharing = Uri.fromFile(file);
        }
        intentshareFile.putExtra(Intent.EXTRA_STREAM, uriSharing);
        intentshareFile.putExtra("compose_mode", true);
        if (getActivity() != null)
            getActivity().startActivity(Intent.createChooser(intentshareFile, getString(R.string.select_app)));
    }

    /**
     * Opens a non-image file in a viewer for the spreadsheet MIME type; when no app handles it, a
     * dialog offers to install one from the store or to pick any app through a chooser.
     */
    private void openFile() {
        History_Barcode_Activity.historyFragment.dismiss();

        if (file == null) return;

        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intentOpenFile = new Intent(Intent.ACTION_VIEW);
        Uri uriFile;

        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            uriFile = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        } else {
            uriFile = Uri.fromFile(file);
        }
        // The MIME type is the same fixed spreadsheet type for both "csv" and "folder".
        intentOpenFile.setDataAndType(uriFile, "application/vnd.ms-excel");
        intentOpenFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentOpenFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intentOpenFile.putExtra("compose_mode", true);
        try {
            // startActivity throws ActivityNotFoundException when no installed app resolves this
            // type, which leads to the dialog below.
            if (getActivity() != null) getActivity().startActivity(intentOpenFile);
        } catch (ActivityNotFoundException e) {
            // inflate the custom title layout
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout
                    .layout_custom_title_message_microsoft_excel, null);
            //create custom dialog
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, R.style
                    .Theme_Custom_Alert_Dialog);
            dialogBuilder.setCustomTitle(view);

            // Install opens the store page of the app whose package id buildStoreIntent holds.
            dialogBuilder.setPositiveButton(getString(R.string.install_button), (dialog, which) -> {
                dialog.cancel();
                openStore(activity);
            });
            // Cancel shows a chooser for the same intent, started through the context saved in
            // onAttach.
            dialogBuilder.setNegativeButton(getString(R.string.button_cancel), (dialog, which) -> {
                dialog.cancel();
                Context context = BarcodeFileFragment.this.context;
                context.startActivity(Intent.createChooser(intentOpenFile, context.getString(R
                        .string.select_app_to_open)));
            });
            dialogBuilder.show();
        }
    }

    private void openWithViewer() {
        Create_Barcode_Activity.barcodeFileFragment.dismiss();

        Uri uri = Uri.fromFile(file);
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent;

        intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // This local shadows the field of the same name, so the field keeps its key value.
        String type = "*/*";
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        if (mimeTypeMap.hasExtension(MimeTypeMap.getFileExtensionFromUrl(uri
                .toString()))) {
            type = mimeTypeMap.getMimeTypeFromExtension
                    (MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        Uri uriViewer;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            uriViewer = FileProvider.getUriForFile(activity, activity.getApplicationContext()
                    .getPackageName(), file);
        } else {
            uriViewer = Uri.fromFile(file);
        }
        intent.setDataAndType(uriViewer, type);
        intent.putExtra("compose_mode", true);
        activity.startActivity(intent);
    }

    /**
     * Emails the file: ACTION_SENDTO with "mailto:" data matches only email apps, with empty
     * recipient and subject and the file as EXTRA_STREAM. Unlike the other actions, it always uses
     * a FileProvider URI, whatever the SDK level.
     */
    private void emailFile() {
        if (file == null) return;
        if (getActivity() == null) return;
        Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
        intentEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentEmail.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intentEmail.setData(Uri.parse("mailto:"));
        intentEmail.putExtra(Intent.EXTRA_EMAIL, "");
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, "");
        Uri uriEmail = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        intentEmail.putExtra(Intent.EXTRA_STREAM, uriEmail);
        // The read grant reaches the attachment through the clip data.
        intentEmail.setClipData(ClipData.newRawUri("", uriEmail));
        intentEmail.putExtra("compose_mode", true);
        Activity activity;
        // When an email app resolves the intent it starts directly; otherwise the intent is
        // wrapped in a chooser titled with the select_app string.
        if (intentEmail.resolveActivity(getActivity().getPackageManager()) != null) {
            activity = getActivity();
        } else {
            if (getActivity() == null) return;
            activity = getActivity();
            intentEmail = Intent.createChooser(intentEmail, getString(R.string.select_app));
        }
        activity.startActivity(intentEmail);
    }

    /**
     * Saved in onAttach; the Cancel button of the missing-viewer dialog starts its chooser through
     * it.
     */
    Context context;

    LinearLayout openLayout, onlineLayout, emailLayout, deleteLayout;
    ImageView openIcon;
    TextView openLabel, saveOnlineLabel, deleteLabel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Ids come from frag_bottom_file; this must run before onCreateView sets the click listeners.
     */
    private void bindViews(View view) {
        openLayout = view.findViewById(R.id.mo_file);
        onlineLayout = view.findViewById(R.id.file_online);
        emailLayout = view.findViewById(R.id.send_email);
        deleteLayout = view.findViewById(R.id.xoa_file);
        openIcon = view.findViewById(R.id.img_open);
        openLabel = view.findViewById(R.id.txt_open);
        saveOnlineLabel = view.findViewById(R.id.txt_save_online);
        deleteLabel = view.findViewById(R.id.txt_delete);
    }

    /**
     * Builds a store VIEW intent for base followed by "?id=" and the hard-coded package id, with
     * the same task flags as the file intents.
     */
    private Intent buildStoreIntent(String base) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                String.format("%s?id=%s", base, "com.microsoft.office.excel")));
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    /**
     * Tries the market: scheme first; when no store app handles it, ActivityNotFoundException
     * falls back to the https store page, which a browser can open.
     */
    private void openStore(Context context) {
        try {
            Intent appStoreIntent = buildStoreIntent("market://details");
            appStoreIntent.putExtra("compose_mode", true);
            context.startActivity(appStoreIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Intent webIntent = buildStoreIntent("https://play.google.com/store/apps/details");
            webIntent.putExtra("compose_mode", true);
            context.startActivity(webIntent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            // The fragment view's parent is the bottom sheet container; making it transparent lets
            // the inflated layout's own background show instead of the sheet's default one.
            View bottomSheet = (View) getView().getParent();
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
