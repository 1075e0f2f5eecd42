/*
 * Shows the reward screen for one match reward index. The constructor sends onStateChange(0, true)
 * to the listener and reads the reward bytes from GameData.matchReward. onCreate loads the
 * backgrounds, the cup and name images, and the money amount from rows of initInfo. It sets two
 * images per reward byte, collects the four effect animations and posts effectTask. Releasing the
 * back button sends onStateChange(0, false) and dismisses.
 */
package com.galvelor.menu;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.core.BoardListener;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;

/**
 * 奖励
 */
public final class RewardDialog extends BaseDialog {
	
	/**
	 * There is one slot per effectIds entry, allocated in init and filled in onCreate from each
	 * view's background.
	 */
	AnimationDrawable[] effectAnims;
	private int rewardIndex;
	private BoardListener listener;
	private byte[] rewardData;
	/**
	 * These tables have six ids each, and onCreate indexes them by rewardData position, so a
	 * reward row may hold at most six bytes.
	 */
	private static int[] rewardFondIds = {
		R.id.rewardMoneyFond0, R.id.rewardMoneyFond1, R.id.rewardMoneyFond2,
		R.id.rewardMoneyFond3, R.id.rewardMoneyFond4, R.id.rewardMoneyFond5};
	private static int[] rewardImgIds = {
		R.id.rewardMoneyImg0, R.id.rewardMoneyImg1, R.id.rewardMoneyImg2,
		R.id.rewardMoneyImg3, R.id.rewardMoneyImg4, R.id.rewardMoneyImg5};
	private static int[] effectIds = {
		R.id.pink, R.id.purple, R.id.star, R.id.green};
	
	private Runnable effectTask = new EffectAnimationTask(this);

	public RewardDialog(MyActivity activity, BoardListener listener,
			int index, ByteListener l) {
		super(activity, R.style.translucentMid, l);
		rewardIndex = index;
		this.listener = listener;
		// Only the back button's release sends the matching inactive state, onStateChange(0,
		// false).
		listener.onStateChange(0, true);
		rewardData = GameData.matchReward[rewardIndex];
	}

	@Override
	public final void init() {
		effectAnims = new AnimationDrawable[effectIds.length];
	}

	@Override
	public final void release() {
		for (int i = 0; i < effectAnims.length; i++) {
			effectAnims[i] = null;
		}
		rewardData = null;
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gamereward);
		RelativeLayout root = (RelativeLayout) findViewById(R.id.gameRewardLayoutRoot);
		root.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg10.png"));
		LinearLayout rdLayout = (LinearLayout) findViewById(R.id.rewardRDLayout);
		rdLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg11.png"));
		ImageView personView = (ImageView) findViewById(R.id.rewardPersonsView);
		personView.setBackgroundDrawable(Util
				.loadDrawableFromUrl("menu/gameReward/persons.png"));
		
		ImageView cup = (ImageView) findViewById(R.id.rewardCup);
	    // Rows 40, 34 and 29 of initInfo, indexed by rewardIndex, choose the cup image, the name
	    // image and the money amount.
	    cup.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/gameReward/cup"
	    		+ GameData.initInfo[40][rewardIndex] + ".png"));
	    
		ImageView bigName = (ImageView) findViewById(R.id.rewardBigName);
		bigName.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"
				+ LocaleConfig.getLocaleDir() + "rewardBigName"
				+ GameData.initInfo[34][rewardIndex] + ".png"));
		MyImageView back = (MyImageView) findViewById(R.id.rewardBack);
		back.setTouchAnimation(AnimationPresets.inwardAnim);
		back.setOnTouchListener(this);
		TextView moneyText = (TextView) findViewById(R.id.rewardMoneyText);
		// The stored amount is in units of 10000, so a value of 3 shows 30000.
		int money = GameData.initInfo[29][rewardIndex] * 10000;
		moneyText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", money, 0));
		ImageView fond, img;
		int index = 0;
		// A reward byte b names two images: b.png for the backing and 0b.png for the icon, so 5
		// loads 5.png and 05.png.
		for (int i = 0; i < rewardData.length; i++) {
			fond = (ImageView) findViewById(rewardFondIds[i]);
			fond.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/gameReward/"
					+ rewardData[i] + ".png"));
		}
		for (int i = 0; i < rewardData.length; i++) {
			index = rewardData[i];
			img = (ImageView) findViewById(rewardImgIds[i]);
			img.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/gameReward/0"
					+ index + ".png"));
		}

		for (int i = 0; i < effectIds.length; i++) {
			ImageView selection = (ImageView) findViewById(effectIds[i]);
			// The cast requires that each effect view's background, as set by the layout, is an
			// AnimationDrawable.
			effectAnims[i] = (AnimationDrawable) selection.getBackground();
		}
		// effectTask is given this dialog and runs 100 ms later on Util.handler.
		Util.handler.postDelayed(effectTask, 100L);
	}

	@Override
    public final boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        switch (event.getAction()) {
            default:
                break;
            // Consuming ACTION_DOWN is what lets the following ACTION_UP reach this listener.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                if (id == R.id.rewardBack) {
                	// Back acts on release and sends state 0 inactive before dismissing, which
                	// ends the pairing begun in the constructor.
                	listener.onStateChange(0, false);
                    dismiss();
                }
                break;
        }
        return true;
    }
}
