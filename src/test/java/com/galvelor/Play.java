package com.galvelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.menu.PromptDialog;
import com.galvelor.footBall.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game as Android does and runs its loop until a screen is up. */
public final class Play {

	private Play() {
	}

	/** Starts MainActivity on a phone with a device id, and waits for the main menu. */
	public static MainActivity start() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		// Each test is a new start of the process: no screen yet.
		GameEngine.state = 0;
		// The ad loader's requests go to a closed port on this machine, unless a test serves them.
		if (System.getProperty("http.proxyHost") == null) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", "9");
		}
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(R.layout.menu);
		return activity;
	}

	/** Runs the UI thread while the loop thread works, until the given screen is set up. */
	public static void waitFor(int layout) {
		long end = System.currentTimeMillis() + 20000;
		while (GameEngine.state != layout) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("screen " + layout + " not reached, state " + GameEngine.state);
			idle(20);
		}
		idle(100);
	}

	/** Lets the loop thread run for a while, running what it posts to the UI thread. */
	public static void idle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses and releases the view, as a finger does, and lets the game run. */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		idle(100);
	}

	/** Answers every prompt that is up with its left button. */
	public static void closePrompts() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof PromptDialog && dialog.isShowing())
				tap(dialog.findViewById(R.id.tipButtonL));
	}

	/** Ends the loop thread, as leaving the game does. */
	public static void stop() {
		GameEngine.running = false;
		long end = System.currentTimeMillis() + 10000;
		while (loopThreads() > 0 && System.currentTimeMillis() < end)
			idle(20);
	}

	/** The threads that run the frame loop now. */
	public static int loopThreads() {
		int count = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement e : stack)
				if (e.getClassName().equals(GameEngine.class.getName()) && e.getMethodName().equals("run"))
					count++;
		return count;
	}
}
