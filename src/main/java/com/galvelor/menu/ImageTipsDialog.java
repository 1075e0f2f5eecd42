/*
 * Shows one full-image tip page chosen by helpIndex, with a close button, and reports its open and
 * closed state to a BoardModel. The tip bitmap is loaded in the constructor and the close bitmap
 * in init(), and onCreate() needs both to fill the imgtips layout. On creation it marks cell
 * requestCode with 0, and a press on the close button marks it with 1 before dismissing, so the
 * listener sees 0 first and then 1.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvelor.core.BoardModel;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.resource.ImageUtil;

/**<b>Image tips</b>
 */
public final class ImageTipsDialog extends BaseDialog
{
    private BoardModel cellListener;
    private Bitmap closeBitmap;// close button
    private Bitmap helpBitmap;//影象提示的位图
    private int helpIndex;
    private int requestCode;
   
    public ImageTipsDialog (MyActivity activity, int helpIndex/*图提示页面索引*/,BoardModel listener,
    		int flag, ByteListener request)
    {
        super(activity, R.style.translucentTop, request);
        
        cellListener = listener;
        requestCode = flag;
        this.helpIndex = helpIndex;
        // The path joins the locale folder and the page index, so index 3 loads menu/help/ plus
        // the locale dir plus 3.png, and each locale needs one image for every index that callers
        // pass.
        this.helpBitmap = ImageUtil.loadImage("menu/help/"+ LocaleConfig.getLocaleDir() + this.helpIndex + ".png");//根据画面的索引来决定显示那幅位图
    }

    @Override
    public final void init ()
    {
        closeBitmap = ImageUtil.loadImage("menu/button/x.png");
    }

    @Override
    public final void release ()
    {
        // Both bitmaps are set to null here, so a later onCreate() would put empty images into the
        // views.
        helpBitmap = null;
        closeBitmap = null;
    }

    @Override
    protected final void onCreate (Bundle savedInstanceState)
    {
    	MyImageView closeButton;
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imgtips);
        ((ImageView) findViewById(R.id.imgTipsName))//id to android's view
            .setImageBitmap(helpBitmap);
        closeButton = (MyImageView) findViewById(R.id.imgTipsButtonR);
        closeButton.setTouchAnimation(AnimationPresets.inwardAnim);
        closeButton.setImageBitmap(closeBitmap);
        closeButton.setOnTouchListener(this);
        cellListener.markCell(requestCode, (byte) 0);
    }

    @Override
    protected final void onStart ()
    {
        super.onStart();
    }

    @Override
    protected final void onStop ()
    {
        super.onStop();
    }

    @Override
    public final boolean onTouch (View view, MotionEvent event)
    {
        // While isActive() is true every touch is ignored, and returning false leaves the event
        // unconsumed.
        if (isActive())// 防止双击等问题
            return false;
        // The close action fires on the press itself, not on release, and only for the close
        // button's id.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            switch (view.getId())
            {
                case R.id.imgTipsButtonR:
                    cellListener.markCell(requestCode, (byte) 1);
                    dismiss();//close
                    break;
            }
        }
        // Returning true consumes each event that passes the check, so the rest of the same
        // gesture keeps arriving here.
        return true;
    }
}
