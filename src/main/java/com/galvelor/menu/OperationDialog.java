/*
 * Sound settings screen: two seek bars start from GameAudio's music and effect volume and share
 * one VolumeSeekListener built with this dialog, while two text views show each bar's value as
 * image digits. Back closes the dialog.
 */
package com.galvelor.menu;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.Util;
import com.galvelor.city.GameAudio;

public final class OperationDialog extends BaseDialog {
	/**
	 * Package-visible text views showing the two bar values; release clears them.
	 */
	TextView firstValueText;
	TextView secondValueText;

	public OperationDialog(MyActivity myActivity, ByteListener byteListener) {
		super(myActivity, R.style.translucentMid, byteListener);
	}

	@Override
	public final void init() {

	}

	@Override
	public final void release() {
		firstValueText = null;
		secondValueText = null;
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.operation);
		((RelativeLayout) super.findViewById(R.id.operationLayout))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/bg0.png"));
		final SeekBar ssb0 = (SeekBar) this.findViewById(R.id.ssb0);
		final SeekBar ssb1 = (SeekBar) this.findViewById(R.id.ssb1);
		this.firstValueText = (TextView) this
				.findViewById(R.id.operationTextView1);
		this.secondValueText = (TextView) this
				.findViewById(R.id.operationTextView2);
		// The listener is attached before setProgress, so a setProgress that changes the value
		// also reaches it, with fromUser false.
		final VolumeSeekListener volumeSeekListener = new VolumeSeekListener(
				this);
		ssb0.setOnSeekBarChangeListener(volumeSeekListener);
		ssb1.setOnSeekBarChangeListener(volumeSeekListener);
		// The volume is cast to int because a seek bar takes only whole progress values.
		ssb0.setProgress((int) GameAudio.getMusicVolume());
		ssb1.setProgress((int) GameAudio.getEffectVolume());
		// The texts are read back from getProgress, so they show the value after the bar clamps it
		// to its range.
		this.firstValueText
				.setText(Util
						.buildImageText((byte) 1, "menu/figure/big/",
								ssb0.getProgress(), 0));
		this.secondValueText
				.setText(Util
						.buildImageText((byte) 1, "menu/figure/big/",
								ssb1.getProgress(), 0));
		final MyImageView backButton = (MyImageView) this
				.findViewById(R.id.operationBack);
		backButton.setTouchAnimation(AnimationPresets.inwardAnim);
		backButton.setOnTouchListener(this);
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		// While isActive() is true the touch is not consumed.
		if (this.isActive()) {
			return false;
		}
		switch (motionEvent.getAction()) {
		// Unlike the summary dialogs, Back reacts on ACTION_DOWN, so it closes as soon as the
		// finger lands.
		case MotionEvent.ACTION_DOWN:
			switch (view.getId()) {
			default:
				break;
			case R.id.operationBack:
				this.dismiss();
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
