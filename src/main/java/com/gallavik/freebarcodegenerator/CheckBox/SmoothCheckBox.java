package com.gallavik.freebarcodegenerator.CheckBox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The check box of a file row in multi-choice mode.
 */
public class SmoothCheckBox extends AppCompatCheckBox {
    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
    }
}
