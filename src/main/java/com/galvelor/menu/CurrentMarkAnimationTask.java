/*
 * Runnable that passes the league adapter's dialog animation, read when run, to Util.runAnimation.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class CurrentMarkAnimationTask implements Runnable {
	private LeagueListAdapter owner;

	CurrentMarkAnimationTask(LeagueListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Util.runAnimation(this.owner.dialog.animation);
	}
}
