/*
 * Shows a map of four areas and lets the player travel to one that is unlocked. init loads the
 * localized area name images, and onCreate binds each area view and each player marker view.
 * updatePlayerViews then shows only the marker of the area stored in save counter 0. Tapping an
 * area, or applyPath request 0 with args[1] of 0, checks that area's unlock counter, which is 35
 * plus the area index. If the counter is 1, counter 0 is set to that area, the city layer is
 * hidden, the engine switches to the city layout and the dialog closes; otherwise a tip is shown.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvelor.city.CityMenuScreen;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardListener;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;

public final class FacilityDialog extends BaseDialog implements BoardListener
{
    private GameEngine engine;
    private MyImageView[] mapImages;
    private ImageView[] playerViews;
    private Bitmap[] nameBitmaps;
    /**
     * Area views in display order; an area's position here is its index for unlock counters 35 to
     * 38, its name bitmap and its bigmap background image.
     */
    private static int[] mapImageIds = {R.id.bigMapImageView1, R.id.bigMapImageView2, R.id.bigMapImageView3, R.id.bigMapImageView4};
    /**
     * Player marker view ids, one per area and in the same order as mapImageIds.
     */
    private static int[] mapPlayerIds = {R.id.mapPlayer0, R.id.mapPlayer1, R.id.mapPlayer2, R.id.mapPlayer3};
    private Runnable animationTask = new PlayerAnimationTask(this);
    /**
     * Background of the visible marker, stored by updatePlayerViews just before animationTask is
     * posted.
     */
    AnimationDrawable playerAnimation;

    public FacilityDialog(MyActivity activity, GameEngine engine, ByteListener listener)
    {
        super(activity, R.style.translucentMid, listener);
        this.engine = engine;
    }

    /**
     * Shows only the marker whose index equals counter 0. With counter 0 at 2, marker 2 becomes
     * visible, its background is stored and animationTask is posted 100 ms later, while markers 0,
     * 1 and 3 are hidden. A counter outside 0 to 3 hides every marker and posts nothing.
     */
    private void updatePlayerViews()
    {
        for (int i = 0; i < mapPlayerIds.length; i++)
        {
            if (GameSave.getCounter(0) == i)
            {
                playerViews[i].setVisibility(View.VISIBLE);
                playerAnimation = (AnimationDrawable) playerViews[i].getBackground();
                Util.handler.postDelayed(animationTask, 100L);
            }
            else
            {
                playerViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public final int lookupScore(int requestCode, int value)
    {
        return 0;
    }

    @Override
    public final void init()
    {
        // All three arrays are sized from mapImageIds, so each has four entries. They must exist
        // before onCreate runs, because onCreate loops over them. Name images come from the
        // locale's font folder, mapname0.png to mapname3.png.
        mapImages = new MyImageView[mapImageIds.length];
        playerViews = new ImageView[mapImageIds.length];
        nameBitmaps = new Bitmap[mapImageIds.length];
        for (int i = 0; i < nameBitmaps.length; i++)
        {
            nameBitmaps[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir() + "mapname" + i + ".png");
        }
    }

    @Override
    public final void onSelect(byte type, int index)
    {
    }

    @Override
    public final void markCell(int requestCode, byte mode)
    {
        // Request 0 stores the given mode in the inherited mode field; other request codes are
        // ignored.
        switch (requestCode)
        {
        case 0:
            this.mode = mode;
            break;
        }
    }

    @Override
    public final void onStateChange(int index, boolean isChecked)
    {
    }

    @Override
    public final void applyPath(int requestCode, int[] args)
    {
        switch (requestCode)
        {
        case 0:
            switch (args[1])
            {
            case 0:
                // This path always targets the second area: bigMapImageView2 sits at position 1,
                // so unlock counter 36 is checked and, on success, counter 0 becomes 1.
                int index = MathUtil.indexOfInt(mapImageIds, R.id.bigMapImageView2);
                if (index != -1)
                {
                    if (GameSave.getCounter(index + 35) == 1)
                    {
                        GameSave.setCounter(0, index);
                        CityMenuScreen.hideCityLayer();
                        engine.setState(-1, R.layout.city);
                        this.dismiss();
                    }
                    else
                    {
                        // The second area is locked, so tip 16 is shown with this dialog as
                        // listener.
                        Util.showPrompt(activity, this, (byte) 16, GameData.tipsTexts[16], this);
                    }
                }
                break;
            }
            break;
        }
    }

    @Override
    public final void release()
    {
        // Empty arrays rather than null, so a later loop over them runs zero times.
        mapImages = new MyImageView[0];
        playerViews = new MyImageView[0];
        nameBitmaps = new Bitmap[0];
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.mapRelativeLayout);
        layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bigmap.png"));
        // Each area view gets its own background (bigmap0.png to bigmap3.png), the name bitmap
        // loaded in init, the press animation and this dialog's touch handler.
        for (int i = 0; i < mapImages.length; i++)
        {
            mapImages[i] = (MyImageView) this.findViewById(mapImageIds[i]);
            mapImages[i].setTouchAnimation(AnimationPresets.inwardAnim);
            mapImages[i].setBackgroundDrawable(Util.loadDrawableFromUrl("menu/map/bigmap" + i + ".png"));
            mapImages[i].setImageBitmap(nameBitmaps[i]);
            mapImages[i].setOnTouchListener(this);
        }
        for (int i = 0; i < playerViews.length; i++)
        {
            playerViews[i] = (ImageView) this.findViewById(mapPlayerIds[i]);
        }
        // The markers must be bound by the loop above before their visibility can be set.
        updatePlayerViews();
        // While teach flag 24 is still 0, request 24 is started over the mapAbsolute view.
        if (GameSave.getTeachFlag(24) == 0)
        {
            startRequest(24, 0, R.id.mapAbsolute);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // While isActive() reports true, the touch is neither handled nor consumed.
        if (isActive()) return false;
        // Tip shown for each map area while it is still locked
        byte[] messageIndices = {16, 16, 80, 81};
        int index;
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            // Only ACTION_DOWN acts. For example, touching the third area gives index 2 and checks
            // unlock counter 37; if that counter is not 1, tip messageIndices[2], which is 80, is
            // shown.
            index = MathUtil.indexOfInt(mapImageIds, v.getId());
            if (index != -1)
            {
                if (GameSave.getCounter(index + 35) == 1)
                {
                    GameSave.setCounter(0, index);
                    CityMenuScreen.hideCityLayer();
                    engine.setState(-1, R.layout.city);
                    this.dismiss();
                }
                else
                {
                    Util.showPrompt(activity, this, messageIndices[index], GameData.tipsTexts[messageIndices[index]], this);
                }
            }
            break;
        }
        // The touch is consumed even when the action is not ACTION_DOWN or the view is not an
        // area.
        return true;
    }
}
