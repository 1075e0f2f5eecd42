package com.galvelor.city;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.MainActivity;
import com.galvelor.footBall.R;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class SaveTest {

	@After
	public void tearDown() {
		Play.stop();
	}

	/** Presses New Game on the main menu and, with nothing played, ends the first match as won. */
	private static void playFirstMatch(MainActivity activity) {
		activity.findViewById(R.id.menuNewGame).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Play.waitFor(R.layout.game);
		// What the match screen calls at the final whistle: next story step, the club squad, a save.
		GameSave.advanceStep((byte) 0);
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void everyTableAndTextIsLoadedAtStart() throws Exception {
		for (Field field : GameData.class.getDeclaredFields()) {
			if (field.getName().matches(".*(Info|Texts|List|Member|Reward)") && Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		Play.start();
		for (Field field : GameData.class.getDeclaredFields()) {
			if (field.getName().matches(".*(Info|Texts|List|Member|Reward)") && Modifier.isStatic(field.getModifiers())) {
				field.setAccessible(true);
				Object table = field.get(null);
				assertNotNull(field.getName(), table);
				for (int i = 0; i < Array.getLength(table); i++)
					assertNotNull(field.getName() + "[" + i + "]", Array.get(table, i));
			}
		}
	}

	@Test
	public void theMainMenuDrawsDecodedPictures() throws Exception {
		MainActivity activity = Play.start();
		Object menu = field(field(activity, "gameLoop"), "menuScreen");
		Bitmap background = (Bitmap) field(menu, "background");
		assertEquals(480, background.getWidth());
		assertEquals(320, background.getHeight());
		for (int id : new int[] { R.id.menuNewGame, R.id.menuContinue, R.id.menuSet }) {
			Bitmap label = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
			// Bytes that are no picture come out 100 x 100 under Robolectric.
			assertFalse(label.getWidth() == 100 && label.getHeight() == 100);
		}
	}

	@Test
	public void theGameSavedAfterTheFirstMatchComesBackOnTheNextStart() {
		playFirstMatch(Play.start());
		int money = GameSave.getPoints();
		Integer[][] squad = (Integer[][]) GameSave.teamMembers.toArray(new Integer[0][]);
		Play.stop();
		// The next start must read all of it from the stores.
		GameSave.spendPoints(money + 1);
		GameSave.teamMembers.clear();
		GameSave.setCounter(1, 0);

		MainActivity again = Play.start();
		assertEquals(View.VISIBLE, again.findViewById(R.id.menuContinue).getVisibility());
		assertEquals(money, GameSave.getPoints());
		assertArrayEquals(squad, GameSave.teamMembers.toArray(new Integer[0][]));
		assertEquals(1, GameSave.getCounter(1));
		assertEquals(17, GameSave.myTeam);

		// A save made on another phone is not offered.
		Play.stop();
		GameSave.saveText("macAddress", "860000000000002");
		assertEquals(View.GONE, Play.start().findViewById(R.id.menuContinue).getVisibility());
	}

	@Test
	public void energyRecoversOneStepForEveryThreeMinutesSinceTheSave() {
		playFirstMatch(Play.start());
		// The players come out of the match tired, as the match summary stores them.
		for (int i = 0; i < 5; i++) {
			Integer[] player = GameSave.getEntry((byte) 0, i);
			player[3] = 50 + i;
			GameSave.setEntry((byte) 0, i, player);
		}
		GameSave.saveAll();
		// The save was made three steps (9 minutes) and a bit ago.
		GameSave.saveTimestamp("footBallTime", System.currentTimeMillis() - 3 * 180000L - 100000L);
		Play.stop();

		Play.start();
		for (int i = 0; i < 5; i++)
			assertEquals(53 + i, ((SpriteState) GameSave.getUnit((byte) 0, i)).getCondition());

		// Saved again at once, the recovered energy is kept.
		GameSave.saveAll();
		Play.stop();
		Play.start();
		for (int i = 0; i < 5; i++)
			assertEquals(53 + i, ((SpriteState) GameSave.getUnit((byte) 0, i)).getCondition());
	}

	@Test
	public void missingStoresReadAsNothingSaved() throws Exception {
		Play.start();
		assertEquals(0, GameSave.loadTimestamp("footBallTime"));
		assertFalse(GameSave.loadStory("footBallStory"));
		assertFalse(GameSave.loadTeachFlags("footBallTeach"));
		assertFalse(GameSave.loadMessages("footballsms"));
	}
}
