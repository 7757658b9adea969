/*
 * Wraps a platform seek bar so that one listener hears three things: every progress change, the
 * value at the end of a drag, and a final value that also fires when code sets the progress. The
 * constructor installs the inner SeekBar listener, and setOnProgressChangedListener can be called
 * later because every callback checks for null.
 */
package com.gallavik.freebarcodegenerator.BubbleSeekBar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar that reports its final value when the finger lifts or the value is set.
 */
public class BubbleSeekBar extends AppCompatSeekBar {
    private OnProgressChangedListener listener;

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The float argument is the same integer progress, so 37 is reported as both 37
                // and 37.0.
                if (listener != null) listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // At the end of a drag, getProgressOnActionUp runs first and then
                // getProgressOnFinally with fromUser true.
                if (listener == null) return;
                listener.getProgressOnActionUp(BubbleSeekBar.this, getProgress(), getProgress());
                listener.getProgressOnFinally(BubbleSeekBar.this, getProgress(), getProgress(), true);
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Changes made from code report fromUser false; if setProgress runs before any listener is
        // set, nothing is reported.
        if (listener != null) listener.getProgressOnFinally(this, getProgress(), getProgress(), false);
    }

    public ConfigBuilder getConfigBuilder() {
        return new ConfigBuilder();
    }

    /** Changes the bar's range; build() applies it. */
    public class ConfigBuilder {
        /**
         * Starts from the bar's current maximum, so build() without max() leaves the range
         * unchanged.
         */
        private float max = getMax();

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public void build() {
            // The float is cut to an int, so max(99.9f) sets 99.
            setMax((int) max);
        }
    }
}
