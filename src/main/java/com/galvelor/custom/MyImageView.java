package com.galvelor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * An image button that plays its press animation when touched. The touch listeners consume the
 * event, so the animation starts here, before the event is dispatched.
 */
public class MyImageView extends ImageView {
    private Animation touchAnimation;

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchAnimation(Animation animation) {
        touchAnimation = animation;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchAnimation != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            startAnimation(touchAnimation);
        }
        return super.dispatchTouchEvent(event);
    }
}
