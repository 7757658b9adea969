package app.animation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Shows a tapped code preview enlarged over the screen; a tap closes it.
 */
public class ImageZoomHelper {
    private final Activity activity;

    public ImageZoomHelper(Activity activity) {
        this.activity = activity;
    }

    /** Grows a copy of the view's image to full width over the given time. */
    public void zoomIn(View view, long duration) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        if (view instanceof ImageView) image.setImageDrawable(((ImageView) view).getDrawable());
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ScaleAnimation grow = new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        grow.setDuration(duration);
        dialog.show();
        image.startAnimation(grow);
    }
}
