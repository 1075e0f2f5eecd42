/*
 * Adapts a MatchScreen to the Actor interface used by the effect package. Match sprites use it to
 * read formation, lanes, timing and possession, and to spawn, move or end effects. Calls about
 * possession, focus, freezing, holder and ball position go to gameHelper as method calls. Effect
 * pools, the ball, phase fields and targetPoint are read and written directly on game. Every
 * effect spawn takes the first inactive slot of a fixed pool and is dropped when all slots are
 * busy.
 */
package com.galvelor.city;

import com.galvelor.effect.Actor;
import com.galvelor.effect.Sprite;
import com.galvelor.effect.SpriteState;
import com.galvelor.resource.MathUtil;

/**
 * Keeps no state of its own beyond the two screens passed to the constructor.
 */
final class GameContextAdapter implements Actor {
	private MatchScreen game;
	private MatchScreen gameHelper;

	GameContextAdapter(final MatchScreen game, final MatchScreen gameHelper) {
		this.game = game;
		this.gameHelper = gameHelper;
	}

	@Override
	public final byte getFormation(final byte side) {
		byte formation = GameSave.formation;
		if (side == 0) {
			formation = (byte) GameSave.getCounter(33);
		}
		return formation;
	}

	@Override
	public final byte pickLane(final int y, final boolean flagged) {
		byte lane = 2;
		// Outside phase 0, a flagged call returns the penalty lane. Otherwise lane -1 picks
		// MathUtil.randomBelow(3), lane 0 keeps 2, lane 1 picks 0 or 2, and every other lane gives
		// 0.
		if (this.game.matchPhase != 0 && flagged) {
			lane = this.game.penaltyLane;
		} else {
			switch (GameData.laneIndexOf(y)) {
			default:
				lane = 0;
				break;
			case -1:
				lane = (byte) MathUtil.randomBelow(3);
				break;
			case 0:
				break;
			case 1:
				final byte[] array = { 0, 2 };
				lane = array[MathUtil.randomBelow(array.length)];
				break;
			case 2:
				lane = 0;
				break;
			}
		}
		return lane;
	}

	@Override
	public final int getLaneZ(final byte lane, final byte step) {
		final int center = GameData.laneCenters[lane];
		return MathUtil.randomBetween(center - GameData.stepValues[step], center
				+ GameData.stepValues[step]);
	}

	@Override
	public final Sprite findSprite(final byte side, final boolean target,
			final byte rank) {
		return this.gameHelper.getPlayerByDistance(side, target, rank);
	}

	@Override
	public final void spawnEffect(final byte kind, final int index, final byte face,
			final int left, final int top, final int layer) {
		switch (kind) {
		default:
			break;
		case 0:
			for (int i = 0; i < this.game.hitEffects.length; ++i) {
				if (!this.game.hitEffects[i].isActive()) {
					this.game.hitEffects[i].load(index,
							GameData.effectInfo[index], (byte) -1, (byte) 1, "");
					this.game.hitEffects[i].reset(left, top, layer, face,
							(byte) 2);
					break;
				}
			}
			break;
		case 1:
			for (int j = 0; j < this.game.counterEffects.length; ++j) {
				if (!this.game.counterEffects[j].isActive()) {
					this.game.counterEffects[j].load(index,
							GameData.effectInfo[index], (byte) -1, (byte) 1,
							"");
					this.game.counterEffects[j].reset(left, top, layer, face,
							(byte) 2);
					break;
				}
			}
			break;
		}
	}

	@Override
	public final void setStateOf(final byte side, final SpriteState spriteState) {
		this.gameHelper.setActive(side, spriteState);
	}

	@Override
	public final void playSound(final int effect) {
		GameAudio.playEffect(effect);
	}

	@Override
	public final void setTargetPoint(final int x, final int z, final int radius) {
		this.game.targetPoint[0] = x;
		this.game.targetPoint[1] = z;
		this.game.targetPoint[2] = radius;
	}

	@Override
	public final void updateEffect(final int owner, final int x, final int y,
			final int z) {
		for (int i = 0; i < this.game.skillEffects.length; ++i) {
			// Only the first active effect owned by owner moves.
			if (this.game.skillEffects[i].isActive()
					&& this.game.skillEffects[i].getSelection() == owner) {
				this.game.skillEffects[i].setPosition(x, y, z);
				break;
			}
		}
	}

	@Override
	public final void startEffect(final int index, final int z, final int x,
			final int y, final int width, final byte left, final byte top,
			final byte face, final byte layer) {
		for (int i = 0; i < this.game.skillEffects.length; ++i) {
			if (!this.game.skillEffects[i].isActive()) {
				this.game.skillEffects[i].load(index,
						GameData.skillInfo[index], (byte) 1, layer, "Skill"
								+ index);
				this.game.skillEffects[i].reset(x, y, width, left, top);
				this.game.skillEffects[i].setLayer(z);
				this.game.skillEffects[i].facing = face;
				break;
			}
		}
	}

	@Override
	public final void attachTo(final Sprite sprite, final byte type) {
		this.gameHelper.freeze(sprite, type);
	}

	@Override
	public final void shootBall(final Sprite sprite, final int[] array) {
		final int n = array[0];
		final int n2 = array[1];
		final int n3 = array[2];
		final int n4 = array[3];
		final int n5 = array[4];
		final int n6 = array[5];
		((SpriteState) sprite).clearTargets();
		this.game.ball.setTarget(sprite, new int[] { 0, sprite.nextDirection, n2,
				n6, n3, n4, n5, n, sprite.type, sprite.facing });
		this.setStateOf(sprite.type, null);
		GameAudio.playSound(1);
	}

	@Override
	public final void setState(final SpriteState spriteState) {
		this.gameHelper.setFocus(spriteState);
	}

	@Override
	public final boolean isReady() {
		return this.game.ready;
	}

	@Override
	public final byte getResult() {
		return this.game.kind;
	}

	@Override
	public final void takePossession(final byte kind) {
		this.gameHelper.setPossession(kind);
	}

	@Override
	public final void removeEffect(final int owner) {
		for (int i = 0; i < this.game.skillEffects.length; ++i) {
			if (this.game.skillEffects[i].isActive()
					&& this.game.skillEffects[i].getSelection() == owner) {
				this.game.skillEffects[i].status = -1;
				break;
			}
		}
	}

	@Override
	public final void setTarget(final SpriteState target) {
		this.gameHelper.setHolder(target);
	}

	@Override
	public final boolean hasPossession(final byte side) {
		return this.gameHelper.isActive(side);
	}

	@Override
	public final int[] getTargetPoint() {
		return this.game.targetPoint;
	}

	@Override
	public final SpriteState getKeeper(final byte side) {
		SpriteState spriteState = null;
		switch (side) {
		case 0:
			spriteState = (SpriteState) this.game.homePlayers[0];
			break;
		case 1:
			spriteState = (SpriteState) this.game.awayPlayers[0];
			break;
		}
		return spriteState;
	}

	@Override
	public final void reset() {
		this.gameHelper.setKind(0);
	}

	@Override
	public final int getDifficulty(final byte side) {
		int n = GameSave.kickoff;
		if (side == 0) {
			n = 1;
		}
		return n;
	}

	@Override
	public final int[] getBallPosition() {
		return this.gameHelper.ballPosition();
	}

	@Override
	public final boolean isPaused() {
		return this.gameHelper.isFrozen();
	}

	@Override
	public final Sprite getBallSprite() {
		return this.game.ball;
	}

	@Override
	public final byte getMatchState() {
		return this.gameHelper.getMatchState();
	}

	@Override
	public final SpriteState getHolder() {
		return this.gameHelper.getHolder();
	}

	@Override
	public final byte getMatchPhase() {
		return this.game.matchPhase;
	}

	@Override
	public final long getTime() {
		return MatchScreen.elapsedTime();
	}

	@Override
	public final byte getDrift() {
		return this.game.half;
	}

	@Override
	public final boolean isVisible() {
		return this.game.diveChosen;
	}

	@Override
	public final void advance() {
		this.game.diveChosen = true;
	}

	@Override
	public final boolean isFinished() {
		return this.game.remaining == 0;
	}
}
