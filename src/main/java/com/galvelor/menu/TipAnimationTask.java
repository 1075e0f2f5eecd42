/*
 * Runnable that starts the owner GuideTip's tipAnimation through Util.runAnimation each time it
 * runs.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class TipAnimationTask implements Runnable {
	private GuideTip owner;

	TipAnimationTask(final GuideTip owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		Util.runAnimation(this.owner.tipAnimation);
	}
}
