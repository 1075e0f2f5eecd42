/*
 * Shows a full-screen ad whose background is the image held by the activity's helper object.
 * onCreate inflates the layout, loads the locale-specific cancel and download button images, and
 * routes both buttons to onClick. Cancel dismisses the dialog. Download opens the helper's third
 * link segment and then sends request 103. release clears the helper's image, and any key press
 * closes the dialog.
 */
package com.galvelor.menu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;

/**
 * 游戏广告
 */
public final class AdDialog extends BaseDialog {
	
	public AdDialog(MyActivity activity) {
		super(activity, R.style.translucentMid1, null);
	}

	@Override
	public final void init() {
	}

	@Override
	public final void release() {
		// onCreate reads this same helper field for the background, so the image belongs to the
		// helper and is cleared only here.
		activity.tapjoyHelper.image = null;
	}

	@Override
	public final void onClick(View view) {
		super.onClick(view);
		// Clicks do nothing while isActive() is true, but the base class's onClick has already run
		// in either case.
		if (isActive()) {
			return;
		} else {
			switch (view.getId()) {
			case R.id.adcancel:
				dismiss();
				break;
			case R.id.addownload:
				// Any failure to open the link is swallowed, so request(103) still runs.
				try {
					Util.launchUri(activity, activity.tapjoyHelper.segments[2]);
				} catch (Exception e) {
				}
				activity.tapjoyHelper.request((byte) 103);
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.everyad);
    	RelativeLayout rl = (RelativeLayout) findViewById(R.id.everyAdLayout);
    	rl.setBackgroundDrawable(Util.toDrawable(activity.tapjoyHelper.image));
    	MyImageView cancel = (MyImageView) findViewById(R.id.adcancel);
    	cancel.setTouchAnimation(AnimationPresets.inwardAnim);
    	cancel
    			.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"
    					+ LocaleConfig.getLocaleDir() + "adcancel.png"));
    	cancel.setOnClickListener(this);
    	MyImageView download = (MyImageView) findViewById(R.id.addownload);
    	download.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"
    			+ LocaleConfig.getLocaleDir() + "addown.png"));
    	download.setTouchAnimation(AnimationPresets.inwardAnim);
    	download.setOnClickListener(this);
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		dismiss();
		// dismiss runs before any check of keyCode, so every key closes the ad, not only back;
		// returning false reports the key as unhandled.
		return false;
	}
	
	
}
