/*
 * Draws a short splash. startAnim runs a 1.5 second animator from 0 to 1; each frame stores the
 * value in progress and redraws, and onDraw places every dot and the app label from that one
 * number. The start points are random fractions of the view's size, fixed in the constructor, so
 * the dots keep their relative paths if the view is resized. When the animator ends, the listener
 * is told if one is set.
 */
package com.gallavik.freebarcodegenerator.Particle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Splash animation: dots fly in from random places and line up under the host text, then the
 * listener is told that the animation has ended.
 */
public class ParticleView extends View {
    /**
     * The number of dots; both the start arrays and the spacing of the end points depend on it.
     */
    private static final int PARTICLES = 40;
    private final float[] startX = new float[PARTICLES];
    private final float[] startY = new float[PARTICLES];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private ParticleAnimListener listener;

    public interface ParticleAnimListener {
        void onAnimEnd();
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // 18 density-independent pixels, converted to pixels for this screen.
        paint.setTextSize(18 * getResources().getDisplayMetrics().density);
        Random random = new Random();
        for (int i = 0; i < PARTICLES; i++) {
            // Stored as fractions from 0 to 1 and scaled by width and height when drawn.
            startX[i] = random.nextFloat();
            startY[i] = random.nextFloat();
        }
    }

    public void setOnParticleAnimListener(ParticleAnimListener listener) {
        this.listener = listener;
    }

    public void startAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onAnimEnd();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float radius = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < PARTICLES; i++) {
            // End points spread from 20% of the width to just under 80%: with a width of 1000, dot
            // 0 ends at 200, dot 20 at 500 and dot 39 at 785.
            float endX = w * (0.2f + 0.6f * i / PARTICLES);
            // Moves in a straight line from start to end, so a dot starting at 900 and bound for
            // 500 is at 700 when progress is 0.5.
            float x = startX[i] * w + (endX - startX[i] * w) * progress;
            // Every dot ends on the same line, three quarters of the way down the view.
            float y = startY[i] * h + (h * 0.75f - startY[i] * h) * progress;
            canvas.drawCircle(x, y, radius, paint);
        }
        // The label fades in with the dots' progress, from transparent to opaque.
        paint.setAlpha((int) (255 * progress));
        canvas.drawText(getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString(), w / 2f, h * 0.5f, paint);
        // Alpha is restored so that the next frame's dots draw fully opaque.
        paint.setAlpha(255);
    }
}
