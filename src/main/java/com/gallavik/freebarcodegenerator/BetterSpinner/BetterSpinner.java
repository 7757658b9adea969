package com.gallavik.freebarcodegenerator.BetterSpinner;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * A drop-down field that cannot be typed in: a tap lists every item, whatever the field shows.
 */
public class BetterSpinner extends AppCompatAutoCompleteTextView {
    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setKeyListener(null);
        setThreshold(0);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // Every item is listed: the filter is cleared rather than matched to the text.
        performFiltering("", 0);
        showDropDown();
        return true;
    }
}
