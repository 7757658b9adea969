package toast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts coloured by kind: 0 info, 1 success, 2 warning, 3 error.
 */
public class ToastHelper {
    public static final int TOAST_STYLE_DEFAULT = Toast.LENGTH_SHORT;
    private static final int[] KIND_COLORS = {0xFF1565C0, 0xFF2E7D32, 0xFFEF6C00, 0xFFC62828};

    /** A toast showing the message for the given duration, on the colour of its kind. */
    public static Toast makeText(Context context, CharSequence message, int duration, int kind) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setBackgroundColor(KIND_COLORS[Math.max(0, Math.min(3, kind))]);
        view.setTextColor(Color.WHITE);
        view.setText(message);
        toast.setView(view);
        return toast;
    }
}
