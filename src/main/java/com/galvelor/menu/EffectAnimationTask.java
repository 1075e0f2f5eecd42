/*
 * Runnable that hands each entry of the reward dialog's effectAnims to Util.runAnimation in index
 * order.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class EffectAnimationTask implements Runnable{

	private RewardDialog owner;

	EffectAnimationTask(RewardDialog owner) {
		this.owner=owner;
	}

	@Override
	public final void run() {
		// effectAnims must be filled before this runs.
		for (int n = 0; n < owner.effectAnims.length; n++) {
			Util.runAnimation(owner.effectAnims[n]);
		}
	}

}
