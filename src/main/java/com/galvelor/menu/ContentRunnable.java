package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class ContentRunnable implements Runnable {
	private FacilityDialog owner;

	ContentRunnable(FacilityDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Util.runAnimation(this.owner.playerAnimation);
	}
}
