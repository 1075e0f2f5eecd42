/*
 * Drives MainActivity under Robolectric through the Play helpers and checks the statics
 * GameEngine.state, GameEngine.running and GameSave after each step. The tests cover the main
 * menu's buttons, the back-key confirm and the new-game and continue paths with and without a
 * save. They also cover the settings volume bars, music across pause and resume, outgoing links,
 * and the loop thread's life across destroy and pause. Saves are made by calling
 * GameSave.advanceStep after a New Game, then stopping and starting again. Play.stop after every
 * test ends the loop thread, so each Play.start begins fresh.
 */
package com.galvelor.footBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;


import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.city.GameAudio;
import com.galvelor.city.GameSave;
import com.galvelor.game.view.Util;
import com.galvelor.menu.OperationDialog;
import com.galvelor.menu.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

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
		// With no save, Continue is hidden; startWithASave makes it visible.
		assertEquals(View.GONE, activity.findViewById(R.id.menuContinue).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuSet).getVisibility());
	}

	@Test
	public void backKeyAsksFirstAndItsOkEndsTheLoopAndTheMusic() {
		playAllMusic();
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of every MediaPlayer created from here on, so musicPlays can look
		// for one in the STARTED state.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity activity = Play.start();
		assertTrue(musicPlays(players));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.noticeDialog.isShowing());
		assertFalse(activity.isFinishing());
		((android.app.AlertDialog) activity.noticeDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Play.idle(100);
		assertFalse(GameEngine.running);
		assertTrue(activity.isFinishing());
		assertFalse(musicPlays(players));
	}

	@Test
	public void newGameWithoutASaveGoesStraightIntoTheFirstMatch() {
		MainActivity activity = Play.start();
		Play.tap(activity.findViewById(R.id.menuNewGame));
		Play.waitFor(R.layout.game);
		assertEquals(R.layout.game, GameEngine.state);
		// Level 0 means no match has been finished yet.
		assertEquals(0, GameSave.level);
	}

	@Test
	public void continueFromASaveOpensTheCity() {
		MainActivity activity = startWithASave();
		View continueButton = activity.findViewById(R.id.menuContinue);
		assertEquals(View.VISIBLE, continueButton.getVisibility());
		Play.tap(continueButton);
		Play.waitFor(R.layout.city);
		assertEquals(R.layout.city, GameEngine.state);
	}

	@Test
	public void newGameWithASaveAsksFirstAndOkStartsAgain() {
		MainActivity activity = startWithASave();
		Play.tap(activity.findViewById(R.id.menuNewGame));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof PromptDialog && ask.isShowing());
		// The prompt appears over the menu, and the state stays on the menu until tipButtonL is
		// tapped.
		assertEquals(R.layout.menu, GameEngine.state);
		Play.tap(ask.findViewById(R.id.tipButtonL));
		Play.waitFor(R.layout.game);
		// advanceStep in startWithASave had moved the level on, so 0 here shows the new game reset
		// it.
		assertEquals(0, GameSave.level);
	}

	@Test
	public void settingsBarsSetTheVolumesAndNoMusicStopsIt() {
		playAllMusic();
		MainActivity activity = Play.start();
		assertTrue(GameAudio.isMusicPlaying());
		Play.tap(activity.findViewById(R.id.menuSet));
		Dialog settings = ShadowDialog.getLatestDialog();
		assertTrue(settings instanceof OperationDialog && settings.isShowing());
		SeekBar music = settings.findViewById(R.id.ssb0);
		SeekBar effects = settings.findViewById(R.id.ssb1);
		music.setProgress(40);
		effects.setProgress(30);
		// Bar progress goes into the volumes one to one: progress 40 reads back as 40f.
		assertEquals(40f, GameAudio.getMusicVolume(), 0f);
		assertEquals(30f, GameAudio.getEffectVolume(), 0f);
		// Music bar at 0 stops the music, and any later nonzero value starts it again.
		music.setProgress(0);
		assertFalse(GameAudio.isMusicPlaying());
		music.setProgress(50);
		assertTrue(GameAudio.isMusicPlaying());
		Play.tap(settings.findViewById(R.id.operationBack));
		assertFalse(settings.isShowing());
	}

	@Test
	public void leavingTheAppStopsTheMenuMusicAndComingBackPlaysIt() {
		playAllMusic();
		MainActivity activity = Play.start();
		assertTrue(GameAudio.isMusicPlaying());
		Instrumentation system = new Instrumentation();
		// Pause plus stop, as when the user leaves the app, must silence the menu music; restart,
		// start and resume must bring it back.
		system.callActivityOnPause(activity);
		system.callActivityOnStop(activity);
		assertFalse(GameAudio.isMusicPlaying());
		system.callActivityOnRestart(activity);
		system.callActivityOnStart(activity);
		system.callActivityOnResume(activity);
		Play.idle(100);
		assertTrue(GameAudio.isMusicPlaying());
		assertEquals(R.layout.menu, GameEngine.state);
	}

	@Test
	public void giftBoxOpensTheLink() {
		MainActivity activity = Play.start();
		Play.tap(activity.findViewById(R.id.boxImageView));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(activity.getString(R.string.url), link.getDataString());
	}

	@Test
	public void aSecureLinkOpensLikeAPlainOne() {
		MainActivity activity = Play.start();
		// launchUri must take https the same way as http, keeping the string unchanged in the VIEW
		// intent.
		Util.launchUri(activity, "https://www.example.com/");
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://www.example.com/", link.getDataString());
	}

	@Test
	public void destroyingTheActivityEndsItsLoopAndANewStartRunsItsOwn() {
		MainActivity activity = Play.start();
		Instrumentation system = new Instrumentation();
		system.callActivityOnPause(activity);
		system.callActivityOnStop(activity);
		system.callActivityOnDestroy(activity);
		long end = System.currentTimeMillis() + 5000;
		// The loop thread ends some time after onDestroy, so this polls for up to 5 seconds before
		// checking that none remain.
		while (Play.loopThreads() > 0 && System.currentTimeMillis() < end)
			Play.idle(20);
		assertEquals(0, Play.loopThreads());
		Play.start();
		// A fresh start must run exactly one loop thread, not one next to a leftover one.
		assertEquals(1, Play.loopThreads());
	}

	@Test
	public void aPausedLoopRunsARequestedFrameAndGoesOnWhenUnpaused() {
		GameEngine loop = Play.start().gameLoop;
		loop.togglePause();
		// The paused loop waits long enough to be compiled, as in a long pause on a phone.
		Play.idle(3000);
		// setState(-1, menu) leaves the state at -1 until the loop runs a frame; while paused none
		// runs, so 300 ms later it still reads -1.
		loop.setState(-1, R.layout.menu);
		Play.idle(300);
		assertEquals(-1, GameEngine.state);
		// requestFrame lets the paused loop run a frame, which moves the state on to the menu.
		loop.requestFrame();
		Play.waitFor(R.layout.menu);
		// Unpaused, the loop reaches the menu on its own, and Play.stop must still end its thread.
		loop.togglePause();
		loop.setState(-1, R.layout.menu);
		Play.waitFor(R.layout.menu);
		Play.stop();
		assertEquals(0, Play.loopThreads());
	}

	/** Plays New Game, saves as the first match's final whistle does, and starts the game again. */
	private static MainActivity startWithASave() {
		Play.tap(Play.start().findViewById(R.id.menuNewGame));
		Play.waitFor(R.layout.game);
		GameSave.advanceStep((byte) 0);
		// Stopping and starting again makes the new activity read the save from the stores, which
		// is what shows Continue.
		Play.stop();
		return Play.start();
	}

	private static boolean musicPlays(List<ShadowMediaPlayer> players) {
		// Paused, stopped or unprepared players count as not playing; only the STARTED state does.
		return players.stream().anyMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED);
	}

	/** Every music asset opens as a playable track, as on a phone. */
	private static void playAllMusic() {
		// MediaInfo(60000, 0) gives each source a 60-second duration and no preparation delay, so
		// the shadow players can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}
}
