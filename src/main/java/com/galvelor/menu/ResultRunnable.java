package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class ResultRunnable implements Runnable {
	private LeagueListAdapter owner;

	ResultRunnable(LeagueListAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Util.runAnimation(this.owner.dialog.animation);
	}
}
