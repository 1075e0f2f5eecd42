/*
 * Shows a help screen of sixteen localized images in a horizontal list, with a back button that
 * closes it. init loads the bitmaps into helpImages, onCreate builds the layout and gives the list
 * an ImageListAdapter built from this dialog, and release empties the array slots.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.HorizontialListView;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

public final class HelpDialog extends BaseDialog {
	/**
	 * Package-visible rather than private; one slot per help page, filled by init and cleared by
	 * release.
	 */
	Bitmap[] helpImages;

	public HelpDialog(MyActivity activity, ByteListener listener) {
		super(activity, R.style.translucentMid, listener);
	}

	@Override
	public final void init() {
		// The count of 16 fixes which files are requested: the locale directory's 0.png through
		// 15.png.
		helpImages = new Bitmap[16];
		for (int i = 0; i < this.helpImages.length; i++) {
			this.helpImages[i] = ImageUtil.loadImage("menu/help/" + LocaleConfig.localeDir
					+ i + ".png");
		}
	}

	@Override
	public final void release() {
		// Slots are nulled but the array keeps its length of 16, so init has to run again before
		// the images are used.
		for (int i = 0; i < this.helpImages.length; i++) {
			this.helpImages[i] = null;
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.helpLayoutBg);
		layout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg0.png"));
		MyImageView mb = (MyImageView) findViewById(R.id.helpBack);
		mb.setTouchAnimation(AnimationPresets.inwardAnim);
		mb.setOnTouchListener(this);
		HorizontialListView list = (HorizontialListView) findViewById(R.id.helpListView);
		list.setListAdapter(new ImageListAdapter(this,
				activity));
		// The list starts on its fourth entry, index 3.
		list.setSelection(3);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// While isActive() is true the touch is left unconsumed; otherwise every event is consumed
		// and only a finger lift on the back button dismisses.
		if (isActive()) {
			return false;
		} else {
			int id = view.getId();
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				switch (id) {
				case R.id.helpBack:
					dismiss();
					break;
				}
				break;
			}
			return true;
		}
	}
}
