/*
 * Runnable that passes the club dialog's levelAnimation field, read at run time, to
 * Util.runAnimation.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class ClubLevelAnimationTask implements Runnable {

	private ClubDialog target;

	ClubLevelAnimationTask(ClubDialog target) {
		this.target = target;
	}

	@Override
	public final void run() {
		Util.runAnimation(target.levelAnimation);
	}

}
