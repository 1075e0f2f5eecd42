/*
 * Runnable that passes the target board's current animation field to Util.runAnimation when run.
 */
package com.galvelor.menu;

import com.galvelor.game.view.Util;

final class ButtonAnimationTask implements Runnable {

	private ButtonBoard target;

	ButtonAnimationTask(ButtonBoard target) {
		this.target = target;
	}

	@Override
	public final void run() {
		Util.runAnimation(target.animation);
	}

}
