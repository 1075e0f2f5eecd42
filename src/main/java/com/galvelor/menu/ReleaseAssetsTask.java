package com.galvelor.menu;

import com.galvelor.game.view.Util;

/**
 * Runnable that passes the dialog's levelAnimation to Util.runAnimation when run.
 */
final class ReleaseAssetsTask implements Runnable {

	private ClubDialog target;

	ReleaseAssetsTask(ClubDialog target) {
		this.target = target;
	}

	@Override
	public final void run() {
		Util.runAnimation(target.levelAnimation);
	}

}
