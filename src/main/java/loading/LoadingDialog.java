/*
 * Builds a titleless dialog from the builder's settings: a translucent black box holding a square
 * FlowerView and, when text is set, a label below it. FlowerView redraws itself on a timer and
 * moves the lit petal one place per frame, so the animation runs for as long as the view is drawn.
 */
package loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A busy notice: a ring of petals turning in the theme colour, fading to the fade colour, over a
 * line of text.
 */
public class LoadingDialog extends Dialog {
    private LoadingDialog(LoadingDialogBuilder b) {
        super(b.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The ring's side is a share of the screen width. At the default 0.25 on a screen 1080 px
        // wide, it is 270 px square.
        int size = (int) (b.context.getResources().getDisplayMetrics().widthPixels * b.sizeRatio);
        LinearLayout box = new LinearLayout(b.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(b.borderPadding, b.borderPadding, b.borderPadding, b.borderPadding);
        box.setBackgroundColor(0xCC000000);
        box.addView(new FlowerView(b), new LinearLayout.LayoutParams(size, size));
        if (b.text != null) {
            TextView label = new TextView(b.context);
            label.setText(b.text);
            label.setTextColor(b.themeColor);
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, b.textSize);
            label.setPadding(0, b.textMarginTop, 0, 0);
            box.addView(label);
        }
        setContentView(box);
        // A clear window background leaves only the padded box visible.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private static class FlowerView extends View {
        private static final int PETALS = 12;
        private final LoadingDialogBuilder b;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int step;

        FlowerView(LoadingDialogBuilder b) {
            super(b.context);
            this.b = b;
            paint.setStrokeWidth(b.petalThickness);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is half the shorter side, so the ring also fits a view that is not
            // square.
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            for (int i = 0; i < PETALS; i++) {
                // Exactly one petal is lit each frame: the one where i + step is a multiple of 12.
                // Step 0 lights petal 0, and step 11 lights petal 1.
                paint.setColor((i + step) % PETALS == 0 ? b.themeColor : b.fadeColor);
                double angle = 2 * Math.PI * i / PETALS;
                // Each petal is a line from half the radius out to the radius, 30 degrees from its
                // neighbours, with round ends set on the paint.
                canvas.drawLine(cx + (float) Math.cos(angle) * r / 2, cy + (float) Math.sin(angle) * r / 2,
                        cx + (float) Math.cos(angle) * r, cy + (float) Math.sin(angle) * r, paint);
            }
            // direction 100 turns clockwise; speed is in steps per second
            step = (step + (b.direction == 100 ? PETALS - 1 : 1)) % PETALS;
            // Scheduling the next frame from inside onDraw keeps the loop going. At the default
            // speed of 9, the delay is 1000 / 9, cut to 111 ms.
            postInvalidateDelayed((long) (1000 / b.speed));
        }
    }

    public static class LoadingDialogBuilder {
        private final Context context;
        private int direction = 100, themeColor = Color.WHITE, fadeColor = Color.DKGRAY;
        private float sizeRatio = 0.25f, speed = 9;
        /**
         * Sizes are in pixels: textSize is applied as px, and borderPadding is cut to whole pixels
         * when it is set.
         */
        private int borderPadding, textSize = 40, textMarginTop = 40, petalThickness = 9;
        private String text;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialogBuilder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public LoadingDialogBuilder themeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public LoadingDialogBuilder fadeColor(int color) {
            this.fadeColor = color;
            return this;
        }

        public LoadingDialogBuilder sizeRatio(float ratio) {
            this.sizeRatio = ratio;
            return this;
        }

        public LoadingDialogBuilder borderPadding(float padding) {
            this.borderPadding = (int) padding;
            return this;
        }

        public LoadingDialogBuilder text(String text) {
            this.text = text;
            return this;
        }

        public LoadingDialogBuilder textSize(int size) {
            this.textSize = size;
            return this;
        }

        public LoadingDialogBuilder textMarginTop(int margin) {
            this.textMarginTop = margin;
            return this;
        }

        public LoadingDialogBuilder speed(float speed) {
            this.speed = speed;
            return this;
        }

        public LoadingDialogBuilder petalThickness(int thickness) {
            this.petalThickness = thickness;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
