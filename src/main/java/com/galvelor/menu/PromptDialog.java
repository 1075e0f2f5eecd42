/*
 * Shows a tip message with up to three buttons and reports the choice to a BoardListener. The tip
 * index given to the constructor selects both the text and the button layout type, and it is
 * passed back with every callback. onCreate tells the listener the tip is showing with
 * onStateChange(index, true). The left and right buttons report onSelect with 0 or 2 plus
 * onStateChange(index, false) and close the tip, while the middle button only reports onSelect
 * with 1 and leaves it open.
 */
package com.galvelor.menu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.core.BoardListener;
import com.galvelor.resource.ImageUtil;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.Util;

public final class PromptDialog extends BaseDialog
{
    private Bitmap circleBitmap;
    private Bitmap crossBitmap;
    private BoardListener listener;
    /**
     * Button layout type, taken from column 0 of tipsInfo for this tip.
     */
    private byte type;
    private String message;
    private Activity hostActivity;
    private int index;

    public PromptDialog(MyActivity activity, BoardListener listener, int index, ByteListener byteListener)
    {
        super(activity, R.style.translucentTop, byteListener);
        message = "";
        this.hostActivity = activity;
        this.listener = listener;
        this.index = index;
        // Type and text come from the index at construction. setText only shows if it is called
        // before onCreate sets the text.
        type = GameData.tipsInfo[this.index][0];
        message = GameData.tipsTexts[this.index];
    }

    @Override
    public final void init()
    {
        circleBitmap = ImageUtil.loadImage("menu/button/o.png");
        crossBitmap = ImageUtil.loadImage("menu/button/x.png");
    }

    public final void setText(String text)
    {
        message = text;
    }

    @Override
    public final void release()
    {
        circleBitmap = null;
        message = null;
        crossBitmap = null;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips);
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.tipsLayout);
        layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/tipsbg.png"));
        TextView contentView = (TextView) this.findViewById(R.id.tipsContent);
        MyImageView leftButton = (MyImageView) this.findViewById(R.id.tipButtonL);
        MyImageView rightButton = (MyImageView) this.findViewById(R.id.tipsButtonR);
        MyImageView middleButton = (MyImageView) this.findViewById(R.id.tipsButtonM);
        leftButton.setTouchAnimation(AnimationPresets.inwardAnim);
        rightButton.setTouchAnimation(AnimationPresets.inwardAnim);
        middleButton.setTouchAnimation(AnimationPresets.inwardAnim);
        leftButton.setImageBitmap(circleBitmap);
        rightButton.setImageBitmap(crossBitmap);
        contentView.setText(Util.buildColoredText(message, contentView.getTextSize()));
        leftButton.setOnTouchListener(this);
        rightButton.setOnTouchListener(this);
        middleButton.setOnTouchListener(this);
        // The tip type decides which of the three buttons are shown
        switch (type)
        {
        // Type 0 keeps only the left button, 1 only the right, 2 left and right, 4 right and
        // middle, and 5 left and middle; type 3 or any other value keeps all three.
        case 0:
            rightButton.setVisibility(View.INVISIBLE);
            middleButton.setVisibility(View.INVISIBLE);
            break;
        case 1:
            leftButton.setVisibility(View.INVISIBLE);
            middleButton.setVisibility(View.INVISIBLE);
            break;
        case 2:
            middleButton.setVisibility(View.INVISIBLE);
            break;
        case 4:
            leftButton.setVisibility(View.INVISIBLE);
            break;
        case 5:
            rightButton.setVisibility(View.INVISIBLE);
            break;
        }
        // The listener may be null; then no callbacks are made, yet the buttons still dismiss.
        if (listener != null)
        {
            listener.onStateChange(index, true);
        }
    }

    @Override
    protected final void onStart()
    {
        super.onStart();
    }

    @Override
    protected final void onStop()
    {
        super.onStop();
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (isActive()) return false;
        switch (event.getAction())
        {
        // Buttons act on ACTION_DOWN, not on release.
        case MotionEvent.ACTION_DOWN:
            switch (v.getId())
            {
            case R.id.tipButtonL:
                if (listener != null)
                {
                    listener.onSelect((byte) 0, index);
                    listener.onStateChange(index, false);
                }
                // The tip is dismissed even when there is no listener.
                dismiss();
                break;
            // The middle button does not dismiss, so the tip stays open after onSelect(1, index).
            case R.id.tipsButtonM:
                if (listener != null)
                {
                    listener.onSelect((byte) 1, index);
                }
                break;
            case R.id.tipsButtonR:
                if (listener != null)
                {
                    // Unlike the left button, the right one reports the state change before
                    // onSelect.
                    listener.onStateChange(index, false);
                    listener.onSelect((byte) 2, index);
                }
                dismiss();
                break;
            }
            break;
        }
        return true;
    }
}
