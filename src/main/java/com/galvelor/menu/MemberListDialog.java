/*
 * Shows a horizontal member list with a back button. init loads a photo and a localized name image
 * for every person index below the person count minus five, plus four localized stand names and
 * four stand frames, into package-private arrays. onCreate gives the dialog to a MemberListAdapter
 * set on the list view, and release replaces all four arrays with empty ones.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvelor.city.GameData;
import com.galvelor.resource.ImageUtil;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.HorizontialListView;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;

public final class MemberListDialog extends BaseDialog
{
    Bitmap[] standFrameBitmaps;
    Bitmap[] standNameBitmaps;
    Bitmap[] personPhotos;
    Bitmap[] personNameBitmaps;

    public MemberListDialog(MyActivity activity, ByteListener listener)
    {
        super(activity, R.style.translucentMid, listener);
    }

    @Override
    public final void init()
    {
        // Five fewer entries than the person count: with 30 persons, frames 0 to 24 are loaded.
        int personCount = GameData.getPersonCount() - 5;
        personPhotos = new Bitmap[personCount];
        personNameBitmaps = new Bitmap[personCount];
        standNameBitmaps = new Bitmap[4];
        standFrameBitmaps = new Bitmap[4];
        for (int i = 0; i < personNameBitmaps.length; i++)
        {
            personNameBitmaps[i] = ImageUtil.loadImageFrame("menu/personName39/" + LocaleConfig.getLocaleDir(), i);
            personPhotos[i] = ImageUtil.loadImageFrame("menu/personPhoto/", i);
        }
        // Stand names come from the locale's font folder as standName0.png to standName3.png,
        // while frames f0.png to f3.png do not depend on the locale.
        for (int i = 0; i < standNameBitmaps.length; i++)
        {
            standNameBitmaps[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir() + "standName" + i + ".png");
        }
        for (int i = 0; i < standFrameBitmaps.length; i++)
        {
            standFrameBitmaps[i] = ImageUtil.loadImage("menu/standName/f" + i + ".png");
        }
    }

    @Override
    public final void release()
    {
        personPhotos = new Bitmap[0];
        personNameBitmaps = new Bitmap[0];
        standNameBitmaps = new Bitmap[0];
        standFrameBitmaps = new Bitmap[0];
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberlist);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.memberListLayoutBg);
        layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
        HorizontialListView view = (HorizontialListView) findViewById(R.id.memberListView);
        MemberListAdapter adapter = new MemberListAdapter(this, activity);
        view.setListAdapter(adapter);
        MyImageView backButton = (MyImageView) findViewById(R.id.memberListBack);
        backButton.setTouchAnimation(AnimationPresets.inwardAnim);
        backButton.setOnTouchListener(this);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Touches are not consumed while isActive() reports true. Otherwise only a back-button
        // release acts, and it closes the dialog.
        if (isActive()) return false;
        int viewId = v.getId();
        switch (event.getAction())
        {
        case MotionEvent.ACTION_UP:
            switch (viewId)
            {
            case R.id.memberListBack:
                dismiss();
                break;
            }
            break;
        }
        return true;
    }
}
