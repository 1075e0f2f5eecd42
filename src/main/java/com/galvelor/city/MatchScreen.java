package com.galvelor.city;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.core.BoardModel;
import com.galvelor.custom.MyActivity;
import com.galvelor.effect.ObjectFactory;
import com.galvelor.effect.Sprite;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.Clock;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.GameLayer;
import com.galvelor.game.view.Util;
import com.galvelor.menu.IntegralDialog;
import com.galvelor.menu.LookPersonDialog;
import com.galvelor.menu.LookResultDialog;
import com.galvelor.menu.MatchSummaryDialog;
import com.galvelor.menu.MenuDialog;
import com.galvelor.menu.MidfieldDialog;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;
import com.galvelor.sprite.SpriteList;

/**
 * The match: five against five on a scrolling pitch, the user's team is side 0 and attacks the
 * left goal, side 1 the right one. tick() runs the match states the sprites read through
 * GameContextAdapter; dialogs are opened through run() on the UI thread.
 */
public final class MatchScreen extends GameLayer implements BoardModel, Runnable {
	/**
	 * Match states, read by the players as getMatchState(). 4 (walk back) and 15 (stand) are
	 * not used here.
	 */
	private static final byte STATE_KICKOFF = 0;
	private static final byte STATE_PLAY = 1;
	private static final byte STATE_THROW_IN = 2;
	private static final byte STATE_GOAL_KICK = 3;
	private static final byte STATE_CORNER = 5;
	private static final byte STATE_GOAL = 6;
	private static final byte STATE_HALF_TIME = 7;
	private static final byte STATE_END = 8;

	/**
	 * Milliseconds of play per half; the clock shows them as 45 minutes.
	 */
	private static final int HALF_TIME = 90000;
	/** Frames a goal or the final whistle is shown before play goes on. */
	private static final int SHOW_FRAMES = 32;
	/** Frames the players stand still before a set piece. */
	private static final int READY_FRAMES = 16;

	/**
	 * Buttons 0 pass, 1 shoot, 2 skill, 3 menu, 4 line-ups; command 5 is a touch on the pitch.
	 */
	private static final byte BUTTON_COUNT = 5;
	private static final byte MOVE = 5;

	/**
	 * Goals of side 0 (the user's team) and side 1.
	 */
	public static int[] scores = new int[2];
	/**
	 * Elapsed time at the last frame played; the clock is re-based on it after every stop.
	 */
	private static long matchTime;

	/** 0 in open play, 1 in the penalty shoot-out. */
	byte matchPhase;
	/** Lane 0..2 the user picked for a penalty kick or dive. */
	byte penaltyLane;
	Sprite[] hitEffects;
	Sprite[] counterEffects;
	Sprite[] skillEffects;
	Sprite ball;
	/** Shared target point {x, z, radius}: aim of a kick or where the ball comes down. */
	int[] targetPoint = new int[3];
	/** A penalty kick, and the dive against it, has been asked for. */
	boolean ready;
	/** Result at the end, 0 side 0 won, 1 draw, 2 side 1 won; also the summary's mode. */
	byte kind;
	/** Index 0 is the goalkeeper. */
	Sprite[] homePlayers = new Sprite[5];
	Sprite[] awayPlayers = new Sprite[5];
	/** The half being played; runners get a drift from it (0 and 1). */
	byte half;
	/** The computer's keeper has chosen its dive for this penalty. */
	boolean diveChosen;
	/** Frames left before the players act again. */
	int remaining;

	private ActionPlanner planner;
	private Sprite[] articles;
	/** Everything drawn, kept in depth order. */
	private Sprite[] sprites;
	/** The players in play: everyone, or only the kicker and the keeper in the shoot-out. */
	private Sprite[] homeField;
	private Sprite[] awayField;
	/** Per side, the player who holds or is about to receive the ball. */
	private Sprite[] actives = new Sprite[2];
	private SpriteState holder;
	private Sprite focus;
	private byte possession;
	private byte lastSide;
	private byte state;
	private int timer;
	private int penaltyCount;
	private long possessionTime;
	/** A skill cut-in stops play. */
	private boolean frozen;
	private boolean hidden;
	private int cameraX;
	private int cameraZ;
	private SpriteList buttons;
	/** Digits 0 to 9, then the colon. */
	private Bitmap[] figures;
	private byte command = -1;
	private int touchX;
	private int touchZ;
	private boolean tapped;

	public MatchScreen(GameEngine gameEngine, MyActivity myActivity) {
		super(gameEngine, myActivity);
	}

	public static long elapsedTime() {
		return System.currentTimeMillis() - Clock.startTime;
	}

	/**
	 * Re-bases the clock on the time played, so a stop is not counted.
	 */
	public static void saveElapsedTime() {
		Clock.startTime = System.currentTimeMillis() - MatchScreen.matchTime;
	}

	/**
	 * A pool of idle effect or skill sprites. The frames of every id are loaded through the first
	 * one, since the adapter only loads and resets them.
	 */
	private static Sprite[] createPool(final String name, final short[][] info) {
		final Sprite[] pool = new Sprite[4];
		for (int i = 0; i < pool.length; ++i) {
			pool[i] = ObjectFactory.createObject(name, 0, info[0], 0, (byte) 0, "");
		}
		MatchScreen.cacheFrames(pool[0], info, true);
		return pool;
	}

	private static void cacheFrames(final Sprite sprite, final short[][] info, final boolean load) {
		for (int i = 0; i < info.length; ++i) {
			sprite.load(i, info[i], (byte) 0, (byte) 0, "");
			if (load) {
				sprite.updateAll();
			} else {
				sprite.onStart();
			}
		}
	}

	@Override
	public final void onSelect(final int layoutId) {
		Util.inflateIntoLayout(R.id.gameContent, layoutId);
		Sprite.setRenderer(this);
		Sprite.setEffectManager(new GameContextAdapter(this, this));
		this.ball = ObjectFactory.createObject("Ball", 0, GameData.ballInfo[0], 0, (byte) 0, "");
		// Points the players at the ball, so it must follow the adapter and the ball.
		Sprite.releaseResources();
		this.hitEffects = MatchScreen.createPool("Effect", GameData.effectInfo);
		this.counterEffects = MatchScreen.createPool("Effect", GameData.effectInfo);
		this.skillEffects = MatchScreen.createPool("Skill", GameData.skillInfo);
		// Spawn rows: article id, x, y, z, direction.
		this.articles = new Sprite[GameData.mapSpawns.length];
		for (int i = 0; i < this.articles.length; ++i) {
			final short[] spawn = GameData.mapSpawns[i];
			this.articles[i] = ObjectFactory.createObject("Articles", spawn[0], GameData.artInfo[spawn[0]], 0, (byte) 0, "");
			this.articles[i].reset(spawn[1], spawn[2], spawn[3], (byte) spawn[4], (byte) 0);
		}
		this.planner = new ActionPlanner(this);

		MatchScreen.scores = new int[2];
		GameSave.shots = 0;
		GameSave.possessionSeconds = 0;
		GameSave.duels = 0;
		GameSave.tacklesWon = 0;
		GameSave.playedSeconds = 0;
		GameSave.interceptions = 0;
		this.createTeams();
		this.kickOff((byte) 0);

		this.buttons = new SpriteList();
		for (int i = 0; i < MatchScreen.BUTTON_COUNT; ++i) {
			// "menu/game/" + button + frame: frame 0 up, 1 pressed, 3 (skill only) not ready.
			final com.galvelor.sprite.Sprite button = this.buttons.addSprite(this, i);
			button.loadFrames("menu/game/" + i, new int[] { 0, 1, -1, i == 2 ? 3 : -1 });
			button.setVisible(true);
		}
		// Shoot in the bottom right corner, pass left of it, skill above it; menu top right,
		// line-ups where the buttons start, top left.
		final com.galvelor.sprite.Sprite shoot = this.buttons.findSprite(1);
		shoot.setX(this.screenWidth - shoot.getWidth());
		shoot.setY(this.screenHeight - shoot.getHeight());
		final com.galvelor.sprite.Sprite pass = this.buttons.findSprite(0);
		pass.setX(this.screenWidth - shoot.getWidth() - pass.getWidth());
		pass.setY(this.screenHeight - pass.getHeight());
		final com.galvelor.sprite.Sprite skill = this.buttons.findSprite(2);
		skill.setX(this.screenWidth - skill.getWidth());
		skill.setY(this.screenHeight - shoot.getHeight() - skill.getHeight());
		final com.galvelor.sprite.Sprite menu = this.buttons.findSprite(3);
		menu.setX(this.screenWidth - menu.getWidth());

		this.figures = new Bitmap[11];
		for (int i = 0; i < 10; ++i) {
			this.figures[i] = ImageUtil.loadImage("menu/figure/fontw20/" + i + ".png");
		}
		this.figures[10] = ImageUtil.loadImage("menu/figure/fontw20/colon.png");

		MatchScreen.matchTime = 0;
		MatchScreen.saveElapsedTime();
		GameSave.playSceneMusic(layoutId);
	}

	/**
	 * Takes the line-ups from the save: the own players in formation order from ownLineup, the
	 * opponents from the line-up list.
	 */
	private void createTeams() {
		for (int i = 0; i < this.homePlayers.length; ++i) {
			final int id = GameSave.ownLineup[i].intValue();
			this.homePlayers[i] = GameSave.getUnit((byte) 0, GameSave.indexOfValue((byte) 0, id));
			this.awayPlayers[i] = GameSave.getUnit((byte) 6, i);
			// Once per half played; the summary halves the experience of a single half.
			GameSave.incrementEntry((byte) 5, id);
		}
		for (int i = 0; i < this.homePlayers.length; ++i) {
			((SpriteState) this.homePlayers[i]).setLists(this.awayPlayers, this.homePlayers);
			((SpriteState) this.awayPlayers[i]).setLists(this.homePlayers, this.awayPlayers);
			// The user's players follow commands instead of deciding for themselves.
			((SpriteState) this.homePlayers[i]).setUserSide(true);
			((SpriteState) this.awayPlayers[i]).setUserSide(false);
			this.homePlayers[i].updateAll();
			this.awayPlayers[i].updateAll();
		}
		final Sprite[][] groups = { this.homePlayers, this.awayPlayers, { this.ball }, this.articles,
				this.hitEffects, this.counterEffects, this.skillEffects };
		int total = 0;
		for (int i = 0; i < groups.length; ++i) {
			total += groups[i].length;
		}
		final Sprite[] all = new Sprite[total];
		total = 0;
		for (int i = 0; i < groups.length; ++i) {
			System.arraycopy(groups[i], 0, all, total, groups[i].length);
			total += groups[i].length;
		}
		this.sprites = all;
	}

	/**
	 * Puts both teams on their start points, the side taking the kick-off nearer the centre.
	 * Home points come from the formation, start points from the kick-off table.
	 */
	private void placeTeams(final byte kicking) {
		final short[] entries = GameData.sceneEntries;
		for (byte side = 0; side < 2; ++side) {
			final Sprite[] team = side == 0 ? this.homePlayers : this.awayPlayers;
			final int formation = side == 0 ? GameSave.getCounter(33) : GameSave.formation;
			final byte[] homes = GameData.formations[(formation << 1) + side];
			final byte[] starts = GameData.tacticsTables[GameData.passTables[formation][side][side == kicking ? 1 : 0]];
			for (int i = 0; i < team.length; ++i) {
				((SpriteState) team[i]).setBounds(entries[starts[i] << 1], entries[(starts[i] << 1) + 1], side, side,
						entries[homes[i] << 1], entries[(homes[i] << 1) + 1], GameData.positionTypes[homes[i]]);
			}
		}
		this.homeField = this.homePlayers;
		this.awayField = this.awayPlayers;
	}

	private void kickOff(final byte side) {
		this.placeTeams(side);
		this.restart(MatchScreen.STATE_KICKOFF, side, null, GameData.halfBaseSize, 438);
	}

	/**
	 * Puts the ball on (x, z) and gives it to taker, or to the side's player nearest to it.
	 */
	private void restart(final byte newState, final byte side, Sprite taker, int x, int z) {
		// A step inside the lines, so the ball at the taker's feet stays in play.
		x = Math.max(GameData.sceneExits[2] + 40, Math.min(x, GameData.sceneExits[8] - 40));
		z = Math.max(213, Math.min(z, 663));
		this.state = newState;
		this.timer = 0;
		this.remaining = MatchScreen.READY_FRAMES;
		this.frozen = false;
		this.ball.reset(x, 0, z, (byte) 0, (byte) 0);
		if (taker == null) {
			taker = this.getPlayerByDistance(side, false, (byte) 0);
		}
		taker.setPosition(x, 0, z);
		((SpriteState) taker).takeBall();
	}

	/**
	 * Sides kick in turn, forwards first, each at the goal it attacked; the others wait in their
	 * own half.
	 */
	private void setupPenalty() {
		final byte side = (byte) (this.penaltyCount & 1);
		final Sprite kicker = (side == 0 ? this.homePlayers : this.awayPlayers)[4 - (this.penaltyCount >> 1) % 4];
		// The keepers already stand in their goals.
		final Sprite keeper = side == 0 ? this.awayPlayers[0] : this.homePlayers[0];
		this.placeTeams((byte) -1);
		this.homeField = new Sprite[] { side == 0 ? kicker : keeper };
		this.awayField = new Sprite[] { side == 0 ? keeper : kicker };
		this.ready = false;
		this.diveChosen = false;
		final int spot = GameData.shortFormations[side][1] << 1;
		this.restart(MatchScreen.STATE_KICKOFF, side, kicker, GameData.sceneEntries[spot], GameData.sceneEntries[spot + 1]);
	}

	private void endMatch() {
		this.kind = (byte) (MatchScreen.scores[0] > MatchScreen.scores[1] ? 0 : MatchScreen.scores[0] == MatchScreen.scores[1] ? 1 : 2);
		this.state = MatchScreen.STATE_END;
		this.timer = 0;
		// Possession in seconds of a 90 minute match, time played in seconds.
		GameSave.possessionSeconds = this.possessionTime * 5400 / (MatchScreen.HALF_TIME << 1);
		GameSave.playedSeconds = MatchScreen.matchTime / 1000;
		// Everyone who played tires; the summary stores the energy it finds.
		for (int i = 0; i < GameSave.queue.size(); ++i) {
			final SpriteState player = (SpriteState) GameSave.getUnit((byte) 0, GameSave.indexOfValue((byte) 0, GameSave.getFirstValue((byte) 5, i)));
			player.setCondition(player.getCondition() - GameData.stateChangeInfo[0][0]);
		}
	}

	/**
	 * In open play: a goal, or the ball over a line. In the shoot-out: the end of a kick.
	 */
	private void checkBall() {
		final int x = this.ball.getX();
		final int z = this.ball.getZ();
		// Goal d, attacked by side d, is three points: post, centre on the goal line, post. Side 0
		// attacks the left goal. The side lines are at z 203 and 673.
		final short[] goals = GameData.sceneExits;
		final byte line = (byte) (x <= goals[2] ? 0 : x >= goals[8] ? 1 : -1);
		final boolean out = line != -1 || z < 203 || z > 673;
		// The posts are judged where the ball crossed the goal line, not where this frame left it.
		final int crossZ = line == -1 || this.ball.getVelocityX() == 0 ? z
				: z - (x - goals[line * 6 + 2]) * this.ball.getVelocityZ() / this.ball.getVelocityX();
		// In open play a ball carried over the line counts too; in the shoot-out a held ball is saved.
		if ((this.holder == null || this.matchPhase == 0) && line != -1 && crossZ >= goals[line * 6 + 1] && crossZ <= goals[line * 6 + 5]) {
			++MatchScreen.scores[line];
			// The players cheer or hang their heads by who has the ball: in open play the side
			// that kicks off next, in the shoot-out the scorers.
			this.setPossession(this.matchPhase == 0 ? MathUtil.parity(line) : line);
			this.state = MatchScreen.STATE_GOAL;
			this.timer = 0;
		} else if (this.matchPhase != 0) {
			if (this.holder != null || out || this.ball.isStill()) {
				this.setPossession(MathUtil.parity(this.penaltyCount & 1));
				this.state = MatchScreen.STATE_GOAL;
				this.timer = 0;
			}
		} else if (out) {
			final int edge = z < 438 ? 213 : 663;
			if (line == -1) {
				this.restart(MatchScreen.STATE_THROW_IN, MathUtil.parity(this.lastSide), null, x, edge);
			} else if (this.lastSide == line) {
				final Sprite keeper = line == 0 ? this.awayPlayers[0] : this.homePlayers[0];
				this.restart(MatchScreen.STATE_GOAL_KICK, MathUtil.parity(line), keeper, keeper.getX(), keeper.getZ());
			} else {
				this.restart(MatchScreen.STATE_CORNER, line, null, goals[line * 6 + 2], edge);
			}
		}
	}

	private Sprite getControlled() {
		return this.actives[0] != null ? this.actives[0] : this.getPlayerByDistance((byte) 0, false, (byte) 0);
	}

	private void runCommand() {
		if (this.matchPhase != 0) {
			// In the shoot-out a touch picks the lane to shoot at or dive to, and asks for the
			// kick.
			final int lane = GameData.laneIndexOf(this.touchZ);
			if (this.command == MatchScreen.MOVE && this.state == MatchScreen.STATE_KICKOFF && lane != -1) {
				this.penaltyLane = (byte) lane;
				this.ready = true;
			}
			return;
		}
		final Sprite player = this.getControlled();
		final SpriteState person = (SpriteState) player;
		switch (this.command) {
		case 0:
			if (person.hasBall()) {
				person.setMode((byte) 2);
			}
			break;
		case 1:
			if (person.hasBall()) {
				++GameSave.shots;
				person.setMode((byte) 1);
			}
			break;
		case 2:
			if (person.getEnergy() >= person.getSkillCost()) {
				if (person.hasBall()) {
					++GameSave.shots;
				}
				person.setMode((byte) 0);
			}
			break;
		default:
			// The phase keeps the player's own decisions off until it arrives.
			if (player.isReady()) {
				person.setNextCommand(MatchScreen.MOVE);
				person.checkRegion((byte) 2, this.touchX, this.touchZ, 0, 0);
			}
			break;
		}
	}

	@Override
	public final void tick() {
		// A dialog, the exit dialog or a paused app stop the match and its clock.
		if (this.isActive() || GameSave.saved || this.hidden) {
			MatchScreen.saveElapsedTime();
			return;
		}
		final long now = MatchScreen.elapsedTime();
		if (this.matchPhase == 0 && this.isActive((byte) 0)) {
			this.possessionTime += now - MatchScreen.matchTime;
		}
		MatchScreen.matchTime = now;
		if (this.remaining > 0) {
			--this.remaining;
		}
		if (this.command != -1) {
			if (this.state < MatchScreen.STATE_GOAL) {
				this.runCommand();
			}
			this.command = -1;
		}
		if (!this.frozen && this.state == MatchScreen.STATE_PLAY) {
			this.planner.planActions(this.homeField, this.awayField, this.ball);
			for (int i = 0; i < this.skillEffects.length; ++i) {
				final Sprite skill = this.skillEffects[i];
				if (skill.isActive()) {
					final Sprite[] targets = skill.type == 0 ? this.awayField : this.homeField;
					for (int j = 0; j < targets.length; ++j) {
						if (targets[j].isReady() && skill.collidesWith(targets[j])) {
							ActionPlanner.resolveContact(skill, targets[j]);
						}
					}
				}
			}
		}
		for (int i = 0; i < this.homeField.length; ++i) {
			this.homeField[i].update();
			this.awayField[i].update();
		}
		// The ball's animation is not advanced: at its end the ball would go back to rest. The
		// articles loop theirs.
		this.ball.update();
		for (int i = 0; i < this.articles.length; ++i) {
			this.articles[i].update();
			this.articles[i].getAnimator().advance();
		}
		for (int i = 0; i < this.hitEffects.length; ++i) {
			if (this.hitEffects[i].isActive()) {
				this.hitEffects[i].update();
			}
			if (this.counterEffects[i].isActive()) {
				this.counterEffects[i].update();
			}
			if (this.skillEffects[i].isActive()) {
				this.skillEffects[i].update();
			}
		}

		switch (this.state) {
		case STATE_KICKOFF:
		case STATE_THROW_IN:
		case STATE_GOAL_KICK:
		case STATE_CORNER:
			// A set piece ends when the ball leaves its taker.
			if (this.holder == null) {
				this.state = MatchScreen.STATE_PLAY;
			}
			break;
		case STATE_PLAY:
			this.checkBall();
			break;
		case STATE_GOAL:
			if (++this.timer == MatchScreen.SHOW_FRAMES) {
				if (this.matchPhase == 0) {
					this.kickOff(this.possession);
				} else if ((++this.penaltyCount & 1) == 0 && this.penaltyCount >= 10
						&& MatchScreen.scores[0] != MatchScreen.scores[1]) {
					this.endMatch();
				} else {
					this.setupPenalty();
				}
			}
			break;
		case STATE_END:
			if (++this.timer == MatchScreen.SHOW_FRAMES) {
				this.activity.runOnUiThread(this);
			}
			break;
		}
		if (this.matchPhase == 0 && this.state < MatchScreen.STATE_GOAL && now >= (long) MatchScreen.HALF_TIME * (this.half + 1)) {
			if (this.half == 0) {
				this.state = MatchScreen.STATE_HALF_TIME;
				this.activity.runOnUiThread(this);
			} else if (MatchScreen.scores[0] == MatchScreen.scores[1] && GameSave.isNormalMode()
					&& (GameSave.battleKind == 4 || GameSave.battleKind >= 7)) {
				// A drawn cup match is decided on penalties.
				this.matchPhase = 1;
				this.penaltyCount = 0;
				this.setupPenalty();
			} else {
				this.endMatch();
			}
		}

		// The player under control wears the selection ring; the skill button lights up once its
		// energy is full.
		final Sprite controlled = this.getControlled();
		final SpriteState person = (SpriteState) controlled;
		controlled.onReset();
		this.buttons.findSprite(2).setVisible(this.matchPhase == 0 && person.getEnergy() >= person.getSkillCost());
		final Sprite look = this.holder != null ? this.focus : this.ball;
		this.cameraX = Math.max(0, Math.min(look.getX() - (this.screenWidth >> 1), GameData.baseWidth - this.screenWidth));
		this.cameraZ = Math.max(0, Math.min(look.getZ() - (this.screenHeight >> 1), GameData.baseHeight - this.screenHeight));
	}

	@Override
	public final void draw(final javax.a.a.Graphics frameBuffer) {
		this.setRenderer(frameBuffer);
		frameBuffer.setColor(GameData.colorValues[0]);
		frameBuffer.fillRect(0, 0, this.screenWidth, this.screenHeight);
		// Tile rows: image id, x, y, transform.
		for (int i = 0; i < GameData.mapGrid.length; ++i) {
			final short[] tile = GameData.mapGrid[i];
			final Bitmap image = GameData.sceneBitmaps[tile[0]];
			drawSprite(image, 0, 0, image.getWidth(), image.getHeight(), tile[3], tile[1] - this.cameraX, tile[2] - this.cameraZ, 1);
		}
		// Insertion sort on z, nearly sorted from the last frame: nearer sprites are drawn last.
		final Sprite[] all = this.sprites;
		for (int i = 1; i < all.length; ++i) {
			final Sprite sprite = all[i];
			int j = i;
			for (; j > 0 && all[j - 1].getZ() > sprite.getZ(); --j) {
				all[j] = all[j - 1];
			}
			all[j] = sprite;
		}
		for (int i = 0; i < all.length; ++i) {
			if (all[i].isActive()) {
				all[i].drawAt(this.cameraX, this.cameraZ);
			}
		}
		this.drawFigures(MatchScreen.scores[0] + ":" + MatchScreen.scores[1], 4);
		final long seconds = Math.min(MatchScreen.matchTime * 2700 / MatchScreen.HALF_TIME, 5400);
		this.drawFigures(seconds / 60 + (seconds % 60 < 10 ? ":0" : ":") + seconds % 60, 8 + this.figures[0].getHeight());
		this.buttons.paintAll(frameBuffer);
	}

	/**
	 * Draws digits and colons centred on the screen.
	 */
	private void drawFigures(final String text, final int y) {
		final Bitmap[] glyphs = new Bitmap[text.length()];
		int x = this.screenWidth;
		for (int i = 0; i < glyphs.length; ++i) {
			glyphs[i] = this.figures[text.charAt(i) == ':' ? 10 : text.charAt(i) - '0'];
			x -= glyphs[i].getWidth();
		}
		x >>= 1;
		for (int i = 0; i < glyphs.length; ++i) {
			this.frameBuffer.drawImage(glyphs[i], x, y, 20);
			x += glyphs[i].getWidth();
		}
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		if (this.isActive()) {
			return false;
		}
		// Screen pixels to back-buffer pixels; the commands run in tick().
		final int x = (int) (motionEvent.getX() / MyActivity.bufferScaleX);
		final int y = (int) (motionEvent.getY() / MyActivity.bufferScaleY);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.tapped = false;
			this.buttons.setFrameAt((byte) 1, x, y);
			// A press off the buttons, and a drag from there, sends the player to that point.
		case MotionEvent.ACTION_MOVE:
			if (!this.tapped) {
				this.touchX = x + this.cameraX;
				this.touchZ = y + this.cameraZ;
				this.command = MatchScreen.MOVE;
			}
			break;
		case MotionEvent.ACTION_UP:
			for (int i = 0; i < MatchScreen.BUTTON_COUNT; ++i) {
				this.buttons.findSprite(i).setFrame((byte) 0);
			}
			break;
		}
		return true;
	}

	@Override
	public final void applyPath(final int selection, final int[] frame) {
		// The buttons report their frame: 1 pressed, 0 released.
		if (frame[0] == 1) {
			this.tapped = true;
			switch (selection) {
			case 3:
				GameAudio.playSound(0);
				new MenuDialog(this.activity, this, 4, GameData.slotIndices, this, this.game).show();
				break;
			case 4:
				new LookPersonDialog(this.activity, this).show();
				break;
			default:
				this.command = (byte) selection;
				break;
			}
		}
	}

	@Override
	public final int lookupScore(final int id, final int color) {
		return 0;
	}

	/**
	 * 9: the summary was closed, 17: the league table or cup bracket after it.
	 */
	@Override
	public final void markCell(final int id, final byte value) {
		if (value == 1) {
			switch (id) {
			case 9:
				// The other matches of the round, then their table before moving on.
				if (GameSave.simulateRound(this.kind)) {
					if (GameSave.battleKind < 4) {
						new IntegralDialog(this.activity, this, this).show();
					} else {
						new LookResultDialog(this.activity, this, 17, null, this).show();
					}
					break;
				}
				// Without a table the match is over at once.
			case 17:
				GameSave.advanceStep(this.kind);
				this.game.setState(-1, R.layout.city);
				break;
			}
		}
	}

	@Override
	public final void run() {
		if (this.state == MatchScreen.STATE_HALF_TIME) {
			new MidfieldDialog(this.activity, this, this).show();
		} else {
			new MatchSummaryDialog(this.activity, this, this.kind, this).show();
		}
	}

	/**
	 * The second half: the line-up may have changed at half time, side 1 kicks off.
	 */
	public final void startSecondHalf() {
		this.half = 1;
		this.createTeams();
		this.kickOff((byte) 1);
	}

	@Override
	public final void release() {
		for (int i = 0; i < this.homePlayers.length; ++i) {
			this.homePlayers[i].onStart();
			this.awayPlayers[i].onStart();
		}
		this.ball.onStart();
		for (int i = 0; i < this.articles.length; ++i) {
			this.articles[i].onStart();
		}
		MatchScreen.cacheFrames(this.hitEffects[0], GameData.effectInfo, false);
		MatchScreen.cacheFrames(this.skillEffects[0], GameData.skillInfo, false);
		GameData.clearCaches();
		this.buttons.clear();
		this.figures = null;
		this.sprites = null;
	}

	@Override
	public final void onHide() {
		this.hidden = true;
		if (GameAudio.isMusicPlaying()) {
			this.paused = true;
			GameAudio.pauseMusic();
		}
	}

	@Override
	public final void onShow() {
		this.hidden = false;
		if (this.paused) {
			this.paused = false;
			GameSave.playSceneMusic(R.layout.game);
		}
	}

	SpriteState getHolder() {
		return this.holder;
	}

	/**
	 * A side won the ball by an interception; the user's are counted for the summary.
	 */
	void recordInterception(final byte side) {
		if (side == 0) {
			++GameSave.interceptions;
		}
		this.setPossession(side);
	}

	void recordTouch(final SpriteState player) {
		this.lastSide = player.getMode();
	}

	/**
	 * The side's player ranked by distance (0 nearest) to the ball, or to the target point.
	 */
	Sprite getPlayerByDistance(final byte side, final boolean target, final byte rank) {
		final Sprite[] team = side == 0 ? this.homePlayers : this.awayPlayers;
		final int x = target ? this.targetPoint[0] : this.ball.getX();
		final int z = target ? this.targetPoint[1] : this.ball.getZ();
		final int[] pairs = new int[team.length << 1];
		for (int i = 0; i < team.length; ++i) {
			pairs[i << 1] = MathUtil.squaredDistance(x, z, team[i].getX(), team[i].getZ());
			pairs[(i << 1) + 1] = i;
		}
		MathUtil.sortPairs(pairs, true);
		return team[pairs[(rank << 1) + 1]];
	}

	void setActive(final byte side, final SpriteState player) {
		this.actives[side] = (Sprite) player;
	}

	/**
	 * Kind 0: a skill move starts and play stops for its cut-in; kind 1: the cut-in ended.
	 */
	void freeze(final Sprite sprite, final byte kind) {
		this.frozen = kind == 0;
	}

	void setFocus(final SpriteState player) {
		this.focus = (Sprite) player;
	}

	void setHolder(final SpriteState player) {
		this.holder = player;
		if (player != null) {
			this.lastSide = player.getMode();
		}
	}

	/**
	 * The side gains possession; the other side's player under control is let go.
	 */
	void setPossession(final byte side) {
		this.possession = side;
		this.actives[MathUtil.parity(side)] = null;
	}

	void setKind(final int kind) {
		this.kind = (byte) kind;
	}

	boolean isActive(final byte side) {
		return this.possession == side;
	}

	/**
	 * Where to run for the ball: where it comes down while it flies.
	 */
	int[] ballPosition() {
		return this.ball.getY() < 0 ? new int[] { this.targetPoint[0], this.targetPoint[1] } : new int[] { this.ball.getX(), this.ball.getZ() };
	}

	boolean isFrozen() {
		return this.frozen;
	}

	byte getMatchState() {
		return this.state;
	}
}
