/*
 * Stand-in for the SlantedTextView library, which no registry serves: a corner band, slanted at
 * 45 degrees, that shows a short text.
 */
package com.haozhang.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blue band across the top-right corner, running from a third to two thirds of the shorter
 * side in from the corner, with white centred text rotated 45 degrees along it; setText redraws
 * the view.
 */
public class SlantedTextView extends View {
    private final Paint band = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        band.setColor(0xFF1565C0);
        label.setColor(Color.WHITE);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public SlantedTextView setText(String text) {
        this.text = text;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), t = Math.min(w, h) / 3;
        Path path = new Path();
        path.moveTo(w - t * 2, 0);
        path.lineTo(w - t, 0);
        path.lineTo(w, t);
        path.lineTo(w, t * 2);
        path.close();
        canvas.drawPath(path, band);
        canvas.save();
        canvas.rotate(45, w - t, t);
        canvas.drawText(text, w - t, t + label.getTextSize() / 3, label);
        canvas.restore();
    }
}
