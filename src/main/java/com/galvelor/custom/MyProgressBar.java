package com.galvelor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal bar that shows value out of max.
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    /**
     * style is 3 for grade and energy bars and 5 for the stat bars; both draw the same bar.
     */
    public void updateProgress(byte style, int value, int max) {
        setMax(max);
        setProgress(value);
    }
}
