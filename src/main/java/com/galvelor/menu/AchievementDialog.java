/*
 * Shows the achievements screen: a dialog whose list rows come from AchievementListAdapter, which
 * draws each row with this dialog's cup and line bitmaps, picked by that row's unlock flag. init
 * must fill those two-element arrays before the list draws any row, and release clears their
 * entries afterwards. onCreate inflates the layout, loads the background and the locale-specific
 * title, sends back-button touches to onTouch, and attaches the adapter and the scroll listener.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galvelor.city.GameAudio;
import com.galvelor.core.BoardListener;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

public final class AchievementDialog extends BaseDialog implements
		AbsListView.OnScrollListener, BoardListener {

	private int scrollState;

	/**
	 * These are read directly by AchievementListAdapter, which indexes them with
	 * GameSave.unlocked[position], so that value must be 0 or 1.
	 */
	Bitmap[] cupBitmaps;
	Bitmap[] lineBitmaps;

	public AchievementDialog(MyActivity activity, ByteListener listener) {
		super(activity, R.style.translucentMid, listener);
	}

	@Override
	public final void init() {
		cupBitmaps = new Bitmap[2];
		lineBitmaps = new Bitmap[2];
		for (int i = 0; i < cupBitmaps.length; i++) {
			// Loads cup0.png and cup1.png; the number in each file name is the index the adapter
			// later uses to pick it.
			cupBitmaps[i] = ImageUtil.loadImage("menu/archieve/cup" + i + ".png");
		}
		for (int i = 0; i < lineBitmaps.length; i++) {
			lineBitmaps[i] = ImageUtil.loadImage("menu/archieve/line" + i
					+ ".png");
		}
	}

	@Override
	public final void onSelect(byte listener, int index) {

	}

	@Override
	public final void onStateChange(int state, boolean active) {

	}

	@Override
	public final void release() {
		// Only the entries are cleared and the arrays are kept, so a row bound after this gets a
		// null bitmap rather than an exception.
		for (int i = 0; i < cupBitmaps.length; i++) {
			cupBitmaps[i] = null;
		}
		for (int i = 0; i < lineBitmaps.length; i++) {
			lineBitmaps[i] = null;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.achieve);
		RelativeLayout layoutRoot = (RelativeLayout) findViewById(R.id.archieveLayoutRoot);
		layoutRoot.setBackgroundDrawable(Util
				.loadDrawableFromUrl("menu/archieve/bg.png"));

		ImageView titleBar = (ImageView) findViewById(R.id.archieveTitle);
		titleBar.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"
				+ LocaleConfig.getLocaleDir() + "achievetitle.png"));

		MyImageView backButton = (MyImageView) findViewById(R.id.archieveBack);
		backButton.setTouchAnimation(AnimationPresets.inwardAnim);
		backButton.setOnTouchListener(this);

		ListView listView = (ListView) findViewById(R.id.achievetListView);
		// The adapter keeps this dialog so it can reach cupBitmaps and lineBitmaps while binding
		// rows.
		AchievementListAdapter adapter = new AchievementListAdapter(this,
				activity);
		listView.setAdapter(adapter);

		scrollState = 0;
		listView.setOnScrollListener(this);
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		this.scrollState = scrollState;

	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		// Touches are consumed only while isActive() is false; otherwise the method returns false
		// and does nothing with the event.
		if (!isActive()) {
			// The back button closes the dialog on ACTION_DOWN, on press rather than
			// on release.
			if ((event.getAction() == MotionEvent.ACTION_DOWN)
					&& (view.getId() == R.id.archieveBack)) {
				GameAudio.playSound(0);

				dismiss();
			}
			consumed = true;
		}

		return consumed;
	}
}
