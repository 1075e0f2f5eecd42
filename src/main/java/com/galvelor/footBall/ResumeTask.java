/*
 * Runs on its own thread, so MainActivity.onResume returns at once. It polls the keyguard without
 * sleeping, then calls resumeScreen on the activity's engine.
 */
package com.galvelor.footBall;

final class ResumeTask implements Runnable {
   private MainActivity activity;
  ResumeTask(MainActivity activity){
	  this.activity = activity;
  }
	public final void run() {
		// 等待锁屏解除后再恢复画面
		while (activity.keyguardManager.inKeyguardRestrictedInputMode())
			;
		activity.gameLoop.resumeScreen();
	}
}
