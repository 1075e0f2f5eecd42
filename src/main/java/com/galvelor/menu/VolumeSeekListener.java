package com.galvelor.menu;

import android.widget.SeekBar;

import com.galvelor.city.GameAudio;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

/**
 * Routes changes from the ssb0 and ssb1 bars to GameAudio and echoes each value in the owner's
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
				// While no music plays, a positive value calls resumeMusic and not setMusicVolume;
				// zero calls pauseMusic.
				if (!GameAudio.isMusicPlaying()) {
					GameAudio.resumeMusic();
				} else {
					GameAudio.setMusicVolume(progress);
				}
			} else {
				GameAudio.pauseMusic();
			}
		} else if (seekBar.getId() == R.id.ssb1) {
			owner.secondValueText.setText(Util.buildImageText((byte) 1, "menu/figure/big/", progress, 0));
			GameAudio.setSoundVolume(progress);
			GameAudio.playSound(0);
		}//progress为seekbar当前值
	}
	@Override//此方法是当拖动seekbar开始的时候触发，本例中没有用，所以为空
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override//此方法是当拖动seekbar结束的时候触发，本例中没有用，所以为空
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
