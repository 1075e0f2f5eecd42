package com.galvelor.city;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.custom.MyActivity;
import com.galvelor.effect.Sprite;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.Clock;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.MainActivity;
import com.galvelor.footBall.R;
import com.galvelor.menu.GetPersonDialog;
import com.galvelor.menu.MatchSummaryDialog;
import com.galvelor.menu.MenuDialog;
import com.galvelor.menu.MidfieldDialog;
import com.galvelor.menu.ShopDialog;
import com.galvelor.resource.ImageUtil;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class MatchTest {

	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void newGamePlaysTheFirstMatchToTheSummaryAndBackToTheCity() throws Exception {
		MatchScreen match = startMatch();
		View surface = MyActivity.getInstance().findViewById(R.id.gameSurfaceView);
		GameEngine engine = (GameEngine) shadowOf(surface).getOnTouchListener();
		List<Sprite> home = Arrays.asList(match.homePlayers);
		List<Sprite> away = Arrays.asList(match.awayPlayers);

		// Kick-off: the user's side has the ball in the centre and passes it on.
		assertArrayEquals(new int[]{0, 0}, MatchScreen.scores);
		assertTrue(home.contains(match.getHolder()));
		Sprite shooter = homeHolder(match);

		// Before the left goal with the keeper out of the way, the shoot button scores.
		shooter.setPosition(400, 0, 438);
		match.awayPlayers[0].setPosition(700, 0, 300);
		press(surface, 470, 310);
		for (int i = 0; i < 20 && MatchScreen.scores[0] == 0; i++)
			match.tick();
		assertArrayEquals(new int[]{1, 0}, MatchScreen.scores);
		assertEquals(1, GameSave.shots);
		engine.draw(new javax.a.a.Graphics(new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.RGB_565))));

		// The other side kicks off; then a tap on the pitch above the ball sends the user's player
		// nearest to it up there instead of after the ball, while the others run on their own.
		for (int i = 0; i < 40; i++)
			match.tick();
		assertEquals(0, match.getMatchState());
		assertTrue(away.contains(match.getHolder()));
		for (int i = 0; i < 60 && match.getMatchState() == 0; i++)
			match.tick();
		assertEquals(1, match.getMatchState());
		Sprite player = match.getPlayerByDistance((byte) 0, false, (byte) 0);
		int startZ = player.getZ();
		int[] awayX = new int[5];
		for (int i = 0; i < 5; i++)
			awayX[i] = match.awayPlayers[i].getX();
		press(surface, 240, 40);
		for (int i = 0; i < 10; i++)
			match.tick();
		assertTrue(player.getZ() < startZ - 60);
		int moved = 0;
		for (int i = 0; i < 5; i++)
			moved += match.awayPlayers[i].getX() != awayX[i] ? 1 : 0;
		assertTrue(moved > 0);

		// Half time: the midfield dialog shows the score; its next button starts the second half.
		Clock.startTime = System.currentTimeMillis() - 90001;
		match.tick();
		assertEquals(7, match.getMatchState());
		Dialog midfield = ShadowDialog.getLatestDialog();
		assertTrue(midfield instanceof MidfieldDialog);
		assertTrue(midfield.isShowing());
		assertEquals(Arrays.asList("1", "colon", "0"), figures(midfield.findViewById(R.id.midScoreText)));
		View next = midfield.findViewById(R.id.midNextSite);
		touch(next, MotionEvent.ACTION_DOWN, 0, 0);
		touch(next, MotionEvent.ACTION_UP, 0, 0);
		assertFalse(midfield.isShowing());
		assertEquals(1, match.half);
		assertEquals(0, match.getMatchState());
		assertTrue(away.contains(match.getHolder()));
		for (int i = 0; i < 10; i++)
			match.tick();

		// The final whistle: the summary pays the money it shows and lists the five who played with
		// their levels (the stars of the first match are at the top level already).
		int money = GameSave.getPoints();
		MatchSummaryDialog summary = finalWhistle(match);
		// The bonus and the new balance; an achievement may pay more on top.
		int bonus = number(summary.findViewById(R.id.summary0MoneyText));
		assertTrue(bonus > 0);
		assertEquals(money + bonus, number(summary.findViewById(R.id.summary0MoneyNumText)));
		assertTrue(summary.findViewById(R.id.summary0MoneyNumText).getLeft() > summary.findViewById(R.id.summary0MoneyText).getRight());
		assertTrue(GameSave.getPoints() >= money + bonus);
		assertEquals(5, ((ListView) summary.findViewById(R.id.summary0ListView)).getAdapter().getCount());
		// The follow-ups (recruit offer, achievements) are closed by their own buttons.
		for (int i = 0; i < 10 && ShadowDialog.getLatestDialog() != summary; i++) {
			Dialog top = ShadowDialog.getLatestDialog();
			if (!top.isShowing())
				break;
			if (top instanceof GetPersonDialog) {
				touch(top.findViewById(R.id.getPersonBack), MotionEvent.ACTION_DOWN, 0, 0);
			} else {
				View right = top.findViewById(R.id.tipsButtonR);
				touch(right.getVisibility() == View.VISIBLE ? right : top.findViewById(R.id.tipButtonL), MotionEvent.ACTION_DOWN, 0, 0);
			}
			Play.idle(300);
		}
		int paid = GameSave.getPoints();

		// Back leaves the match for the city, with the progress saved.
		View back = summary.findViewById(R.id.summary0Back);
		touch(back, MotionEvent.ACTION_DOWN, 0, 0);
		touch(back, MotionEvent.ACTION_UP, 0, 0);
		assertEquals(-1, GameEngine.state);
		assertEquals(R.layout.city, GameEngine.stateArg);
		assertEquals(1, GameSave.level);
		// What the saves hold comes back on a load.
		GameSave.gainPoints(-paid);
		assertTrue(GameSave.loadStory("footBallStory") && GameSave.loadGame("footBall"));
		assertEquals(1, GameSave.level);
		assertEquals(paid, GameSave.getPoints());
		GameEngine.running = true;
		new Thread(engine).start();
		Play.waitFor(R.layout.city);
	}

	@Test
	public void skillButtonLaunchesASkillShotOnlyWithFullEnergy() throws Exception {
		MatchScreen match = startMatch();
		View surface = MyActivity.getInstance().findViewById(R.id.gameSurfaceView);
		SpriteState holder = (SpriteState) homeHolder(match);
		// Without energy the (unlit) skill button does nothing: the holder keeps the ball.
		holder.setEnergy(0);
		press(surface, 450, 230);
		match.tick();
		assertSame(holder, match.getHolder());
		assertFalse(match.isFrozen());
		for (Sprite effect : match.counterEffects)
			assertFalse(effect.isActive());

		// With a full bar it stops play for the skill's cut-in and the ball goes off with the skill.
		holder.setEnergy(holder.getSkillCost());
		match.tick();
		press(surface, 450, 230);
		match.tick();
		assertTrue(match.isFrozen());
		assertTrue(holder.getEnergy() < holder.getSkillCost());
		boolean skill = false;
		for (int i = 0; i < 100 && !skill; i++) {
			match.tick();
			for (Sprite effect : match.skillEffects)
				skill |= effect.isActive();
		}
		assertTrue(skill);
		assertNull(match.getHolder());
	}

	@Test
	public void menuButtonStopsPlayOpensTheShopAndBackResumes() throws Exception {
		MatchScreen match = startMatch();
		View surface = MyActivity.getInstance().findViewById(R.id.gameSurfaceView);
		press(surface, 450, 15);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu instanceof MenuDialog);
		assertTrue(menu.isShowing());
		// Its first button, the shop's, shows the buy picture.
		assertTrue(ImageUtil.loadImage("menu/system/0.png").sameAs(((BitmapDrawable) ((ImageView) menu.findViewById(R.id.menu0)).getDrawable()).getBitmap()));
		Play.tap(menu.findViewById(R.id.menu0));
		Dialog shop = ShadowDialog.getLatestDialog();
		assertTrue(shop instanceof ShopDialog);
		assertTrue(shop.isShowing());
		Play.tap(shop.findViewById(R.id.shopBack));
		assertFalse(shop.isShowing());
		// The kick-off waits while the menu is open, and is taken once Back closes it.
		for (int i = 0; i < 60; i++)
			match.tick();
		assertEquals(0, match.getMatchState());
		Play.tap(menu.findViewById(R.id.menuBack));
		assertFalse(menu.isShowing());
		homeHolder(match);
	}

	@Test
	public void wonMatchOfTheSquadGivesExperienceAndTheRecruitOfferBuysTheOpponentsPlayer() throws Exception {
		// The story up to the challenge after the friendly, as won matches: the club's own squad
		// (its players at level 0) against team 2, whose player 13 is offered to the winner.
		MainActivity activity = Play.start();
		GameSave.initNewGame();
		while (GameSave.level < 2)
			GameSave.advanceStep((byte) 0);
		Integer[][] before = new Integer[5][];
		for (int i = 0; i < 5; i++)
			before[i] = GameSave.getEntry((byte) 0, GameSave.indexOfValue((byte) 0, GameSave.ownLineup[i])).clone();
		View surface = activity.findViewById(R.id.gameSurfaceView);
		((GameEngine) shadowOf(surface).getOnTouchListener()).setState(-1, R.layout.game);
		MatchScreen match = enterMatch(activity);

		// A lead to win by (scoring is the first test's path; this squad's corner shots may go wide).
		MatchScreen.scores[0] = 1;
		Clock.startTime = System.currentTimeMillis() - 90001;
		match.tick();
		Play.tap(ShadowDialog.getLatestDialog().findViewById(R.id.midNextSite));
		finalWhistle(match);
		// Each player who played gains experience (level, points) and tires (energy).
		for (int i = 0; i < 5; i++) {
			Integer[] after = GameSave.getEntry((byte) 0, GameSave.indexOfValue((byte) 0, before[i][0]));
			assertTrue(after[1] > before[i][1] || after[1].equals(before[i][1]) && after[2] > before[i][2]);
			assertTrue(after[3] < before[i][3]);
		}

		Play.idle(300);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(offer instanceof GetPersonDialog);
		assertEquals(-1, GameSave.indexOfValue((byte) 0, 13));
		int money = GameSave.getPoints();
		Play.tap(offer.findViewById(R.id.marketBuyView));
		assertTrue(GameSave.indexOfValue((byte) 0, 13) != -1);
		assertTrue(GameSave.getPoints() < money);
	}

	@Test
	public void timeInTheExitDialogOfTheBackKeyIsNotPlayed() throws Exception {
		MatchScreen match = startMatch();
		MyActivity activity = MyActivity.getInstance();
		for (int i = 0; i < 10; i++)
			match.tick();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) activity.noticeDialog;
		assertTrue(exit.isShowing());
		// A minute in the dialog, then Cancel.
		Clock.startTime -= 60000;
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle(50);
		match.tick();
		assertTrue(MatchScreen.elapsedTime() < 30000);
	}

	/**
	 * Starts the game, touches New Game and lets the loop build the match; then stops the loop, so
	 * the caller runs the frames itself.
	 */
	static MatchScreen startMatch() throws Exception {
		MainActivity activity = Play.start();
		touch(activity.findViewById(R.id.menuNewGame), MotionEvent.ACTION_DOWN, 0, 0);
		return enterMatch(activity);
	}

	/** Waits for the match the engine builds, and stops the loop. */
	private static MatchScreen enterMatch(MainActivity activity) throws Exception {
		Play.waitFor(R.layout.game);
		GameEngine.running = false;
		Play.idle(150);
		// The engine is the views' touch listener; the match is the screen it holds for the layout.
		View surface = activity.findViewById(R.id.gameSurfaceView);
		GameEngine engine = (GameEngine) shadowOf(surface).getOnTouchListener();
		Field screen = GameEngine.class.getDeclaredField("gameScreen");
		screen.setAccessible(true);
		return (MatchScreen) screen.get(engine);
	}

	/** Runs the frames until play is on and a player of the user's side has the ball; returns him. */
	static Sprite homeHolder(MatchScreen match) {
		for (int i = 0; i < 60 && match.getMatchState() == 0; i++)
			match.tick();
		assertEquals(1, match.getMatchState());
		List<Sprite> home = Arrays.asList(match.homePlayers);
		for (int i = 0; i < 200 && !home.contains(match.getHolder()); i++)
			match.tick();
		Sprite holder = (Sprite) match.getHolder();
		assertTrue(home.contains(holder));
		return holder;
	}

	/** Blows the final whistle of the second half and waits for the summary. */
	private static MatchSummaryDialog finalWhistle(MatchScreen match) {
		Clock.startTime = System.currentTimeMillis() - 180001;
		match.tick();
		assertEquals(8, match.getMatchState());
		for (int i = 0; i < 32; i++)
			match.tick();
		Play.idle(100);
		MatchSummaryDialog summary = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof MatchSummaryDialog)
				summary = (MatchSummaryDialog) dialog;
		assertNotNull(summary);
		assertTrue(summary.isShowing());
		return summary;
	}

	/** A press and release of a match button at back-buffer coordinates. */
	static void press(View surface, int x, int y) {
		touch(surface, MotionEvent.ACTION_DOWN, x, y);
		touch(surface, MotionEvent.ACTION_UP, x, y);
	}

	/** A touch at back-buffer coordinates, in the screen pixels a view receives. */
	private static void touch(View view, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * MyActivity.bufferScaleX, y * MyActivity.bufferScaleY, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static int number(TextView view) {
		return Integer.parseInt(String.join("", figures(view)));
	}

	/** The names of the figure pictures a text shows, e.g. "1", "colon", "0". */
	private static List<String> figures(TextView view) {
		Spanned text = (Spanned) view.getText();
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		String[] names = new String[spans.length];
		for (int i = 0; i < spans.length; i++) {
			String source = spans[i].getSource();
			names[i] = source.substring(source.lastIndexOf('/') + 1, source.lastIndexOf('.'));
		}
		return Arrays.asList(names);
	}
}
