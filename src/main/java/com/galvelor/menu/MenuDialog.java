/*
 * Side menu with five image buttons and a back button, whose actions depend on whether the engine
 * is showing the game or the city layout. init() sizes the button and image arrays, the
 * constructor loads one image per button from menuImageIds, and onCreate() binds them to the menu0
 * to menu4 views in order. It marks cell requestCode with 0 on creation and with 1 when the back
 * button closes it. The exit button raises prompt 11, and onSelect() handles type 0 with value 11
 * by saving when level is not 0, switching the engine to the menu layout and dismissing.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardModel;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**<b>返回菜单</b>
 */
public final class MenuDialog extends BaseDialog implements AdListener
{
    /**
     * The order sets the meaning: a touched view's index in this array picks the action in
     * onTouch() and the image slot in onCreate().
     */
    private static int[] menuButtonIds = { R.id.menu0, R.id.menu1, R.id.menu2,//这个是id集合
            R.id.menu3, R.id.menu4 };

    private BoardModel cellListener;
    private Bitmap[] menuImages;
    private GameEngine owner;
    private MyImageView[] menuButtons;// menu buttons
    private int requestCode;
    
    public MenuDialog (MyActivity activity, BoardModel listener, int code,
            byte[] menuImageIds, ByteListener request, GameEngine engine)
    {
        super(activity, R.style.translucentRight, request);//从右到左
        owner = engine;                                                                                                                              
        cellListener = listener;                                                                                 
        requestCode = code;
        // menuImages must already be sized by init() when this loop runs, and menuImageIds needs
        // at least as many entries; image i comes from menu/system/ plus menuImageIds[i] plus
        // .png.
        for (int i = 0; i < menuImages.length; i++)
            menuImages[i] = ImageUtil.loadImage("menu/system/" + menuImageIds[i] + ".png");
    }

    @Override
    public final void init ()
    {
        menuButtons = new MyImageView[menuButtonIds.length];
        menuImages = new Bitmap[menuButtonIds.length];
    }
    
    @Override
    public final void onSelect (byte type, int value)
    {
        switch (type)
        {
            case 0:
                if (value == 11)
                {
                    // At level 0 the save is skipped, but the layout switch and dismiss still
                    // happen.
                    if (GameSave.level != 0)
                        GameSave.saveAll();
                    // The engine receives -1 and R.layout.menu before this dialog closes.
                    owner.setState(-1, R.layout.menu);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public final void release ()
    {
    	// Empty arrays instead of null, so loops over their lengths do nothing after release.
    	menuButtons = new MyImageView[0];
        menuImages = new Bitmap[0];
    }

    @Override
    protected final void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mymenu);
        for (int i = 0; i < menuButtons.length; i++)
        {
            menuButtons[i] = (MyImageView) findViewById(menuButtonIds[i]);
            menuButtons[i].setImageBitmap(menuImages[i]);
            menuButtons[i].setTouchAnimation(AnimationPresets.inwardAnim);
            menuButtons[i].setOnTouchListener(this);
        }
        MyImageView backView = (MyImageView) findViewById(R.id.menuBack);
        backView.setTouchAnimation(AnimationPresets.inwardAnim);
        backView.setOnTouchListener(this);
        
        //Create and add ad view
        if (activity.tapjoyEnabled && LocaleConfig.isLoggedIn)
        {
        	AdView myAdView = Util.createBannerAd(activity, this);
        	LinearLayout layout = (LinearLayout)findViewById(R.id.myMenuAdmodLayout);
        	layout.addView(myAdView);
        }
        cellListener.markCell(requestCode, (byte) 0);
    }
    
    /***广告有关的methods*/
	@Override
	public final void onDismissScreen(Ad ad){
		// Each ad callback only logs, except onPresentScreen, which also reports an analytics
		// event.
		Log.d("MY_LOG", "onDismissScreen");
	}
	@Override
	public final void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode){
		Log.d("MY_LOG", "failed to receive ad ("+errorCode+")");
	}

	@Override
	public final void onLeaveApplication(Ad ad){
		Log.d("MY_LOG", "onLeaveApplication");
	}
	@Override
	public final void onPresentScreen(Ad ad){
		Util.reportUmeng(activity, "um_ft_ad_click_num");
		Log.d("MY_LOG", "onPresentScreen");
	}
	@Override
	public final void onReceiveAd(Ad ad){
		Log.d("MY_LOG", "Did Receive Ad");
	}

    @Override
    protected final void onStop ()
    {
        super.onStop();
    }
    @Override
    public final boolean onTouch (View view, MotionEvent event)
    {
        // While isActive() is true the touch is ignored and left unconsumed.
        if (isActive())
            return false;
        int eventAction, viewId;
        eventAction = event.getAction();
        viewId = view.getId();

        switch (eventAction)
        {
            // Menu actions fire on press; other event actions do nothing but are still consumed.
            case MotionEvent.ACTION_DOWN:
                if (viewId == R.id.menuBack)
                {
                    cellListener.markCell(requestCode, (byte) 1);
                    dismiss();
                }
                else
                {
                    int index;
                    // -1 means the touched view is not one of the five menu buttons.
                    index = MathUtil.indexOfInt(menuButtonIds, viewId);
                    if (index != -1)//if find a button click it
                    {
                        // In both layouts indexes 1 to 4 open the same dialogs; only index 0
                        // differs, opening the shop in the game and a dialog chosen by battleKind
                        // in the city. Any other engine state does nothing.
                        if(GameEngine.state==R.layout.game)
                        {
                        	switch (index) 
                            {
                            case 0:// 购买选项
                            	new ShopDialog(activity, this).show();
                                break;
                            case 1:// 查看成就
                                new AchievementDialog(activity, this).show();
                                break;
                            case 2:// 操作说明
                                new OperationDialog(activity, this).show();
                                break;
                            case 3:// 帮助
                                new HelpDialog(activity, this).show();
                                break;
                            case 4:// 退出
                                // Exit only asks first with prompt 11; the leave steps are in
                                // onSelect(), which checks for the same number 11.
                                Util.showPrompt(activity, this, (byte) 11,
                                        GameData.tipsTexts[11], this);
                                break;
                            }
                        }
                        else if(GameEngine.state==R.layout.city)
                        {
                            switch (index)
                            {
                                case 0:// 进行游戏
                                	// battleKind 0 to 3 opens IntegralDialog, 4 opens
                                	// LookResultDialog, 5 and 6 open TaskDialog, and 7 to 10
                                	// depend on whether the current level is listed in
                                	// GameData.initInfo[33]: battleKind 8 with a listed level
                                	// opens TaskDialog and an unlisted one opens LookResultDialog.
                                	// Other values open nothing.
                                	switch(GameSave.battleKind)
                                	{
                                		case 0:
                                		case 1:
                                		case 2:
                                		case 3:
                                			new IntegralDialog(activity, this).show();
                                			break;
                                		case 4:
                                			new LookResultDialog(activity, this, 0, null, this).show();
                                			break;
                                		case 5:
                                		case 6:
                                			new TaskDialog(activity, this).show();
                                			break;
                                		case 7:
                                		case 8:
                                		case 9:
                                		case 10:
                                			if(MathUtil.indexOfShort(GameData.initInfo[33], GameSave.level)==-1)
                                				new LookResultDialog(activity, this, 0, null, this).show();
                                			else
                                				new TaskDialog(activity, this).show();
                                			break;
                                	}
                                    break;
                                case 1:// 查看成就
                                    new AchievementDialog(activity, this).show();
                                    break;
                                case 2:// 操作说明
                                    new OperationDialog(activity, this).show();
                                    break;
                                case 3:// 帮助
                                    new HelpDialog(activity, this).show();
                                    break;
                                case 4:// 退出
                                    Util.showPrompt(activity, this, (byte) 11,
                                            GameData.tipsTexts[11], this);
                                    break;
                            }
                        }
                    }
                }
                break;
        }
        return true;
    }
}
