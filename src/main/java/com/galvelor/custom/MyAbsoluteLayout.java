/*
 * AbsoluteLayout subclass that adds nothing but the constructor layout inflation calls.
 */
package com.galvelor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class MyAbsoluteLayout extends AbsoluteLayout {

    public MyAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
