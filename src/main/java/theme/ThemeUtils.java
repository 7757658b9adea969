package theme;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Helpers of the file picker: readable file sizes and theme attributes.
 */
public class ThemeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** A size such as "512 B", "1.5 KB" or "3 MB". */
    public static String formatSize(Context context, long size) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.getDefault(), "%.1f %s", value, UNITS[unit]);
    }

    /** The resource id that the current theme sets for the attribute. */
    public static int getAttributeResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }
}
