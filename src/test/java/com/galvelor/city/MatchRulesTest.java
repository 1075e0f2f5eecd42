package com.galvelor.city;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.custom.MyActivity;
import com.galvelor.effect.Sprite;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.R;
import com.galvelor.game.view.GameLayer;
import com.galvelor.resource.MathUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The rules of ball and players, on the match the game builds after New Game. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class MatchRulesTest {

	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void shotLaunchedThroughTheActorFliesThroughItsTarget() throws Exception {
		MatchScreen match = MatchTest.startMatch();
		Sprite ball = match.ball;
		Sprite kicker = match.homePlayers[2];
		ball.reset(500, 0, 438, (byte) 1, (byte) 0);
		((SpriteState) kicker).setBounds(480, 438, (byte) 1, (byte) 0, 480, 438, (byte) 2);
		// A flat kick from (500, 438) at (900, 538), as Person launches it: {power, skill, vx, vy, vz, bounce}.
		int[] launch = MathUtil.computeLaunchParams(500, 438, 900, 538, 0, 60, 65, 2, ball.motion);
		new GameContextAdapter(match, match).shootBall(kicker, new int[]{50, -1, launch[0], launch[1], launch[2], 0});
		// In flight only a keeper may touch it at first.
		assertFalse(ball.isReady());
		int closest = Integer.MAX_VALUE;
		for (int i = 0; i < 10; i++) {
			ball.update();
			closest = Math.min(closest, Math.abs(ball.getX() - 900) + Math.abs(ball.getZ() - 538));
		}
		assertTrue(closest < 20);
	}

	@Test
	public void tackleThatWinsTheDuelTakesTheBall() throws Exception {
		MatchScreen match = MatchTest.startMatch();
		SpriteState home = (SpriteState) match.homePlayers[1];
		SpriteState away = (SpriteState) match.awayPlayers[1];
		// Two defenders on one spot; the away one has the ball, the home one tackles (status 9)
		// with a far better tackle than the other's defence.
		home.setBounds(600, 438, (byte) 0, (byte) 0, 600, 438, (byte) 1);
		away.setBounds(600, 438, (byte) 1, (byte) 1, 600, 438, (byte) 1);
		away.takeBall();
		home.setFrame((byte) 2, 1000);
		away.setFrame((byte) 1, 1);
		home.setCondition(100);
		away.setCondition(100);
		home.checkRegion((byte) 9, 600, 438, 0, 0);
		int duels = GameSave.duels;
		new ActionPlanner(match).planActions(new Sprite[]{(Sprite) home}, new Sprite[]{(Sprite) away}, match.ball);
		assertTrue(home.hasBall());
		assertFalse(away.hasBall());
		assertSame(home, match.getHolder());
		assertEquals(duels + 1, GameSave.duels);
	}

	@Test
	public void ballCarriedOverAGoalLineIsOutAndTheGoalKickIsTakenInsideTheLines() throws Exception {
		MatchScreen match = MatchTest.startMatch();
		Sprite holder = MatchTest.homeHolder(match);
		// The user's player takes the ball past the line he attacks, beside the goal, where the
		// keeper who kicks off again stands too.
		holder.setPosition(60, 0, 300);
		match.awayPlayers[0].setPosition(60, 0, 438);
		match.tick();
		assertEquals(3, match.getMatchState());
		assertSame(match.awayPlayers[0], match.getHolder());
		assertTrue(match.awayPlayers[0].getX() > GameData.sceneExits[2] && match.ball.getX() > GameData.sceneExits[2]);
	}

	@Test
	public void ballCarriedIntoTheGoalByAFingersCommandIsAGoal() throws Exception {
		MatchScreen match = MatchTest.startMatch();
		Sprite holder = MatchTest.homeHolder(match);
		// A step before the left goal's mouth, the keeper out of the way; a touch behind the goal
		// line between the posts (x 90, z 438: the camera shows the pitch's left end with the
		// holder's z mid-screen) sends the player there with the ball.
		holder.setPosition(180, 0, 438);
		match.awayPlayers[0].setPosition(700, 0, 300);
		match.tick();
		MatchTest.press(MyActivity.getInstance().findViewById(R.id.gameSurfaceView), 90, 160);
		for (int i = 0; i < 40 && match.getMatchState() == 1; i++)
			match.tick();
		assertEquals(6, match.getMatchState());
		assertArrayEquals(new int[]{1, 0}, MatchScreen.scores);
	}

	@Test
	public void goalPictureSpansTheMouthThatCounts() throws Exception {
		MatchTest.startMatch();
		// The goal's frame and picture as the articles load them, drawn from its spawn point.
		short[][][] frames = new short[1][][];
		short[][][] clips = new short[1][][];
		Bitmap[][] pictures = new Bitmap[1][];
		GameLayer.loadData(0, frames, new byte[1][][], clips, null, null, "/object/articles/data/");
		GameLayer.loadImage(0, pictures, "/object/articles/pic/");
		int top = GameData.mapSpawns[0][3] + frames[0][0][4];
		assertEquals(GameData.sceneExits[1], top);
		assertEquals(GameData.sceneExits[5], top + clips[0][0][3]);
		assertEquals(clips[0][0][3], pictures[0][0].getHeight());
	}

	@Test
	public void looseBallBouncesBackOffAPlayer() throws Exception {
		MatchScreen match = MatchTest.startMatch();
		Sprite player = match.homePlayers[1];
		Sprite ball = match.ball;
		((SpriteState) player).setBounds(500, 438, (byte) 0, (byte) 0, 500, 438, (byte) 1);
		((SpriteState) player).setFrame((byte) 1, 100);
		((SpriteState) player).setCondition(100);
		// Nobody holds the ball; it rolls into the player's left side a little too hard to be
		// stopped.
		match.setHolder(null);
		ball.reset(500 - player.getWidth() / 2 - ball.getWidth() / 2 - 5, 0, 438, (byte) 1, (byte) 0);
		ball.setVelocity(12, 0, 0);
		ball.setHealth(110);
		new ActionPlanner(match).planActions(new Sprite[]{player}, new Sprite[0], ball);
		assertTrue(ball.getVelocityX() < 0);
		assertTrue(ball.getX() + ball.getWidth() / 2 < 500 - player.getWidth() / 2);
		assertEquals(438, ball.getZ());
	}
}
