/*
 * Runnable that hands the facility dialog's playerAnimation, read when run, to Util.runAnimation.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class PlayerAnimationTask implements Runnable {
	private FacilityDialog owner;

	PlayerAnimationTask(FacilityDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Util.runAnimation(this.owner.playerAnimation);
	}
}
