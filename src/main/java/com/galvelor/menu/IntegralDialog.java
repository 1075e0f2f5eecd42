/*
 * Shows a standings table built from the save records of kind 7 in GameSave. init fills one row
 * per team with a name image and four numbers read from that team's record, plus the column title
 * images. onCreate puts the titles in place and hands this dialog to IntegralAdapter for the list.
 * The arrays without private access are left for that adapter. The back button dismisses the
 * dialog, first marking a cell on the board model when one was given.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvelor.city.GameSave;
import com.galvelor.core.BoardModel;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.custom.MyListView;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

/**
 * 积分界面对话框
 */
public final class IntegralDialog extends BaseDialog {

	/**
	 * One name image per team row, in the order given by GameSave.buildOrder.
	 */
	Bitmap[] nameImages;
	private Bitmap[] integralImages;
	int[] wins;
	int[] draws;
	int[] losses;
	int[] goalDiffs;
	private int[] teamEntries;
	
	private BoardModel cellListener;
	/**
	 * Cell id passed to BoardModel.markCell on back; only the first constructor sets it, to 17.
	 */
	private int resultCode;
	
	public IntegralDialog(MyActivity activity, BoardModel cellListener, ByteListener listener) {
		super(activity, R.style.translucentMid, listener);
		this.cellListener = cellListener;
		this.resultCode = 17;
	}
	
	/**
	 * Without a board model cellListener stays null and the back button only dismisses.
	 */
	public IntegralDialog(MyActivity activity, ByteListener listener) {
		super(activity, R.style.translucentMid, listener);
	}
	
	@Override
    public void init() {
		// Row arrays are sized to the number of kind-7 records, so buildOrder must yield no more
		// team pairs than that.
		int cnt = GameSave.countEntries((byte) 7);
		nameImages = new Bitmap[cnt];
		wins = new int[cnt];
		draws = new int[cnt];
		losses = new int[cnt];
		goalDiffs = new int[cnt];
		integralImages = new Bitmap[ResourceIds.integralTitles.length];
		// teamEntries is read as a flat array of pairs, with the team id in the odd slot. For
		// example, {a, 5, b, 9} gives two rows, for teams 5 and 9, in that order.
		teamEntries = GameSave.buildOrder();
		
		for (int i = 0; i < teamEntries.length >> 1; i++) {
			int tid = teamEntries[(i << 1) + 1];
			// pos is the team's record index within kind 7; columns 1 to 4 of that record fill the
			// row's four numbers.
			int pos = GameSave.indexOfValue((byte) 7, tid);
			nameImages[i] = ImageUtil.loadImageFrame("menu/teamName19/" + LocaleConfig.getLocaleDir(), tid);
			wins[i] = GameSave.getValue((byte) 7, pos, 1);
			draws[i] = GameSave.getValue((byte) 7, pos, 2);
			losses[i] = GameSave.getValue((byte) 7, pos, 3);
			goalDiffs[i] = GameSave.getValue((byte) 7, pos, 4);
		}
		// Title images are loaded as integral0.png, integral1.png and so on, one per title view,
		// so each index matches a view in onCreate.
		for (int i = 0; i < integralImages.length; i++) {
			integralImages[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir() + "integral" + i + ".png");
		}
	}
	
	@Override
    public void release() {
		// Only the references are dropped; the arrays nameImages and integralImages stay
		// allocated.
		for (int i = 0; i < nameImages.length; i++) {
			nameImages[i] = null;
		}
		wins = null;
		draws = null;
		losses = null;
		goalDiffs = null;
		for (int i = 0; i < integralImages.length; i++) {
		    integralImages[i] = null;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integral);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.integralRootLayout);
		rl.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.integralTitleLayout);
		ll.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/integralTitleBg.png"));
		MyImageView mi = (MyImageView) findViewById(R.id.integralBack);
		// The back button shows the cancel image when the engine state is the game layout, and
		// nback otherwise.
		if (GameEngine.state == R.layout.game) {
            mi.setBackgroundResource(R.drawable.cancel);
		} else {
		    mi.setBackgroundResource(R.drawable.nback);
		}
		// Each title view gets the image at the same index; both come from the length of
		// ResourceIds.integralTitles.
		for (int i = 0; i < ResourceIds.integralTitles.length; i++) {
			ImageView imv = (ImageView) findViewById(ResourceIds.integralTitles[i]);
			imv.setImageBitmap(integralImages[i]);
		}
		mi.setTouchAnimation(AnimationPresets.inwardAnim);
		mi.setOnTouchListener(this);
		MyListView lv = (MyListView) findViewById(R.id.integralListView);
		lv.setAdapter(new IntegralAdapter(this, activity));
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// While isActive() is true the touch is not consumed and nothing happens.
		if (isActive())
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int id = view.getId();
			if (id == R.id.integralBack) {
				if (cellListener != null) {
					// The board is notified before dismiss, with resultCode (17) and a flag of 1.
					cellListener.markCell(resultCode, (byte)1);
				}
				dismiss();
			}
		}
		return true;
	}
}
