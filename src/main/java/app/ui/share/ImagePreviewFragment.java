/*
 * Shows a bottom sheet of actions on the image file that Item_Preview_Barcode publishes in its
 * static imageFile: open in a viewer, share as email-type content, email, share as an image, and
 * delete. Each button first dismisses the sheet through Item_Preview_Barcode's static bottomSheet
 * reference, then acts on file. On Lollipop and later the file goes out as a FileProvider content
 * URI with a read grant, and below that as a raw file URI.
 */
package app.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import app.layout.AppUtils;

import com.gallavik.freebarcodegenerator.Activity_History.Item_Preview_Barcode;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import toast.ToastHelper;

public class ImagePreviewFragment extends BottomSheetDialogFragment {
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Replaced in onCreateView only when the static imageFile is non-null; otherwise it stays an
     * empty-path File.
     */
    File file = new File("");
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_open_image, container, false);
        if (getActivity() != null) {
            activity = getActivity();
        }
        // Binds the five rows of frag_open_image, which must happen before listeners are set on
        // them.
        bindViews(view);
        if (Item_Preview_Barcode.imageFile != null) {
        file = Item_Preview_Barcode.imageFile;
        }
        openLayout.setOnClickListener(v -> {
            Item_Preview_Barcode.bottomSheet.dismiss();
            openFile();
        });
        onlineLayout.setOnClickListener(v -> {
            Item_Preview_Barcode.bottomSheet.dismiss();
            shareFile();
        });
        emailLayout.setOnClickListener(v -> {
            Item_Preview_Barcode.bottomSheet.dismiss();
            emailFile();
        });
        deleteLayout.setOnClickListener(view1 -> {
            Item_Preview_Barcode.bottomSheet.dismiss();

            // Deletes and shows the toast only with a file and an attached activity. The toast
            // tells whether the file was removed.
            if (file!= null) {
            if (getActivity() != null) {
                boolean deleted = AppUtils.deleteMediaFile(activity, file);
                ToastHelper.makeText(activity, getString(deleted ? R.string.deleted : R.string.fail_please_try_again), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
            }
            }
        });
        // The share row sends the file as image/png through shareText.
        shareLayout.setOnClickListener(view1 -> {
            Item_Preview_Barcode.bottomSheet.dismiss();
           shareText();
        });
        return view;
    }

    /**
     * Shares with ACTION_SEND. Data and the resolver's type are set first, but Intent.setType then
     * clears that data and sets image/png. The receiver therefore gets the file only through
     * EXTRA_STREAM, typed image/png rather than message/rfc822.
     */
    private void shareFile() {
        if (file == null) return;

        Intent intentshareFile = new Intent(Intent.ACTION_SEND);
        intentshareFile.setType("message/rfc822");
        intentshareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentshareFile.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        int sdkVersion = Build.VERSION.SDK_INT;
        Uri uriSharing;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            uriSharing = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        } else {
            uriSharing = Uri.fromFile(file);
        }
        intentshareFile.setDataAndType(uriSharing, activity.getContentResolver().getType(uriSharing));
        intentshareFile.putExtra(Intent.EXTRA_STREAM, uriSharing);
        intentshareFile.setType("image/png");
        intentshareFile.putExtra("compose_mode", true);
        if (getActivity() != null)
            getActivity().startActivity(Intent.createChooser(intentshareFile, getString(R.string.select_app)));
    }

    private void openFile() {

        Uri uri = Uri.fromFile(file);
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent;

        intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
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
     * Emails the file through ACTION_SENDTO with "mailto:" data and empty recipient and subject;
     * the URI follows the same SDK split as shareFile.
     */
    private void emailFile() {
        if (file == null) return;
        if (getActivity() == null) return;
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
        intentEmail.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentEmail.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intentEmail.setData(Uri.parse("mailto:"));
        intentEmail.putExtra(Intent.EXTRA_EMAIL, "");
        intentEmail.putExtra(Intent.EXTRA_SUBJECT, "");
        Uri uriSharing;
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            uriSharing = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        } else {
            uriSharing = Uri.fromFile(file);
        }
        // The "mailto:" data stays, so only email apps match; the clip data grants the file.
        intentEmail.setClipData(ClipData.newRawUri("", uriSharing));
        intentEmail.putExtra(Intent.EXTRA_STREAM, uriSharing);
        intentEmail.putExtra("compose_mode", true);
        // Starts the email app directly when one resolves; otherwise it falls back to a chooser.
        if (intentEmail.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(intentEmail);
        } else {
            if (getActivity() != null)
                getActivity().startActivity(Intent.createChooser(intentEmail, getString(R.string.select_app)));
        }
    }

    LinearLayout openLayout, onlineLayout, emailLayout, shareLayout, deleteLayout;

    /**
     * Sends the image with ACTION_SEND, an empty EXTRA_TEXT and type image/png; as in shareFile,
     * the final setType clears the data, so EXTRA_STREAM carries the file. The chooser is started
     * through the fragment rather than the activity.
     */
    private void shareText() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("text/plain");
        // The intent is built before this check, but nothing is started for a null file.
        if (file == null) {
            return;
        }
        Uri uriSharing;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            uriSharing = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        } else {
            uriSharing = Uri.fromFile(file);
        }
        intent.setDataAndType(uriSharing, activity.getContentResolver().getType(uriSharing));
        intent.putExtra(Intent.EXTRA_STREAM, uriSharing);
        intent.setType("image/png");
        intent.putExtra("compose_mode", true);
        startActivity(Intent.createChooser(intent, getString(R.string.choose_share_via)));
    }

    private void bindViews(View view) {
        openLayout = view.findViewById(R.id.mo_file);
        onlineLayout = view.findViewById(R.id.file_online);
        emailLayout = view.findViewById(R.id.send_email);
        shareLayout = view.findViewById(R.id.share_image);
        deleteLayout = view.findViewById(R.id.xoa_file);
    }

    /**
     * Makes the bottom sheet container, the parent of this view, transparent so the layout's own
     * background shows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getView() != null) {
            View bottomSheet = (View) getView().getParent();
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
