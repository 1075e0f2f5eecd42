package com.galvelor.menu;

import android.widget.SeekBar;

import com.galvelor.city.AudioManager2;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

/**
 * Routes changes from the ssb0 and ssb1 bars to AudioManager2 and echoes each value in the owner's
 * text.
 */
final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	private OperationDialog owner;
	VolumeSeekListener(OperationDialog owner) {
		this.owner = owner;
	}
	@Override
	//此方法是当seekbar的值改变时将触发的 
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (seekBar.getId() == R.id.ssb0) {
			owner.firstValueText.setText(Util.buildImageText((byte) 1, "menu/figure/big/", progress, 0));
			if (progress > 0) {
				// While AudioManager2 is disabled, a positive value calls reset and not setVolume;
				// zero calls resume.
				if (!AudioManager2.isMusicPlaying()) {
					AudioManager2.resumeMusic();
				} else {
					AudioManager2.setMusicVolume(progress);
				}
			} else {
				AudioManager2.pauseMusic();
			}
		} else if (seekBar.getId() == R.id.ssb1) {
			owner.secondValueText.setText(Util.buildImageText((byte) 1, "menu/figure/big/", progress, 0));
			AudioManager2.setSoundVolume(progress);
			AudioManager2.playSound(0);
		}//progress为seekbar当前值
	}
	@Override//此方法是当拖动seekbar开始的时候触发，本例中没有用，所以为空
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override//此方法是当拖动seekbar结束的时候触发，本例中没有用，所以为空
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
