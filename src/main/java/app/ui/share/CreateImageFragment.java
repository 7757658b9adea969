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
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import app.layout.AppUtils;
import toast.ToastHelper;

import com.gallavik.freebarcodegenerator.Activity_Create_Code.Create_Barcode_Activity;
import com.gallavik.freebarcodegenerator.R;

import java.io.File;

/**
 * Action panel for the image from Create_Barcode_Activity: open, attach, email, share and delete.
 * Every action closes Create_Barcode_Activity.createImageFragment before acting.
 */
public class CreateImageFragment extends BottomSheetDialogFragment {

    /**
     * Rows of frag_open_image, assigned in bindViews; they must be bound before onCreateView
     * attaches their listeners.
     */
    LinearLayout moFileLayout;
    LinearLayout fileOnlineLayout;
    LinearLayout sendEmailLayout;
    LinearLayout shareImageLayout;
    LinearLayout deleteFileLayout;

    /**
     * Placeholder until onCreateView copies Create_Barcode_Activity.selectedFile in. If that field is
     * null, the placeholder stays.
     */
    File file = new File("");

    /**
     * Host activity captured in onCreateView; the helpers use it as the Context for FileProvider
     * and, in openFile, to start the viewer, so they rely on onCreateView having run while the
     * fragment was attached.
     */
    Activity activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_open_image, container, false);
        if (getActivity() != null) {
            activity = getActivity();
        }
        // Binding must come first: the setOnClickListener calls below would throw
        // NullPointerException on unbound fields.
        bindViews(view);

        // Snapshot of the activity's static selection; every listener below acts on the copy held
        // in file, not on the static field.
        final File f = Create_Barcode_Activity.selectedFile;
        if(f !=null) {
            file = f;
        }

        // openFile dismisses the sheet itself, while the other rows' listeners dismiss it before
        // calling their helper.
        moFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFile();
            }
        });

        fileOnlineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Create_Barcode_Activity.createImageFragment.dismiss();
                shareFileAsAttachment();
            }
        });

        sendEmailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Create_Barcode_Activity.createImageFragment.dismiss();
                sendFileByEmail();
            }
        });

        deleteFileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Create_Barcode_Activity.createImageFragment.dismiss();
                if (file == null) {
                    return;
                }
                if (getActivity() == null) {
                    return;
                }
                // The boolean result picks the toast text: true shows R.string.deleted, false
                // shows R.string.fail_please_try_again.
                boolean deleted = AppUtils.deleteMediaFile(activity, file);
                ToastHelper.makeText(activity, getString(deleted ? R.string.deleted : R.string.fail_please_try_again), ToastHelper.TOAST_STYLE_DEFAULT, Toast.LENGTH_LONG).show();
            }
        });

        shareImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Create_Barcode_Activity.createImageFragment.dismiss();
                sharePngImage();
            }
        });

        return view;
    }

    /**
     * Offers the file through a chooser to any app registered for message/rfc822, so the list is
     * wider than the mailto-only match in sendFileByEmail.
     */
    private void shareFileAsAttachment() {
        if (file == null) {
            return;
        }
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        // Read permission lets the receiving app open the content URI; without it a FileProvider
        // URI cannot be read by the target.
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // NO_HISTORY keeps the launched activity out of the back stack once the user leaves it,
        // and NEW_DOCUMENT with MULTIPLE_TASK opens it as its own recents entry each time.
        email.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        Uri u;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The authority passed is the package name, so it must equal the authority of the
            // app's declared FileProvider; getUriForFile throws IllegalArgumentException for a
            // file outside that provider's configured paths.
            u = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        } else {
            u = Uri.fromFile(file);
        }
        email.putExtra(Intent.EXTRA_STREAM, u);
        email.putExtra("compose_mode",true);
        if(getActivity() != null) {
            getActivity().startActivity(Intent.createChooser(email, getString(R.string.select_app)));
        }
    }

    /**
     * Opens the file in a viewer matched by the MIME type derived from its extension.
     */
    private void openFile() {
        Create_Barcode_Activity.createImageFragment.dismiss();
        final Uri files = Uri.fromFile(file);
        Uri uri = null;
        int sdk = Build.VERSION.SDK_INT;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        String newMimeType;
        if (mime.hasExtension(MimeTypeMap.getFileExtensionFromUrl(files.toString())))

        {
            newMimeType = mime.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(files.toString()));
        }
        else
        {
            newMimeType = "*/*";
        }

        if (sdk >= 21) {
            uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, newMimeType);
        intent.putExtra("compose_mode",true);
        activity.startActivity(intent);
    }

    private void sendFileByEmail() {
        if (file == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // ACTION_SENDTO with a bare "mailto:" matches only email apps. The attachment goes in
        // EXTRA_STREAM as a content URI, which the clip data grants the email app.
        Intent i = new Intent(Intent.ACTION_SENDTO);

        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        i.setData(Uri.parse("mailto:"));
        i.putExtra(Intent.EXTRA_EMAIL, "");
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        Uri attachment = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), file);
        i.putExtra(Intent.EXTRA_STREAM, attachment);
        i.setClipData(ClipData.newRawUri("", attachment));
        i.putExtra("compose_mode",true);

        // resolveActivity finds an app that handles the mailto intent; when none matches, the same
        // intent is wrapped in a chooser instead.
        if (i.resolveActivity(getActivity().getPackageManager()) != null) {
            getActivity().startActivity(i);
        } else {
            if (getActivity() == null) {
                return;
            }
            getActivity().startActivity(Intent.createChooser(i, getString(R.string.select_app)));
        }
    }

    /**
     * Shares the file through a chooser titled R.string.choose_share_via.
     */
    private void sharePngImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setType("text/plain");
        if (file == null) {
            return;
        }
        Uri u;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Authority is activity.getPackageName(), the same value the other helpers read
            // through the application context.
            u = FileProvider.getUriForFile(activity, activity.getPackageName(), file);
        } else {
            u = Uri.fromFile(file);
        }
        // The content resolver supplies the MIME type that the provider reports for the URI, used
        // for setDataAndType.
        String url = activity.getContentResolver().getType(u);
        intent.setDataAndType(u,url);
        intent.putExtra(Intent.EXTRA_STREAM, u);
        // This setType replaces both the text/plain type set above and the resolver's type, so
        // receivers match on image/png.
        intent.setType("image/png");
        intent.putExtra("compose_mode",true);
        // Goes through the fragment's own startActivity, which needs the fragment attached, where
        // the other helpers start through the activity.
        startActivity(Intent.createChooser(intent, getString(R.string.choose_share_via)));
    }

    /**
     * Each cast assumes the matching id in frag_open_image is a LinearLayout; an id absent from
     * the layout leaves its field null.
     */
    private void bindViews(View view) {
        moFileLayout = (LinearLayout) view.findViewById(R.id.mo_file);
        fileOnlineLayout = (LinearLayout) view.findViewById(R.id.file_online);
        sendEmailLayout = (LinearLayout) view.findViewById(R.id.send_email);
        shareImageLayout = (LinearLayout) view.findViewById(R.id.share_image);
        deleteFileLayout = (LinearLayout) view.findViewById(R.id.xoa_file);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clears the background of the sheet's container view so only the inflated layout's own
        // background shows.
        if (getView() != null) {
            ((View) getView().getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
