package com.galvelor.footBall;

/**
 * Posted to the UI thread by the loop while the state is -1: releases the old screen, builds the
 * one named by stateArg and makes it the current state.
 */
final class ViewSetupTask implements Runnable {
	private GameEngine engine;

	ViewSetupTask(GameEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		// The loop posts on every pass while -1, so later copies find the work done.
		if (GameEngine.state != -1)
			return;
		// Released before the switch, because a reload of the same screen uses the same id.
		engine.releaseScreen(GameEngine.previousState);
		engine.switchScreen(GameEngine.stateArg);
		engine.setState(GameEngine.stateArg, GameEngine.stateArg);
	}
}
