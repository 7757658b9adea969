package app.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Patterns;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.print.PrintHelper;

import com.gallavik.freebarcodegenerator.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.barcode.db.BarcodeDatabase;
import filepicker.FilePicker;
import toast.ToastHelper;

/**
 * Screen metrics measured by the splash screen and the helpers the screens share.
 */
public class AppUtils {
    /** Screen height divided by width, as saved by DevicePrefs. */
    public static float aspectRatio;
    /** Height of the navigation bar in px, 0 when there is none. */
    public static int navBarFlag;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenDensity;
    /** Height of the status bar in px, which the forms add to their back button's top margin. */
    public static int statusBarHeight;

    /** The scanner's zoom step. */
    public static int zoomProgress;

    /** The settings switches: sound, vibrate, copy to clipboard, add to history, open web. */
    public static boolean[] settingFlags = new boolean[0];
    public static String[] settingLabels = new String[0];
    public static boolean playSound, vibrate, copyToClipboard, addToHistory, openWeb;

    /**
     * Pads an image by the screen's width so that it keeps the same share of the screen on every
     * ratio: an eighth of the width at each side.
     */
    public static void setImagePaddingByRatio(Context context, ImageView imageView) {
        int side = context.getResources().getDisplayMetrics().widthPixels / 8;
        imageView.setPadding(side, 0, side, 0);
    }

    /** Writes whether the back camera can zoom and how many zoom steps it has. */
    @SuppressWarnings("deprecation")
    public static void saveCameraZoomInfo(Context context) {
        Camera camera = Camera.open();
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        context.getSharedPreferences("Size_Zoom_List", Context.MODE_PRIVATE).edit()
                .putBoolean("has_zoom", parameters.isZoomSupported())
                .putInt("size_zoom_list", parameters.isZoomSupported() ? parameters.getZoomRatios().size() : 0)
                .apply();
        camera.release();
    }

    /** Loads the saved settings switches; the first five start on, as the intro saves them. */
    public static void initSettings(Context context) {
        settingLabels = context.getResources().getStringArray(R.array.array_settings);
        SharedPreferences prefs = context.getSharedPreferences("Settings_Array", Context.MODE_PRIVATE);
        settingFlags = new boolean[settingLabels.length];
        for (int i = 0; i < settingFlags.length; i++) settingFlags[i] = prefs.getBoolean("item_" + i, i < 5);
        playSound = settingFlags[0];
        vibrate = settingFlags[1];
        copyToClipboard = settingFlags[2];
        addToHistory = settingFlags[3];
        openWeb = settingFlags[4];
    }

    /** Sizes a form's code preview to a share of the screen width. */
    public static void applyLayoutForAspectRatio(Activity activity, ImageView preview, TextView title, View action) {
        int side = activity.getResources().getDisplayMetrics().widthPixels * (aspectRatio <= 1.3333334f ? 2 : 3) / 5;
        preview.getLayoutParams().width = side;
        preview.getLayoutParams().height = side;
    }

    /** As applyLayoutForAspectRatio, with the two spaces around the text box. */
    public static void applyAspectLayout(Activity activity, ImageView preview, TextView title, EditText text, Space top, Space bottom) {
        applyLayoutForAspectRatio(activity, preview, title, text);
        int space = aspectRatio <= 1.3333334f ? 0 : dpToPx(8, activity);
        top.getLayoutParams().height = space;
        bottom.getLayoutParams().height = space;
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A drawable of the bitmap with rounded corners. */
    public static Drawable createRoundedDrawable(Bitmap bitmap, float radius, Context context) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /** Adds a created code to the history: status 1 ("created"), not a favourite. */
    public static void saveToHistory(Context context, String format, String type, String origin, String data, String rawData, Bitmap bitmap) {
        saveToHistory(context, format, type, origin, data, rawData, bitmap, 1);
    }

    /** Adds a code to the history with its status: 0 scanned, 1 created. */
    public static void saveToHistory(Context context, String format, String type, String origin, String data, String rawData, Bitmap bitmap, int status) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String date = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date());
        new BarcodeDatabase(context).insertRecord(png.toByteArray(), format, type, origin, date, rawData, data, status, 0);
    }

    /** Asks for a file name, then saves the code as a PNG in the app's folder on external storage. */
    public static void showImageNameDialog(final Activity activity, String prefix, final Bitmap bitmap) {
        final EditText name = new EditText(activity);
        name.setSingleLine();
        name.setText(prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
        new AlertDialog.Builder(activity, R.style.Theme_Custom_Alert_Dialog)
                .setTitle(R.string.title_save_image)
                .setView(name)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                    String fileName = name.getText().toString().trim();
                    if (fileName.isEmpty()) {
                        ToastHelper.makeText(activity, activity.getString(R.string.file_name_not_empty), ToastHelper.TOAST_STYLE_DEFAULT, 3).show();
                        return;
                    }
                    File file = saveInAppFolder(activity, bitmap, fileName + ".png");
                    if (file != null)
                        ToastHelper.makeText(activity, activity.getString(R.string.saved_to) + " " + file.getPath(), ToastHelper.TOAST_STYLE_DEFAULT, 1).show();
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    /** Writes the bitmap as a PNG in the app's folder; with no bitmap or on failure says so and returns null. */
    public static File saveInAppFolder(Context context, Bitmap bitmap, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory() + context.getString(R.string.main_folder_app));
        folder.mkdirs();
        File file = new File(folder, fileName);
        if (bitmap != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                return file;
            } catch (IOException ignored) {
            }
        }
        ToastHelper.makeText(context, context.getString(R.string.fail_please_try_again), ToastHelper.TOAST_STYLE_DEFAULT, 3).show();
        return null;
    }

    /** Writes the bitmap as a PNG in the cache and returns its content Uri; with no bitmap or on failure, null. */
    public static Uri saveBitmapToCache(Activity activity, Bitmap bitmap) {
        if (bitmap == null) return null;
        File file = new File(activity.getCacheDir(), "images/barcode.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return FileProvider.getUriForFile(activity, activity.getPackageName(), file);
    }

    /** Sends the code as a picture message with the text. */
    public static void shareBitmap(Activity activity, Bitmap bitmap, String text) {
        Intent intent = imageIntent(activity, bitmap, text);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.text_send_qrcode));
        intent.putExtra("compose_mode", true);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_send_via)));
    }

    /** Shares the code's picture and its text. */
    public static void shareBitmapWithText(Activity activity, Bitmap bitmap, String text) {
        activity.startActivity(Intent.createChooser(imageIntent(activity, bitmap, text), activity.getString(R.string.choose_share_via)));
    }

    private static Intent imageIntent(Activity activity, Bitmap bitmap, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_STREAM, saveBitmapToCache(activity, bitmap));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Prints the code: a square QR code is fitted to the page, a barcode fills its width. */
    public static void showPrintDialog(Activity activity, String label, String text, Bitmap bitmap, boolean isQrCode) {
        if (bitmap == null) return;
        PrintHelper printHelper = new PrintHelper(activity);
        printHelper.setScaleMode(isQrCode ? PrintHelper.SCALE_MODE_FIT : PrintHelper.SCALE_MODE_FILL);
        printHelper.printBitmap(label, bitmap);
    }

    /** Opens the file picker on the app's folder, for one image. */
    public static void openImagePicker(Activity activity, int requestCode) {
        File folder = new File(Environment.getExternalStorageDirectory() + activity.getString(R.string.main_folder_app));
        folder.mkdirs();
        FilePicker picker = new FilePicker();
        picker.setStartDirectory(folder.getPath());
        picker.setFileExtensions("png", "jpg", "jpeg");
        picker.setSingleChoice(true);
        picker.setQuitButtonEnabled(true);
        picker.setChoiceType(FilePicker.FilePickerType.FILES);
        picker.start(activity, requestCode);
    }

    /** Deletes an image file and its entry in the media store. */
    public static boolean deleteMediaFile(Context context, File file) {
        boolean deleted = file.delete();
        try {
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (SecurityException e) {
            // The media store refuses entries this app may not remove; the file itself is gone.
        }
        return deleted;
    }

    /** The image stored in a history row, or null when there is none. */
    public static Bitmap decodeBitmap(byte[] image) {
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }

    /** Shows the view, sliding it down into place over the given time. */
    public static void slideInView(View view, int duration) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation slide = new TranslateAnimation(0, 0, -view.getHeight(), 0);
        slide.setDuration(duration);
        view.startAnimation(slide);
    }

    /** Opens the address in the browser. */
    public static void openWebSearch(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Puts a backslash before each character that MECARD and WIFI codes reserve: \ ; , : and ". */
    public static String escapeCodeField(String value) {
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Saves the settings switches (sound, vibrate, clipboard, history, open web, ...). */
    public static void saveBooleanArray(boolean[] array, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Settings_Array", Context.MODE_PRIVATE).edit();
        editor.putInt("size", array.length);
        for (int i = 0; i < array.length; i++) editor.putBoolean("item_" + i, array[i]);
        editor.apply();
    }
}
