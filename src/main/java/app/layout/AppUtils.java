package app.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.widget.ImageView;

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

    /** Saves the settings switches (sound, vibrate, clipboard, history, open web, ...). */
    public static void saveBooleanArray(boolean[] array, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Settings_Array", Context.MODE_PRIVATE).edit();
        editor.putInt("size", array.length);
        for (int i = 0; i < array.length; i++) editor.putBoolean("item_" + i, array[i]);
        editor.apply();
    }
}
