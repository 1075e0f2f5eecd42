package com.galvelor.footBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {

	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void startShowsTheLogoThenTheMainMenuWithItsButtons() {
		MainActivity activity = Play.start();
		assertEquals(R.layout.menu, GameEngine.state);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuNewGame).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.menuContinue).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuSet).getVisibility());
	}

	@Test
	public void backKeyAsksFirstAndItsOkEndsTheLoop() {
		MainActivity activity = Play.start();
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.noticeDialog.isShowing());
		assertFalse(activity.isFinishing());
		((android.app.AlertDialog) activity.noticeDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(100);
		assertFalse(GameEngine.running);
		assertTrue(activity.isFinishing());
	}
}
