/*
 * Runnable that passes the footballer dialog's totalEnergyAnimation field, read when run rather
 * than when built, to Util.runAnimation.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class FootballerEnergyAnimationTask implements Runnable {

	private FootballerInfoDialog target;

	FootballerEnergyAnimationTask(FootballerInfoDialog target) {
		this.target = target;
	}

	@Override
	public final void run() {
		Util.runAnimation(target.totalEnergyAnimation);
	}

}
