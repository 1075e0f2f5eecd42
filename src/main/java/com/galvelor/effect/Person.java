/*
 * Drives one player sprite of a ball match. Each unpaused update samples the x gap to the ball and
 * ranks teammates and opponents by squared distance. Once the manager reports finished and canAct
 * is set, it picks a command through think, or through an inline rule set for user-side persons.
 * setMode records the command, often builds a launch into pendingResult through prepareShot, and
 * calls setAction, which sets the status, the follow-up action and the animation; update then runs
 * per-status movement, gravity, ball placement and shot release. Static animation tables and
 * bitmaps are filled by onLoadData and onLoadBitmaps and released by onStart, and the ball and
 * lastSelected statics are shared by all persons. setLists must fill teammates and opponents
 * before setBounds, since setBounds and update rank those arrays.
 */
package com.galvelor.effect;

import android.graphics.Bitmap;

import com.galvelor.city.GameData;
import com.galvelor.game.view.GameConstants;
import com.galvelor.game.view.GameLayer;
import com.galvelor.geometry.Geometry;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;
import com.galvelor.resource.ResourceUtil;

/**
 * Per-instance fields hold stats, movement state and decision bookkeeping. The static tables are
 * shared by every Person and indexed by anchor (animation data) or selection (image lists), so
 * loading or releasing them for one person affects every person that shares the index.
 */
final class Person extends Sprite implements SpriteState, Cloneable {
	/**
	 * True only for the person holding the ball. takeBall sets it and clears it on every teammate
	 * and opponent, and clearTargets and loseBall reset it.
	 */
	private boolean controlled;
	/**
	 * Team 0 takes separate branches almost everywhere: its bounds, shot power, chance row, skill
	 * cost and movement choices differ from teams 1 to 3.
	 */
	byte team;
	/**
	 * Home point that mode 7 walks back to, set by setBounds.
	 */
	int destX;
	int destY;
	private int baseScore;
	private int rangeMin;
	private int rangeMax;
	private int minDistance;
	byte attackDirection;
	/**
	 * Last mode given to setMode; prepareShot switches on it to shape the launch.
	 */
	private byte command;
	private byte grade;
	private int offsetX;
	private int offsetY;
	private int hitOffsetX;
	private int hitOffsetY;
	private int experience;
	private int condition;
	private int jumpSpeed;
	private int attackCooldown;
	private byte element;
	private int energy;
	private byte nextCommand;
	private byte facingFlag;
	private byte position;
	private short speedX;
	private short speedY;
	private short targetRange;
	private short homeX;
	private byte defaultImage;
	private byte idleFrames;
	private int rangeIndex;
	/**
	 * Counts calls for tickTimer, which fires on every 30th call; takeBall resets it so a new
	 * holder waits a full 30 calls.
	 */
	private int aiTimer;
	/**
	 * Filled by prepareShot and handed to the manager by shootBall; it stays null until the first
	 * prepared shot.
	 */
	private int[] pendingResult;
	/**
	 * Gates the decision code in update. setMode and tryIntercept clear it, and update sets it
	 * again once the animator index returns to 0, so a new decision waits for the current
	 * animation to come back to its start.
	 */
	private boolean canAct;
	private static short[][][] moduleData;
	private static short[][][] frameData;
	private static short[][][] hitboxData;
	private static byte[][][] actionTypes;
	private static byte[][] imageIndexes;
	private static Bitmap[][] images;
	/**
	 * Shared by every Person. setMode callers, prepareShot and copyFrom overwrite it, and
	 * takeBall clears it.
	 */
	private static Person lastSelected;
	/**
	 * Shared grid that modes 3, 4, 5 and 7 use to pick a cell to move to.
	 */
	private static BlockGrid targeting = new BlockGrid();
	/**
	 * Ball sprite read by nearly every decision. loadStaticTables nulls it and resetBall fetches
	 * it, so resetBall must run before any update or syncBall.
	 */
	private static Sprite ball = null;
	/**
	 * Number of per-anchor slots in the animation tables; every anchor loaded from info[0] must be
	 * below it.
	 */
	private static byte moduleCount = 5;
	private static int[][][] emptyTables = { { new int[0], new int[0] }, new int[0][], new int[0][] };
	private boolean userSide;
	private boolean enabled;
	/**
	 * Gap on x to the ball, sampled on each unpaused update; isPaused compares it with
	 * distancePrev to see whether the gap is closing.
	 */
	private int distanceNow;
	private int distancePrev;
	/**
	 * Flat (distance, index) pairs from orderByDistance, read through slotOrder.
	 */
	private int[] teammateOrder;
	private int[] opponentOrder;
	/**
	 * Only slot 0 is written, by setMode.
	 */
	private byte[] sequenceSteps;
	private byte[][] weightTable;
	/**
	 * Holds another person's selection id, or -1; think moves it onto the current holder.
	 */
	int lockId;
	/**
	 * Percent chance per difficulty level for the skill draw in think.
	 */
	private byte[] chanceTable;
	private byte defaultChance;
	/**
	 * Fixed sizes: setLists fills up to five opponents and four teammates. orderByDistance reads
	 * every slot, so all slots must be filled before updateOrders runs.
	 */
	Person[] opponents;
	Person[] teammates;

	public Person() {
		this.sequenceSteps = new byte[2];
		// One row per difficulty level, each summing to 100; pickShotType cuts a roll at the first
		// entry and at the sum of the first two.
		this.weightTable = new byte[][] { { 60, 30, 10 }, { 50, 30, 20 }, { 40, 30, 30 } };
		this.opponents = new Person[5];
		this.teammates = new Person[4];
		this.lockId = -1;
		this.idleFrames = 0;
		this.enabled = true;
		this.chanceTable = new byte[] { 5, 7, 10 };
		this.defaultChance = 5;
		this.teammateOrder = new int[4];
		this.opponentOrder = new int[5];
		// applyGravity adds motion.getLevel() to the vertical velocity on each airborne tick, and
		// load passes the same level to computeStepSums.
		this.motion.setLevel(2);
	}

	/** Picks the nearest-last candidate whose team is not in the excluded list. */
	private Person findCandidate(boolean checkSide, boolean ignoreCloseness, byte[] excludedTeams) {
		int n = 0;
		while (n < this.teammates.length) {
			// Walks the teammates ranking from the last rank back to rank 0, so the first match
			// returned is the one ranked last.
			int slot = this.slotOrder(0, this.teammates.length - 1 - n);
			Person candidate = this.teammates[slot];
			// Statuses 5 and 4 are skipped, the same pair that isReady and prepareShot treat as
			// unavailable.
			if (candidate.status != 5 && candidate.status != 4) {
				// With checkSide, a team 0 candidate counts only when it is locked (past the half
				// line toward its attack side), and a candidate from any other team counts only
				// when it is not locked.
				if (checkSide) {
					if (candidate.team == 0) {
						if (!candidate.isLocked()) {
							++n;
							continue;
						}
					} else if (candidate.isLocked()) {
						++n;
						continue;
					}
				}
				boolean excluded = false;
				int index = 0;
				while (index < excludedTeams.length) {
					if (candidate.team == excludedTeams[index]) {
						excluded = true;
						break;
					}
					++index;
				}
				if (!excluded) {
					// Without ignoreCloseness, a candidate that has an opponent inside its own
					// close box is passed over.
					if (ignoreCloseness) {
						return candidate;
					}
					if (!candidate.isOpponentClose(candidate.controlled)) {
						return candidate;
					}
				}
			}
			++n;
		}
		return null;
	}

	/**
	 * Moves toward a point offset from the current position, with the lifetime taken from the
	 * action's step size and spacing. setAction runs last, so when status already equals action
	 * the move is set up but the animation is not restarted.
	 */
	private void startMove(byte action, byte facing, boolean flag, int dx, int dz) {
		this.setMoveTarget(this.x + dx, this.z + dz, 0, 0);
		this.setLifetime(this.rangeFor(action), this.spacingFor(action));
		this.setDirection(facing, flag);
		this.move();
		this.setAction(action, (byte)0);
	}

	/**
	 * Returns a new point; other itself is not moved.
	 */
	private int[] approachPoint(Person other) {
		int[] point = new int[]{other.x, other.z};
		int n;
		// Shifts only x, by three action-2 ranges of the other person, or by ten when it is moving
		// and more than 100 units away on x. z is kept. With a range of 6 that is 18 or 60 units,
		// toward lower x when attackDirection is 0.
		if (other.isStill()) {
			n = 0;
			while (n < 3) {
				if (this.attackDirection == 0) {
					point[0] = point[0] - other.rangeFor((byte)2);
				} else {
					point[0] = point[0] + other.rangeFor((byte)2);
				}
				++n;
			}
		} else if (Math.abs(this.x - other.x) > 100) {
			n = 0;
			while (n < 10) {
				if (this.attackDirection == 0) {
					point[0] = point[0] - other.rangeFor((byte)2);
				} else {
					point[0] = point[0] + other.rangeFor((byte)2);
				}
				++n;
			}
		} else {
			n = 0;
			while (n < 3) {
				if (this.attackDirection == 0) {
					point[0] = point[0] - other.rangeFor((byte)2);
				} else {
					point[0] = point[0] + other.rangeFor((byte)2);
				}
				++n;
			}
		}
		return point;
	}

	/** Returns (distance, index) pairs sorted by distance. */
	private static int[] orderByDistance(Person from, Person[] others) {
		// Pair n sits at slot 2n (squared distance, which keeps the same order as real distance
		// without a root) and slot 2n+1 (the index into others), so sorting carries each index
		// along with its distance.
		int[] pairs = new int[others.length << 1];
		int n = 0;
		while (n < others.length) {
			pairs[n << 1] = MathUtil.squaredDistance(from.x, from.z, others[n].x, others[n].z);
			pairs[(n << 1) + 1] = n;
			++n;
		}
		MathUtil.sortPairs(pairs, true);
		return pairs;
	}

	private int pickShotType() {
		// Difficulty picks the weight row. With row {60, 30, 10}, rolls 0 to 59 give 0, rolls 60
		// to 89 give 1, and rolls of 90 and above give 2.
		int level = effectManager.getDifficulty(this.type);
		int roll = MathUtil.randomBelow(100);
		byte first = this.weightTable[level][0];
		int second = first + this.weightTable[level][1];
		return roll < first ? 0 : (roll < second ? 1 : 2);
	}

	private boolean rollChance() {
		// Team 0 reads init row 39 and other teams row 23, both indexed by difficulty. The test is
		// roll <= chance, so a chance of 30 passes on rolls 0 through 30.
		int level = effectManager.getDifficulty(this.type);
		int roll = MathUtil.randomBelow(100);
		int chance = GameData.initInfo[23][level];
		return roll <= (this.team == 0 ? GameData.initInfo[39][level] : chance);
	}

	private void tryFollow() {
		// tryFollow and trySupport both request mode 5 on a successful roll; a failed roll leaves
		// the current command in place.
		if (this.rollChance()) {
			this.setMode((byte)5);
		}
	}

	private void trySupport() {
		if (this.rollChance()) {
			this.setMode((byte)5);
		}
	}

	private void updateOrders() {
		// Both orders are rebuilt from current positions on each call. update does this every
		// unpaused frame, and setBounds does it once after placing the person.
		this.teammateOrder = Person.orderByDistance(this, this.teammates);
		this.opponentOrder = Person.orderByDistance(this, this.opponents);
	}

	private static boolean isHolderLeader() {
		// Casts the holder to Person, so the holder must be a Person or null.
		Person holder = (Person)effectManager.getHolder();
		return holder != null && holder.team == 0;
	}

	static void resetBall() {
		ball = effectManager.getBallSprite();
	}

	static void loadStaticTables() {
		// Image rows are replaced with empty columns, one per team member. The per-anchor tables
		// start with null entries until onLoadData fills them.
		images = new Bitmap[35][GameData.teamMemberList.length];
		imageIndexes = new byte[35][];
		moduleData = new short[moduleCount][][];
		frameData = new short[moduleCount][][];
		hitboxData = new short[moduleCount][][];
		actionTypes = new byte[moduleCount][][];
		Person.ball = null;
	}

	private void updateBounds() {
		// Team 0 gets its stat box for attackDirection, with both x limits moved by (100 - bonus)
		// times directions[attackDirection]; bonus comes from |z - 203| and laneStep. Other teams
		// get the fixed box.
		int bonus = MathUtil.computeTimeBonus(Math.abs(this.z - 203), GameData.laneStep);
		if (this.team == 0) {
			short[] weights = GameData.getStatWeights(this.attackDirection);
			this.setBounds(weights[0] + 100 * GameConstants.directions[this.attackDirection] - bonus * GameConstants.directions[this.attackDirection], weights[1] + 100 * GameConstants.directions[this.attackDirection] - bonus * GameConstants.directions[this.attackDirection], weights[2], weights[3]);
		} else {
			this.setBounds(0, GameData.baseWidth, 213, 663);
		}
	}

	private boolean hasHomeWidth() {
		return this.width == this.homeX;
	}

	private boolean hasFullHeight() {
		return this.bodyHeight == this.height;
	}

	/** Keeps the ball placed relative to this person while controlled. */
	private void syncBall() {
		// Only the ball holder moves the ball, and only in the listed statuses; in any other
		// status the ball is left where it is.
		if (this.controlled) {
			switch (this.status) {
			case 0: 
			case 2: 
			case 6: 
			case 7: 
			case 9: 
			case 18: {
				// When both face the same way, the ball stays ahead of this person. Otherwise
				// it is pulled onto this person's x, turned to match, and its x and z velocity is
				// zeroed.
				if (Person.ball.nextDirection == this.nextDirection) {
					Person.ball.setPosition(this.x + GameConstants.directions[this.nextDirection] * this.distanceX(ball) + GameConstants.directions[this.nextDirection], ball.getY(), this.z - 1);
					break;
				}
				Person.ball.setPosition(this.x, Person.ball.getY(), this.z - 1);
				ball.setDirection(this.nextDirection, true);
				Person.ball.setVelocity(0, ball.velocityY, 0);
				break;
			}
			case 14: {
				// In the sidesteps 14 and 16, the ball is offset in z by half of bodyHeight
				// toward the step side, corrected by its own depth.
				Person.ball.setPosition(this.x + GameConstants.directions[this.nextDirection] * this.distanceX(ball) + GameConstants.directions[this.nextDirection], ball.getY(), this.z - (this.bodyHeight >> 1) + ball.depth);
				break;
			}
			case 16: {
				Person.ball.setPosition(this.x + GameConstants.directions[this.nextDirection] * this.distanceX(ball) + GameConstants.directions[this.nextDirection], ball.getY(), this.z + (this.bodyHeight >> 1) - ball.depth);
				break;
			}
			}
		}
	}

	private void applyGravity() {
		// Movement runs first, then the ground line y = 0 is enforced. Heights above the ground
		// are negative, so y >= 0 means the person has landed: y is clamped, velocity is zeroed
		// and animator mode 1 is set. Otherwise gravity is added to the vertical velocity.
		this.updateMovement();
		if (this.y >= 0) {
			this.y = 0;
			this.setVelocity(0, 0, 0);
			this.animator.setMode((byte)1);
		} else {
			this.setVelocity(this.velocityX, this.velocityY + this.motion.getLevel(), this.velocityZ);
		}
	}

	private void tryShoot() {
		// Shoots only when the ball's height is in band 0 of this person's reach, then clears
		// the pending request.
		if (MathUtil.isInRange(this.height, (byte)0, Person.ball.getY())) {
			this.setMode((byte)2);
			effectManager.reset();
		}
	}

	private boolean tickTimer() {
		// Fires on every 30th call and then restarts the count; the counter belongs to this
		// person.
		boolean elapsed = false;
		++this.aiTimer;
		if (this.aiTimer >= 30) {
			this.aiTimer = 0;
			elapsed = true;
		}
		return elapsed;
	}

	private boolean isSelectedBy(boolean flag) {
		// Identity check: true only when the manager's pick for this type is this exact object.
		return effectManager.findSprite(this.type, flag, (byte)0) == this;
	}

	private int rangeFor(byte action) {
		// Step size per action. For action 2 the drift shifts speedX by 3 depending on facing:
		// with speedX 8 and drift 0, facing 1 gives 5 and the other facing gives 11. Drift 1
		// reverses that, and any other drift keeps 8. Sidesteps use targetRange, and unlisted
		// actions use 6.
		int n = 0;
		switch (action) {
		case 1: {
			n = this.speedX - 3;
			break;
		}
		case 2: {
			if (effectManager.getDrift() == 0) {
				n = this.nextDirection == 1 ? this.speedX - 3 : this.speedX + 3;
				break;
			}
			if (effectManager.getDrift() == 1) {
				n = this.nextDirection == 1 ? this.speedX + 3 : this.speedX - 3;
				break;
			}
			n = this.speedX;
			break;
		}
		case 14: 
		case 16: {
			n = this.targetRange;
			break;
		}
		case 4: {
			n = 5;
			break;
		}
		case 5: {
			n = 10;
			break;
		}
		case 9: {
			n = 15;
			break;
		}
		case 3: 
		case 8: {
			n = 0;
			break;
		}
		default: {
			n = 6;
		}
		}
		return n;
	}

	private boolean isOpponentClose(boolean strict) {
		boolean close = false;
		// Uses rank 0 of list 1, the opponents ranking, and tests a box of ±50 on x and ±25 on z
		// around this person.
		Person nearest = this.opponents[this.slotOrder(1, 0)];
		if (Geometry.containsPoint(nearest.x, nearest.z, this.x - 50, this.x + 50, this.z - 25, this.z + 25)) {
			close = true;
			if (strict) {
				// In strict mode, an opponent in zone 5 of this person's attack side counts as
				// close only if its action-2 step is at least as large as this person's. In any
				// other zone it stays close.
				close = MathUtil.getZoneFlag(this.attackDirection, this.width, nearest.x, nearest.z) == 5 ? nearest.rangeFor((byte)2) >= this.rangeFor((byte)2) : true;
			}
		}
		return close;
	}

	private int spacingFor(byte action) {
		// Spacing per action, passed with rangeFor to setLifetime: actions 3 and 8 use hitTop,
		// actions 4 and 5 use fixed values, and anything unlisted uses 0.
		int n = 0;
		switch (action) {
		case 3: 
		case 8: {
			n = this.hitTop;
			break;
		}
		case 14: 
		case 16: {
			// Half the ball's absolute height, but never below 5. A y of -14 gives 7, and a y
			// of -6 gives 5.
			int half = Math.abs(ball.y) >> 1;
			n = half >= 5 ? half : 5;
			break;
		}
		case 4: {
			n = 10;
			break;
		}
		case 5: {
			n = 20;
			break;
		}
		default: {
			n = 0;
		}
		}
		return n;
	}

	/**
	 * Mode 0 saves bodyHeight into shadowWidth and sets bodyHeight to height; mode 1 restores the
	 * saved value. setAction calls mode 0 only when bodyHeight differs from height and mode 1 only
	 * when they match, so a second mode 0 cannot overwrite the saved value with height.
	 */
	private void setShadowX(byte mode) {
		if (mode == 0) {
			this.shadowWidth = this.bodyHeight;
			this.bodyHeight = this.height;
		} else {
			this.bodyHeight = this.shadowWidth;
		}
	}

	/**
	 * Same save and restore for width: homeX is set as the width, and bodyOffset holds the saved
	 * width.
	 */
	private void setShadowY(byte mode) {
		if (mode == 0) {
			this.bodyOffset = this.width;
			this.width = this.homeX;
		} else {
			this.width = this.bodyOffset;
		}
	}

	private void tryIntercept(int ballY, int ballZ) {
		// Acts on a successful roll, or whenever the match phase is not 0. If ball z is within
		// distanceY, a catch action (9, 15 or 17) is picked by which height band holds ballY; if
		// no band matches, nothing is set, but canAct stays false until the animator returns to
		// index 0. Otherwise the person sidesteps by height units: action 14 toward lower z, or
		// action 16 toward higher z.
		if (this.rollChance() || effectManager.getMatchPhase() != 0) {
			this.canAct = false;
			if (Math.abs(this.z - ballZ) < this.distanceY(ball)) {
				if (MathUtil.isInRange(this.height, (byte)0, ballY)) {
					this.setAction((byte)9, (byte)0);
				} else if (MathUtil.isInRange(this.height, (byte)1, ballY)) {
					this.setAction((byte)15, (byte)0);
				} else if (MathUtil.isInRange(this.height, (byte)2, ballY)) {
					this.setAction((byte)17, (byte)3);
				}
			} else if (ballZ < this.z) {
				this.startMove((byte)14, this.nextDirection, true, 0, -this.height);
			} else {
				this.startMove((byte)16, this.nextDirection, true, 0, this.height);
			}
		}
	}

	/**
	 * Builds a shot or pass in two steps. First, an aim point and radius chosen by mode go to the
	 * manager; then the stored target is read back, and launch values chosen by command are stored
	 * in pendingResult. setMode passes this.command as mode, so both switches see the same value.
	 * Branches that return early leave pendingResult, the target and the facing unchanged.
	 */
	private void prepareShot(byte mode) {
		int[] aim = new int[2];
		int radius = 476;
		switch (mode) {
		case 0: {
			aim = GameData.getRangeBounds(this.attackDirection);
			break;
		}
		case 1: 
		case 17: {
			aim = GameData.getRangeBounds(this.attackDirection);
			// Looks up the keeper for MathUtil.parity(type); the lane is then picked from that
			// keeper's z.
			Person controller = (Person)effectManager.getKeeper(MathUtil.parity(this.type));
			byte lane = effectManager.pickLane(controller.z, this.userSide);
			aim[1] = effectManager.getLaneZ(lane, this.element);
			break;
		}
		case 2: {
			Person candidate = null;
			int index = 0;
			// Walks the teammates in rank order and stops at the first one that is not team 0 and
			// not in status 5 or 4. If none qualifies, index reaches teammates.length and the
			// method returns.
			while (index < this.teammates.length) {
				candidate = this.teammates[this.slotOrder(0, index)];
				if (candidate.team != 0 && candidate.status != 5 && candidate.status != 4) break;
				++index;
			}
			if (index == this.teammates.length) {
				return;
			}
			if (this.team == 0) {
				radius = 635;
			}
			Person.lastSelected = candidate;
			aim[0] = candidate.getX();
			aim[1] = candidate.getZ();
			break;
		}
		case 12: {
			aim[0] = GameData.halfBaseSize;
			aim[1] = 438;
			break;
		}
		case 13: {
			radius = 225;
			aim[0] = GameData.sceneExits[(this.attackDirection * 3 + 1) * 2 + 0];
			aim[1] = GameData.sceneExits[(this.attackDirection * 3 + 1) * 2 + 1];
			break;
		}
		case 14: {
			// Teams 0 and 1 are excluded, and neither side nor closeness is checked.
			Person candidate = this.findCandidate(false, true, new byte[]{0, 1});
			if (candidate == null) {
				return;
			}
			Person.lastSelected = candidate;
			int[] point = this.approachPoint(candidate);
			aim[0] = point[0];
			aim[1] = point[1];
			break;
		}
		case 15: {
			Person selected = Person.lastSelected;
			if (selected == null) break;
			// The radius depends on the receiver's team, not on this person's team.
			radius = selected.team == 0 ? 1905 : 476;
			int[] point = this.approachPoint(selected);
			aim[0] = point[0];
			aim[1] = point[1];
			break;
		}
		case 16: {
			Person nearest = this.teammates[this.slotOrder(0, 0)];
			aim[0] = nearest.getCurrentX();
			aim[1] = nearest.getCurrentZ();
			break;
		}
		}
		effectManager.setTargetPoint(aim[0], aim[1], radius);
		// Reads the target back after setTargetPoint, so the launch uses whatever the manager stored.
		int[] target = effectManager.getTargetPoint();
		int targetX = target[0];
		int targetZ = target[1];
		int targetRadius = target[2];
		int arcHeight = 0;
		int minAngle = 0;
		int maxAngle = 200;
		int arcMode = 2;
		// inside decides below between a flat pass and an arcing pass.
		boolean inside = MathUtil.isWithinRadius(this.x, this.z, targetX, targetZ, targetRadius);
		int power = this.countHits((byte)0, false);
		MathUtil.findEnemyInLine(this.opponents, this.x, this.z, target);
		int skill;
		switch (this.command) {
		case 0: {
			// Team 0 loses the floor half of its power, so 7 becomes 7 - 3 = 4. Only command 0
			// carries a skill id (rangeMin); every other command sends -1.
			power = this.team == 0 ? power - (power >> 1) : power;
			skill = this.rangeMin;
			break;
		}
		case 1: {
			skill = -1;
			break;
		}
		case 2: 
		case 15: {
			// Outside the radius, team 0 arcs over at twice the receiver's height, while other
			// teams use arc mode 1 at the receiver's height with an upper angle of 20. Inside the
			// radius, only the upper angle changes, to 40. Power is zeroed for these passes.
			if (!inside) {
				if (this.team == 0) {
					arcHeight = Person.lastSelected.getHeight() << 1;
				} else {
					arcMode = 1;
					arcHeight = Person.lastSelected.getHeight();
					maxAngle = 20;
				}
			} else {
				maxAngle = 40;
			}
			skill = -1;
			power = 0;
			break;
		}
		case 12: {
			arcHeight = this.height << 1;
			maxAngle = 20;
			skill = -1;
			power = 0;
			break;
		}
		case 13: {
			arcHeight = this.height;
			arcMode = 1;
			maxAngle = 20;
			skill = -1;
			power >>= 1;
			break;
		}
		case 14: {
			if (!inside) {
				arcHeight = Person.lastSelected.getHeight() << 1;
				maxAngle = 20;
			} else {
				maxAngle = 40;
			}
			skill = -1;
			power = 0;
			break;
		}
		case 16: {
			arcHeight = 20;
			skill = -1;
			power >>= 1;
			break;
		}
		case 17: {
			arcHeight = 5;
			minAngle = 30;
			maxAngle = 40;
			skill = -1;
			break;
		}
		default: {
			skill = -1;
			break;
		}
		}
		// plain shots and passes get a random arc
		if (this.command == 0 || this.command == 1) {
			// Random arc between 0 and the room left above the ball. A positive arc uses 40 to
			// 45 angles, and a zero arc uses 60 to 65.
			arcHeight = MathUtil.randomBetween(0, GameData.defaultLimit - Person.ball.getHeight());
			if (arcHeight > 0) {
				minAngle = 40;
				maxAngle = 45;
			} else {
				minAngle = 60;
				maxAngle = 65;
			}
		}
		int[] launch = MathUtil.computeLaunchParams(this.x, this.z, targetX, targetZ, arcHeight, minAngle, maxAngle, arcMode, Person.ball.motion);
		// shootBall reads this layout: power, skill, three launch values, then arc height.
		this.pendingResult = new int[] { power, skill, launch[0], launch[1], launch[2], arcHeight };
		// Faces the x side of the aim point as set before the manager stored the target; an aim
		// exactly on this x faces direction 1.
		if (aim[0] < this.x) {
			this.setDirection((byte)0, true);
		} else {
			this.setDirection((byte)1, true);
		}
	}

	private boolean isOnSide(int side, int lineX) {
		boolean onSide = true;
		// When attackDirection is 0, the line is mirrored around halfBaseSize. Example: halfBaseSize
		// 400 and lineX 500 give an offset of 100 and a line at 300.
		int offset = lineX - GameData.halfBaseSize;
		lineX = this.attackDirection == 0 ? GameData.halfBaseSize - offset : lineX;
		// Side 0 holds when the ball is not past the line: x <= line for direction 0, x >=
		// line otherwise. Side 1 is the reverse. A point exactly on the line counts for both.
		if (side == 0) {
			if (this.attackDirection == 0) {
				if (Person.ball.x > lineX) {
					onSide = false;
				}
			} else if (Person.ball.x < lineX) {
				onSide = false;
			}
		} else if (this.attackDirection == 0) {
			if (Person.ball.x < lineX) {
				onSide = false;
			}
		} else if (Person.ball.x > lineX) {
			onSide = false;
		}
		return onSide;
	}

	private boolean handleSelected(byte action) {
		// Returns true when this person is the shared lastSelected, in which case it always acts.
		// It also returns true when findSprite picks this person and there is no holder or the
		// holder's mode differs from this type.
		boolean handled = false;
		if (Person.lastSelected == this) {
			if (Person.ball.isStill()) {
				// Chases a still ball when this team has no possession, or when it has possession
				// but nobody holds the ball.
				if (!effectManager.hasPossession(this.type) || effectManager.getHolder() == null && effectManager.hasPossession(this.type)) {
					this.setMode((byte)9);
				}
			} else {
				int[] target = effectManager.getTargetPoint();
				// A moving ball that isBeyondBounds reports from its velocity and position
				// relative to this person triggers a chase; otherwise the person heads for the
				// shot target with half-body spans.
				if (MathUtil.isBeyondBounds(Person.ball.velocityX, Person.ball.velocityZ, Person.ball.x, Person.ball.z, this.x, this.z)) {
					this.setMode((byte)9);
				} else {
					this.checkRegion(action, target[0], target[1], this.width >> 1, this.bodyHeight >> 1);
				}
			}
			handled = true;
		} else if (this.isSelectedBy(false)) {
			SpriteState holder = effectManager.getHolder();
			if (holder == null || holder.getMode() != this.type) {
				if (this.rollChance()) {
					this.setMode((byte)9);
				}
				handled = true;
			}
		}
		return handled;
	}

	private void think(byte action) {
		// Decision tree for computer-controlled persons, keyed by match state. The action argument
		// is the movement action handed to checkRegion whenever the person walks somewhere.
		// Branches choose a mode through setMode or an action through setAction, and otherwise
		// leave the person unchanged.
		switch (effectManager.getMatchState()) {
		case 0: {
			// State 0: outside phase 0, the holder takes mode 1 once the manager is ready, and the
			// manager is reset. In phase 0, the holder tries to shoot on every 30th call.
			if (effectManager.getMatchPhase() != 0) {
				if (effectManager.isReady()) {
					if (this.controlled) {
						this.setMode((byte)1);
						effectManager.reset();
					}
				}
			} else if (this.controlled && this.tickTimer()) {
				this.tryShoot();
			}
			break;
		}
		case 1: {
			// State 1 with possession: a person not holding the ball positions itself, and the
			// holder decides what to do with the ball.
			if (effectManager.hasPossession(this.type)) {
				if (!this.controlled) {
					switch (this.team) {
					case 0: {
						if (this.isSelectedBy(false)) {
							if (!this.controlled) {
								this.setMode((byte)9);
							} else {
								this.setMode((byte)6);
							}
						} else {
							this.setMode((byte)7);
						}
						break;
					}
					default: {
						// If a team 0 person holds the ball, other teams return home with mode 7.
						// Otherwise a high ball or a selection is handled first, and only then do
						// team and formation choose between mode 7 and support.
						if (Person.isHolderLeader()) {
							this.setMode((byte)7);
							break;
						}
						if (!this.handleHighBall(action) && !this.handleSelected(action)) {
							switch (this.team) {
							case 1: {
								switch (effectManager.getFormation(this.type)) {
								case 0: 
								case 2: {
									if (this.isOnSide(0, GameData.halfBaseSize)) {
										this.setMode((byte)7);
									} else {
										this.trySupport();
									}
									break;
								}
								case 1: {
									this.trySupport();
								}
								}
								break;
							}
							case 2: 
							case 3: {
								this.trySupport();
							}
							}
						}
					}
					}
					break;
				}
				switch (this.team) {
				case 0: {
					// The team 0 holder decides again on every 30th call. With the ball in band 0
					// it picks mode 2, 14 or 12 through pickShotType; near its target it idles
					// with mode 6, and otherwise it takes mode 7. On all other calls it takes mode
					// 7.
					if (this.tickTimer()) {
						if (MathUtil.isInRange(this.height, (byte)0, Person.ball.getY())) {
							switch (this.pickShotType()) {
							case 0: {
								this.setMode((byte)2);
								break;
							}
							case 1: {
								this.setMode((byte)14);
								break;
							}
							case 2: {
								this.setMode((byte)12);
							}
							}
						} else if (this.isNear(this.targetX, this.targetY)) {
							this.setMode((byte)6);
						} else {
							this.setMode((byte)7);
						}
					} else {
						this.setMode((byte)7);
					}
					break;
				}
				default: {
					if (effectManager.getMatchPhase() != 1) {
						if (MathUtil.isInRange(this.height, (byte)0, Person.ball.getY())) {
							// A type-1 holder with enough energy for its rangeMin skill and a
							// successful roll gets one chanceTable draw for mode 0. The break that
							// follows skips every other option for this call, even when the draw
							// fails.
							if (this.type == 1) {
								boolean ready = false;
								ready = this.team == 0 ? false : this.energy >= GameData.getSkillValue(this.rangeMin) && this.rollChance();
								if (ready) {
									boolean useSkill = false;
									useSkill = MathUtil.randomBelow(100) < this.chanceTable[effectManager.getDifficulty(this.type)];
									if (useSkill) {
										this.setMode((byte)0);
									}
									break;
								}
							}
							// Within 500 of the range bounds, a close opponent leads to a pass
							// (mode 15 to a found teammate, stored in lastSelected) or to mode 3,
							// and open space leads to mode 1 on a roll. Farther away the same pass
							// logic applies, and with no close opponent, team and formation
							// choose.
							int[] bounds = GameData.getRangeBounds(this.attackDirection);
							if (MathUtil.isWithinRadius(this.x, this.z, bounds[0], bounds[1], 500)) {
								if (this.isOpponentClose(this.controlled)) {
									Person candidate = this.findCandidate(true, false, new byte[]{0, 1});
									if (candidate != null) {
										if (this.rollChance()) {
											Person.lastSelected = candidate;
											this.setMode((byte)15);
										}
									} else if (this.rollChance()) {
										this.setMode((byte)3);
									}
								} else if (this.rollChance()) {
									this.setMode((byte)1);
								}
							} else if (this.isOpponentClose(this.controlled)) {
								Person candidate = this.findCandidate(true, false, new byte[]{0, 1});
								if (candidate != null) {
									if (this.rollChance()) {
										Person.lastSelected = candidate;
										this.setMode((byte)15);
									}
								} else if (this.rollChance()) {
									this.setMode((byte)3);
								}
							} else {
								switch (this.team) {
								case 1: {
									switch (effectManager.getFormation(this.type)) {
									case 0: 
									case 2: {
										if (this.isOnSide(0, GameData.halfBaseSize)) {
											this.setMode((byte)14);
											break;
										}
										if (!this.rollChance()) break;
										this.setMode((byte)3);
										break;
									}
									case 1: {
										if (!this.rollChance()) break;
										this.setMode((byte)3);
									}
									}
									break;
								}
								case 2: 
								case 3: {
									if (!this.rollChance()) break;
									this.setMode((byte)3);
								}
								}
							}
						} else if (this.rollChance()) {
							this.setMode((byte)3);
						}
					}
				}
				}
			} else {
				// State 1 without possession.
				switch (this.team) {
				case 0: {
					// Team 0 in phase 1: when the manager is ready and not visible, it advances
					// and the person tries to intercept at a random lane out of three.
					if (effectManager.getMatchPhase() == 1) {
						if (effectManager.isReady() && !effectManager.isVisible()) {
							effectManager.advance();
							byte lane = (byte)MathUtil.randomBelow(3);
							int laneZ = effectManager.getLaneZ(lane, this.element);
							this.tryIntercept(Person.ball.y, laneZ);
						}
						break;
					}
					// A type-1 team 0 person whose skill window in isPaused is open uses mode 0.
					if (this.type == 1 && this.isPaused()) {
						this.setMode((byte)0);
						break;
					}
					// The rest runs only when the ball is on side 1 of the line at a third of
					// baseWidth; otherwise team 0 returns home with mode 7.
					if (this.isOnSide(1, GameData.baseWidth / 3)) {
						short[] area = GameData.getStatWeights(this.attackDirection);
						if (Geometry.containsPoint(Person.ball.x, Person.ball.z, area[0], area[1], area[2], area[3])) {
							// Ball inside this team's stat box: a still ball that is level in x
							// but off in z is intercepted, a selected person chases it, and others
							// go home. A moving ball is intercepted at the predicted point or on
							// contact, and otherwise the same chase-or-return rule applies.
							if (Person.ball.isStill()) {
								if (Math.abs(this.z - Person.ball.z) > this.distanceY(ball) && Math.abs(this.x - Person.ball.x) < this.distanceX(ball)) {
									this.tryIntercept(Person.ball.y, Person.ball.z);
									break;
								}
								if (this.isSelectedBy(true)) {
									this.setMode((byte)9);
									break;
								}
								this.setMode((byte)7);
								break;
							}
							int[] intercept = MathUtil.predictIntercept(this, Person.ball, 1, 50, 0, 100);
							if (intercept != null) {
								this.tryIntercept(intercept[1], intercept[2]);
								break;
							}
							if (this.collidesWith(Person.ball)) {
								this.tryIntercept(Person.ball.y, Person.ball.z);
								break;
							}
							if (this.isSelectedBy(true)) {
								this.setMode((byte)9);
								break;
							}
							this.setMode((byte)7);
							break;
						}
						// Ball outside the box and still: the person steps 15 in z only when the
						// person and the ball lie on opposite sides of a band around 438. With
						// topMargin 40, a ball below z 398 pulls a person above z 458 to z - 15,
						// and a ball above 478 pulls a person below 458 to z + 15.
						if (Person.ball.isStill()) {
							int ballZ = Person.ball.getZ();
							if (ballZ < 438 - GameData.topMargin) {
								if (this.getZ() <= (GameData.topMargin >> 1) + 438) break;
								this.checkRegion(action, this.getX(), this.getZ() - 15, 0, 0);
								break;
							}
							if (ballZ <= GameData.topMargin + 438 || this.getZ() >= (GameData.topMargin >> 1) + 438) break;
							this.checkRegion(action, this.getX(), this.getZ() + 15, 0, 0);
							break;
						}
						// Ball outside the box and moving: the person follows the shot target only
						// when that target lies inside the box.
						int[] target = effectManager.getTargetPoint();
						if (!Geometry.containsPoint(target[0], target[1], area[0], area[1], area[2], area[3])) break;
						this.checkRegion(action, target[0], target[1], 0, 0);
						break;
					}
					this.setMode((byte)7);
					break;
				}
				default: {
					if (Person.isHolderLeader()) {
						this.setMode((byte)7);
						break;
					}
					if (!this.handleHighBall(action)) {
						if (this.isSelectedBy(false)) {
							Person holder = (Person)effectManager.getHolder();
							if (holder != null) {
								// Any opponent already carrying this selection as lockId is
								// cleared before the holder takes it, so no other opponent keeps
								// it.
								if (holder.lockId != this.selection) {
									int id = this.selection;
									int index = 0;
									while (index < this.opponents.length) {
										if (this.opponents[index].lockId == id) {
											this.opponents[index].lockId = -1;
										}
										++index;
									}
									holder.lockId = this.selection;
								}
								// Clear of both the ball and the holder, the person closes in with
								// mode 9. In contact, with the ball in band 0 and a successful
								// roll, it goes for the ball with mode 10.
								if (!this.isOverlapping(Person.ball) && !this.isOverlapping(holder)) {
									this.setMode((byte)9);
								} else if (MathUtil.isInRange(this.height, (byte)0, Person.ball.getY()) && this.rollChance()) {
									this.setMode((byte)10);
								}
							} else {
								this.setMode((byte)9);
							}
						} else {
							switch (this.team) {
							case 1: 
							case 2: {
								this.tryFollow();
								break;
							}
							case 3: {
								switch (effectManager.getFormation(this.type)) {
								case 0: 
								case 1: {
									this.setMode((byte)7);
									break;
								}
								case 2: {
									this.tryFollow();
								}
								}
							}
							}
						}
					}
				}
				}
			}
			break;
		}
		case 2: 
		case 5: {
			switch (this.team) {
			case 0: {
				this.setMode((byte)7);
				break;
			}
			case 1: 
			case 2: 
			case 3: {
				// States 2 and 5: a non-team-0 person whose team has the ball gives support unless
				// selected. A selected non-holder chases, and the holder idles and may shoot on
				// the 30-call tick.
				if (effectManager.hasPossession(this.type)) {
					if (!this.isSelectedBy(false)) {
						this.trySupport();
						break;
					}
					if (!this.controlled) {
						this.setMode((byte)9);
						break;
					}
					if (this.status != 0) {
						this.setMode((byte)6);
					}
					if (!this.userSide && this.tickTimer()) {
						this.tryShoot();
					}
					break;
				}
				this.tryFollow();
			}
			}
			break;
		}
		case 3: {
			if (effectManager.hasPossession(this.type)) {
				if (this.isSelectedBy(false)) {
					if (this.controlled) {
						this.tryShoot();
					} else {
						this.setMode((byte)9);
					}
				} else {
					this.setMode((byte)7);
				}
			} else {
				this.setMode((byte)7);
			}
			break;
		}
		case 4: {
			this.setMode((byte)7);
			break;
		}
		case 6: {
			// State 6 picks between actions 12 and 13 by possession, with the choice reversed
			// outside phase 0.
			if (effectManager.getMatchPhase() == 0) {
				if (effectManager.hasPossession(this.type)) {
					this.setAction((byte)13, (byte)0);
					break;
				}
				this.setAction((byte)12, (byte)0);
				break;
			}
			if (effectManager.hasPossession(this.type)) {
				this.setAction((byte)12, (byte)0);
				break;
			}
			this.setAction((byte)13, (byte)0);
			break;
		}
		case 7: {
			switch (this.team) {
			}
			break;
		}
		case 8: {
			// State 8 maps the manager's result to actions. Result 0 gives action 12 to type 0 and
			// 13 to others, result 2 gives 12 to type 1 and 13 to others, and result 1 gives mode
			// 6.
			switch (effectManager.getResult()) {
			case 0: {
				if (this.type == 0) {
					this.setAction((byte)12, (byte)0);
					break;
				}
				this.setAction((byte)13, (byte)0);
				break;
			}
			case 1: {
				this.setMode((byte)6);
				break;
			}
			case 2: {
				if (this.type == 1) {
					this.setAction((byte)12, (byte)0);
					break;
				}
				this.setAction((byte)13, (byte)0);
				break;
			}
			}
			break;
		}
		case 15: {
			this.setMode((byte)6);
			break;
		}
		}
	}

	private boolean handleHighBall(byte action) {
		boolean handled = false;
		// Applies only to a person who is not holding the ball, is selected or is lastSelected,
		// while the ball is higher than this person's height. A predicted intercept within reach
		// leads to mode 17; otherwise the person walks to the shot target. Returns true whenever
		// the condition holds, so callers skip their other rules.
		if (!this.controlled && ball.y < -this.height && (this.isSelectedBy(false) || Person.lastSelected == this)) {
			int[] intercept = MathUtil.predictIntercept(this, Person.ball, this.hitZ - 1, this.distanceX(ball), this.height, this.distanceY(ball));
			if (intercept != null) {
				this.setMode((byte)17);
			} else {
				int[] target = effectManager.getTargetPoint();
				this.checkRegion(action, target[0], target[1], this.width >> 1, this.bodyHeight >> 1);
			}
			handled = true;
		}
		return handled;
	}

	@Override
	protected final void updateMovement() {
		// velocityX >> 31 is -1 for negative values and 0 otherwise, so OR 1 gives a unit step of
		// -1 or 1. With velocityX -4, x moves up to 4 single steps toward lower x.
		int stepX = this.velocityX >> 31 | 1;
		int stepZ = this.velocityZ >> 31 | 1;
		int countX = Math.abs(this.velocityX);
		int countZ = Math.abs(this.velocityZ);
		// saveState runs before any coordinate changes. Each axis stops early at its bounds pair
		// (slots 0 and 1 for x, 2 and 3 for z) or on reaching targetX or targetY. y takes the full
		// velocity with no limit.
		this.saveState();
		int n = 0;
		while (n < countX && MathUtil.isBetween(this.x + stepX, this.bounds[0], this.bounds[1]) && this.x != this.targetX) {
			this.x += stepX;
			++n;
		}
		n = 0;
		while (n < countZ && MathUtil.isBetween(this.z + stepZ, this.bounds[2], this.bounds[3]) && this.z != this.targetY) {
			this.z += stepZ;
			++n;
		}
		this.y += this.velocityY;
	}

	@Override
	public final boolean isReady() {
		// Not ready while stateTimer counts down, or in status 4, 5, 10, 11, 18 or 19.
		return this.status != 5 && this.status != 4 && this.status != 18 && this.status != 19 && this.status != 10 && this.status != 11 && this.stateTimer == 0;
	}

	@Override
	public final int[] getExtraRect() {
		int index = this.getIndex();
		if (index != -1) {
			// Hitbox rows hold frame id, left, top, width and height. The result gives the box's
			// centre x and bottom y, then z, the velocities, the box size and bodyHeight; it is
			// null when the current frame has no hitbox.
			short left = hitboxData[this.anchor][index][1];
			short top = hitboxData[this.anchor][index][2];
			short boxWidth = hitboxData[this.anchor][index][3];
			short boxHeight = hitboxData[this.anchor][index][4];
			return new int[] { left + this.x + (boxWidth >> 1), this.y + top + boxHeight, this.z, this.velocityX, this.velocityY, this.velocityZ, boxWidth, boxHeight, this.bodyHeight };
		}
		return null;
	}

	@Override
	public final void onStart() {
		// Releases this anchor's animation tables and blanks every image row listed for this
		// selection, so a later onLoadData and onLoadBitmaps reload them. Other persons that share
		// the anchor or an image row lose them too.
		if (Person.frameData[this.anchor] != null) {
			Person.frameData[this.anchor] = null;
			Person.actionTypes[this.anchor] = null;
			Person.moduleData[this.anchor] = null;
			Person.hitboxData[this.anchor] = null;
		}
		if (Person.imageIndexes[this.selection] != null) {
			int count = Person.imageIndexes[this.selection].length;
			int n = 0;
			while (n < count) {
				byte image = Person.imageIndexes[this.selection][n];
				Person.images[image] = new Bitmap[GameData.teamMemberList.length];
				++n;
			}
			Person.imageIndexes[this.selection] = null;
		}
	}

	@Override
	public final void update() {
		// All movement and decisions are skipped while the manager is paused.
		if (!effectManager.isPaused()) {
			// isPaused compares these two samples, so the old distance must be stored before
			// the new one is taken.
			this.distancePrev = this.distanceNow;
			this.distanceNow = Math.abs(Person.ball.getCurrentX() - this.x);
			this.updateOrders();
			// Decisions run only when the manager reports finished and canAct is set.
			// Computer-controlled persons go through think; user-side persons run the inline rules
			// below, which repeat parts of think for the states they handle.
			if (effectManager.isFinished() && this.canAct) {
				if (!this.userSide) {
					switch (this.status) {
					// Idle status 0 thinks with action 2, so any walk it starts uses action 2;
					// statuses 1 and 2 keep their own action.
					case 0: {
						this.think((byte)2);
						break;
					}
					case 1: 
					case 2: {
						this.think(this.status);
					}
					}
				} else {
					switch (this.status) {
					case 0: 
					case 1: 
					case 2: {
						switch (effectManager.getMatchState()) {
						case 0: {
							if (effectManager.getMatchPhase() != 0) {
								if (effectManager.isReady()) {
									if (this.controlled) {
										this.setMode((byte)1);
										effectManager.reset();
									}
								}
							} else if (this.controlled && this.tickTimer()) {
								this.tryShoot();
							}
							break;
						}
						case 1: {
							if (effectManager.getMatchPhase() == 0) {
								// nextCommand is -1 after an idle setAction(0) and until
								// setNextCommand stores a value; a stored command blocks this
								// branch.
								if (this.nextCommand == -1 && !this.handleHighBall(this.status)) {
									// Possession here is checked for type 0, not for this person's
									// type.
									if (!effectManager.hasPossession((byte)0)) {
										if (!Person.isHolderLeader()) {
											this.setMode((byte)9);
										} else {
											this.setMode((byte)7);
										}
									} else {
										switch (this.team) {
										case 0: {
											if (!this.controlled) break;
											if (this.tickTimer()) {
												if (MathUtil.isInRange(this.height, (byte)0, Person.ball.getY())) {
													switch (this.pickShotType()) {
													case 0: {
														this.setMode((byte)2);
														break;
													}
													case 1: {
														this.setMode((byte)14);
														break;
													}
													case 2: {
														this.setMode((byte)12);
													}
													}
												} else if (this.isNear(this.targetX, this.targetY)) {
													this.setMode((byte)6);
												} else {
													this.setMode((byte)7);
												}
											} else {
												this.setMode((byte)7);
											}
											break;
										}
										default: {
											// Other teams: only non-holders react, through
											// handleSelected with action 2.
											if (this.controlled) break;
											this.handleSelected((byte)2);
										}
										}
									}
								}
							} else if (effectManager.isReady() && this.team == 0) {
								byte lane = effectManager.pickLane(this.z, this.userSide);
								int laneZ = effectManager.getLaneZ(lane, this.element);
								this.tryIntercept(Person.ball.y, laneZ);
							}
							break;
						}
						case 2: 
						case 3: 
						case 5: {
							if (!this.controlled || !this.tickTimer()) break;
							this.tryShoot();
						}
						}
					}
					}
				}
			}
			if (!this.canAct && this.animator.getIndex() == 0) {
				this.canAct = true;
			}
			if (this.showShadow > 0) {
				--this.showShadow;
			}
			if (this.stateTimer > 0) {
				--this.stateTimer;
			}
			// When the animation ends, the follow-up stored as actionType by setAction becomes the
			// new status, so setAction(18, 11) plays 18 and then 11.
			if (this.animator.advance()) {
				this.setAction(this.actionType, (byte)0);
			}
			switch (this.status) {
			case 0: {
				this.syncBall();
				break;
			}
			case 1: 
			case 2: {
				// Walking statuses step toward the target. When the person is already near it, or
				// when the step did not move it (for example, blocked by bounds), it goes idle
				// with action 0.
				if (!this.isNear(this.targetX, this.targetY)) {
					this.updateMovement();
					if (this.hasMoved()) {
						this.syncBall();
						break;
					}
				}
				this.setAction((byte)0, (byte)0);
				this.syncBall();
				break;
			}
			case 3: 
			case 8: {
				this.applyGravity();
				break;
			}
			case 4: 
			case 5: {
				this.applyGravity();
				break;
			}
			case 6: 
			case 7: 
			case 11: {
				// Shot statuses release the ball on each frame in which the holder has a hitbox
				// and the ball is in band 0; shootBall sends pendingResult.
				if (this.controlled && MathUtil.isInRange(this.height, (byte)0, Person.ball.y) && this.getIndex() != -1) {
					this.shootBall();
				}
				break;
			}
			case 9: {
				this.updateMovement();
				this.step(2);
				this.syncBall();
				break;
			}
			case 14: 
			case 16: {
				this.syncBall();
				this.applyGravity();
				break;
			}
			}
		}
		// This runs outside the pause check, so energy keeps filling while game state is 1. It
		// gains one point every 22 ticks, capped at getSkillCost(). With a cap of 44, an empty bar
		// fills in 968 ticks.
		if (effectManager.getMatchState() == 1 && effectManager.getTime() % 22L == 0L) {
			++this.energy;
			int limit = this.getSkillCost();
			if (this.energy >= limit) {
				this.energy = limit;
			}
		}
	}

	@Override
	public final int getIndex() {
		int n = 0;
		// Linear search for the hitbox row whose first entry equals the animator's current value;
		// returns -1 when there is none.
		while (n < Person.hitboxData[this.anchor].length) {
			if (Person.hitboxData[this.anchor][n][0] == this.animator.getValue()) {
				return n;
			}
			++n;
		}
		return -1;
	}

	@Override
	public final void onReset() {
		// showShadow counts down by one on each unpaused update.
		this.showShadow = 5;
	}

	@Override
	public final void onInit() {
		// targetPath holds kind, side and effect id. Kind 0 knocks the person back twice its width
		// with action 5, and kind 1 by its width with action 4. When side equals the current
		// facing, the person moves -distance in x and faces parity(side); otherwise it moves
		// +distance and faces side.
		int[] path = this.targetPath;
		byte side = (byte)path[1];
		int effect = path[2];
		switch (path[0]) {
		case 0: {
			int distance = this.width << 1;
			// setAction runs before startMove, so startMove's own setAction finds the same status
			// and returns without restarting the animation.
			this.setAction((byte)5, (byte)0);
			if (side == this.nextDirection) {
				this.startMove((byte)5, MathUtil.parity(side), false, -distance, 0);
			} else {
				this.startMove((byte)5, side, false, distance, 0);
			}
			break;
		}
		case 1: {
			int distance = this.width;
			this.setAction((byte)4, (byte)0);
			if (side == this.nextDirection) {
				this.startMove((byte)4, MathUtil.parity(side), false, -distance, 0);
			} else {
				this.startMove((byte)4, side, false, distance, 0);
			}
			break;
		}
		}
		// An effect id of -1 spawns nothing; otherwise the effect appears a third of the height
		// above y.
		if (effect != -1) {
			effectManager.spawnEffect((byte)0, effect, this.nextDirection, this.x, this.y - this.height / 3, this.z);
		}
		this.target = null;
	}

	@Override
	public final void onLoadData() {
		// Loads this anchor's tables, then builds the image list for this selection: defaultImage
		// first, then the group members, with any entry equal to pathWeights[anchor] replaced by
		// defaultImage. With default 2, members {4, 9} and pathWeights 9, the list is {2, 4, 2}.
		GameLayer.loadData(this.anchor, Person.frameData, Person.actionTypes, Person.moduleData, Person.imageIndexes, Person.hitboxData, "/object/person/data/");
		byte[] members = GameData.groupMembers[this.anchor];
		byte[] weights = GameData.pathWeights;
		int count = members.length;
		Person.imageIndexes[this.selection] = new byte[count + 1];
		int n = 0;
		int slot = 0;
		// Runs once, for the single leading slot.
		while (n <= 0) {
			Person.imageIndexes[this.selection][slot] = this.defaultImage;
			++n;
			++slot;
		}
		n = 0;
		while (n < count) {
			Person.imageIndexes[this.selection][slot] = members[n];
			++n;
			++slot;
		}
		int index = 0;
		while (index < Person.imageIndexes[this.selection].length) {
			if (weights[this.anchor] == Person.imageIndexes[this.selection][index]) {
				Person.imageIndexes[this.selection][index] = this.defaultImage;
			}
			++index;
		}
	}

	@Override
	public final void onLoadBitmaps() {
		int count = Person.imageIndexes[this.selection].length;
		try {
			int n = 0;
			while (n < count) {
				byte image = Person.imageIndexes[this.selection][n];
				int frame = this.depth;
				Bitmap[][] bitmaps = images;
				Bitmap bitmap = null;
				byte baseImage = this.defaultImage;
				// Names are padded to two digits, so image 7 reads 07.png and image 12 reads
				// 12.png.
				String path = image < 10 ? String.valueOf("/object/person/pic/") + "0" + image + ".png" : String.valueOf("/object/person/pic/") + image + ".png";
				try {
					byte[] data = ResourceUtil.readByteArray(path);
					// A non-default image at depth above 0 is built once from the png and an .act
					// file named by image then depth (image 7 at depth 3 gives 73.act), and cached
					// in column depth. The default image, or any image at depth 0, is decoded
					// plain into column 0.
					if (baseImage != image && frame > 0) {
						if (bitmaps[image][frame] == null) {
							bitmap = ImageUtil.convertImage(data, ResourceUtil.readAllBytes(String.valueOf("/object/person/pic/") + image + frame + ".act"));
							bitmaps[image][frame] = bitmap;
						}
					} else {
						bitmap = ImageUtil.decodeBuffer(data, data.length);
						bitmaps[image][0] = bitmap;
					}
				}
				catch (Exception ex) {
					// A failing image is logged and skipped, and the loop moves on to the next
					// one.
					System.out.println(" loadImage ex " + ex);
				}
				++n;
			}
		}
		catch (Exception ex) {
			System.out.println("loadImage Person " + ex + " id=" + this.selection + " imglen==" + count + " moduleData[type].length==" + Person.moduleData[this.anchor].length + " type==" + this.anchor);
		}
	}

	@Override
	public final int getEnergy() {
		return this.energy;
	}

	@Override
	public final byte getPosition() {
		return this.position;
	}

	/**
	 * The four bonus getters return offsetX, offsetY, hitOffsetX and hitOffsetY, the offsets that
	 * countHits adds for slots 0 to 3.
	 */
	@Override
	public final int getShootBonus() {
		return this.offsetX;
	}

	@Override
	public final int getDefendBonus() {
		return this.offsetY;
	}

	@Override
	public final int getStealBonus() {
		return this.hitOffsetX;
	}

	@Override
	public final int getSpeedBonus() {
		return this.hitOffsetY;
	}

	@Override
	public final int getSpeed() {
		return this.baseScore;
	}

	@Override
	public final int getHealth() {
		return this.rangeMax;
	}

	@Override
	public final int getStamina() {
		return this.rangeMin;
	}

	@Override
	public final byte getGradeTier() {
		// Integer division: grade 47 gives tier 4.
		return (byte)(this.grade / 10);
	}

	@Override
	public final byte getLevel() {
		return this.element;
	}

	@Override
	public final void setNextCommand(byte nextCommand) {
		this.nextCommand = nextCommand;
	}

	@Override
	public final void setAction(byte action, byte actionType) {
		// Requests for the current status or for a negative action are ignored, so repeated calls
		// do not restart an animation.
		if (this.status == action || action < 0) {
			return;
		}
		this.status = action;
		this.actionType = actionType;
		// The per-type action table sets the default animation. Cases that break end with
		// setMode(1) at the bottom, while cases that return keep the animation they chose.
		this.animator.setData(Person.actionTypes[this.anchor][action]);
		switch (action) {
		// Idle: clears any queued command, restores the width and height if they were swapped, and
		// stops by zeroing velocity and targeting the current position.
		case 0: {
			this.state = 2;
			this.nextCommand = -1;
			if (this.hasFullHeight()) {
				this.setShadowX((byte)1);
			}
			if (this.hasHomeWidth()) {
				this.setShadowY((byte)1);
			}
			this.idleFrames = 0;
			this.setVelocity(0, 0, 0);
			this.setMoveTarget(this.x, this.z, 0, 0);
			break;
		}
		case 1: 
		case 2: {
			this.state = 2;
			this.animator.setMode((byte)0);
			return;
		}
		case 3: {
			this.startMove(action, this.nextDirection, true, 0, 0);
			this.animator.setMode((byte)2);
			return;
		}
		// No break: action 5 also sets the width to homeX and then runs all of action 4's steps.
		case 5: {
			if (!this.hasHomeWidth()) {
				this.setShadowY((byte)0);
			}
		}
		case 4: {
			if (this.hasFullHeight()) {
				this.setShadowX((byte)1);
			}
			this.animator.setMode((byte)2);
			// A controlled person entering action 4 or 5 drops control and clears the manager's
			// target.
			if (this.controlled) {
				this.clearTargets();
			}
			return;
		}
		case 6: {
			this.setVelocity(0, 0, 0);
			this.syncBall();
			break;
		}
		case 7: {
			this.setDirection(this.attackDirection, true);
			this.syncBall();
			this.setVelocity(0, 0, 0);
			break;
		}
		case 8: {
			this.state = 5;
			this.startMove(action, this.attackDirection, true, 0, 0);
			this.animator.setMode((byte)2);
			return;
		}
		case 9: {
			if (!this.hasHomeWidth()) {
				this.setShadowY((byte)0);
			}
			this.animator.setMode((byte)1);
			return;
		}
		case 10: {
			this.setDirection(this.attackDirection, true);
			this.setVelocity(0, 0, 0);
			int hits = this.countHits((byte)1, false);
			// The effect starts minDistance ahead on the facing side, with its hit count taken
			// from slot 1.
			effectManager.startEffect(this.rangeMax, hits, this.x + GameConstants.directions[this.nextDirection] * this.minDistance, 0, this.z, this.nextDirection, this.type, this.facing, (byte)1);
			break;
		}
		case 11: {
			this.animator.setMode((byte)1);
			return;
		}
		case 12: 
		case 13: {
			this.animator.setMode((byte)0);
			return;
		}
		case 14: 
		case 16: {
			this.state = 5;
			if (!this.hasFullHeight()) {
				this.setShadowX((byte)0);
			}
			this.animator.setMode((byte)2);
			return;
		}
		case 15: {
			this.state = 5;
			break;
		}
		case 17: {
			// Team 0 faces its attack side; other teams turn toward the ball's x.
			if (this.team != 0) {
				if (this.x < Person.ball.x) {
					this.setDirection((byte)1, true);
				} else {
					this.setDirection((byte)0, true);
				}
			} else {
				this.setDirection(this.attackDirection, true);
			}
			break;
		}
		// No break: action 18 faces the attack side and places the ball, then runs all of action
		// 19's steps.
		case 18: {
			this.setDirection(this.attackDirection, true);
			this.syncBall();
		}
		case 19: {
			this.setVelocity(0, 0, 0);
			this.animator.setMode((byte)1);
			effectManager.spawnEffect((byte)1, 0, this.nextDirection, this.x, this.y, this.z - 1);
			effectManager.attachTo(this, (byte)0);
			effectManager.playSound(37);
			return;
		}
		default: {
			return;
		}
		}
		this.animator.setMode((byte)1);
	}

	@Override
	public final void setFrame(byte slot, int value) {
		// Slots 0 to 3 match the countHits slots: health, layer, jumpSpeed and attackCooldown.
		switch (slot) {
		case 0: {
			this.health = value;
			break;
		}
		case 1: {
			this.layer = value;
			break;
		}
		case 2: {
			this.jumpSpeed = value;
			break;
		}
		case 3: {
			this.attackCooldown = value;
		}
		}
	}

	@Override
	public final void setBounds(int startX, int startZ, byte side, byte type, int destX, int destY, byte team) {
		// Position, team and attackDirection are set before updateOrders and updateBounds read them.
		// The idle action is set last.
		this.setPosition(startX, 0, startZ);
		this.attackDirection = side;
		this.nextDirection = this.attackDirection;
		this.direction = this.nextDirection;
		this.type = type;
		this.destX = destX;
		this.destY = destY;
		this.team = team;
		this.lockId = -1;
		this.updateOrders();
		this.updateBounds();
		this.setAction((byte)0, (byte)0);
	}

	@Override
	public final void load(int slot, short[] info, byte unused, byte animation, String name) {
		// info layout used here: 0 anchor, 5 element, 6 position, 7 defaultImage, 8 baseScore. The
		// type row gives width, height, bodyHeight, hitTop and homeX.
		this.resourceName = name;
		this.setSelection(slot);
		this.anchor = info[0];
		this.element = (byte)info[5];
		this.position = (byte)info[6];
		this.defaultImage = (byte)info[7];
		this.baseScore = info[8];
		short[][] sizes = GameData.personTypeInfo;
		this.width = sizes[this.anchor][0];
		this.height = sizes[this.anchor][1];
		this.bodyHeight = sizes[this.anchor][2];
		this.hitTop = sizes[this.anchor][3];
		this.homeX = sizes[this.anchor][4];
		this.animator.setMode(animation);
		int[] sums = MathUtil.computeStepSums(this.motion.getLevel(), this.hitTop);
		this.slideCounter = sums[0];
		this.hitZ = sums[1];
		this.hitZ += GameData.defaultFlags[this.anchor];
		this.enabled = true;
		// Seeds the saved values for setShadowX and setShadowY with the loaded sizes.
		this.shadowWidth = this.bodyHeight;
		this.bodyOffset = this.width;
		if (this.selection == 0) {
			this.facingFlag = 1;
		} else {
			this.facingFlag = 0;
		}
		this.visible = true;
		// team and attackDirection still hold earlier values here; setBounds recomputes the bounds
		// once they are set.
		this.updateBounds();
	}

	@Override
	public final void copyFrom(SpriteState holder) {
		// The cast requires a Person; the value becomes the shared lastSelected.
		Person.lastSelected = (Person)holder;
	}

	@Override
	public final void setSpeed(short targetRange) {
		// Stored as the step size that rangeFor uses for sidesteps 14 and 16.
		this.targetRange = targetRange;
	}

	@Override
	public final void setLists(Sprite[] others, Sprite[] mates) {
		int count = 0;
		int n = 0;
		// others is copied by position and must hold at most opponents.length entries.
		while (n < others.length) {
			this.opponents[n] = (Person)others[n];
			++n;
		}
		// Teammate slots past count keep whatever they held before.
		n = 0;
		while (n < mates.length) {
			// Every mate except this person goes into teammates, so mates may hold at most
			// teammates.length other persons.
			if (mates[n].getSelection() != this.selection) {
				this.teammates[count] = (Person)mates[n];
				++count;
			}
			++n;
		}
	}

	@Override
	public final boolean checkRegion(byte action, int targetX, int targetZ, int spanX, int spanZ) {
		// Returns true without moving when the person is already near the target. Otherwise it
		// sets the move, with the holder stepping one unit less than rangeFor, and returns false.
		// The action is set in both cases.
		boolean arrived = true;
		if (!this.isNear(targetX, targetZ)) {
			this.setMoveTarget(targetX, targetZ, spanX, spanZ);
			int range = this.rangeFor(action);
			this.setLifetime(this.controlled ? range - 1 : range, this.spacingFor(action));
			byte facing = this.getFacing();
			// Facings 2 and 3 are replaced by the current direction when compared with
			// attackDirection.
			byte side = facing != 2 && facing != 3 ? facing : this.nextDirection;
			// Team 0 passes true only when its side matches attackDirection. Other teams always pass
			// true.
			this.setDirection(facing, this.team != 0 || side == this.attackDirection);
			this.move();
			arrived = false;
		}
		this.setAction(action, (byte)0);
		return arrived;
	}

	@Override
	public final int getCondition() {
		return this.condition;
	}

	@Override
	public final int getExperience() {
		return this.experience;
	}

	@Override
	public final byte getGrade() {
		return this.grade;
	}

	@Override
	public final boolean isUserSide() {
		return this.userSide;
	}

	@Override
	public final byte getMode() {
		return this.type;
	}

	@Override
	public final boolean hasBall() {
		return this.controlled;
	}

	@Override
	public final byte getRole() {
		return this.team;
	}

	@Override
	public final byte getAttackDirection() {
		return this.attackDirection;
	}

	@Override
	public final int getSkillCost() {
		// Team 0 pays for its rangeMax skill and other teams for rangeMin, matching isPaused and
		// the skill check in think; update uses this value as the energy cap.
		int min = this.rangeMin;
		return GameData.getSkillValue(this.team == 0 ? this.rangeMax : min);
	}

	@Override
	public final void takeBall() {
		// Team possession and manager state are set first. Then this becomes the only controlled
		// person among itself, its teammates and its opponents, lastSelected is cleared, and any
		// effect on the ball is removed before the ball moves beside the person and the target
		// resets to it.
		if (!effectManager.hasPossession(this.type)) {
			effectManager.takePossession(this.type);
		}
		effectManager.setStateOf(this.type, this);
		this.aiTimer = 0;
		effectManager.setTarget(this);
		effectManager.setState(this);
		this.controlled = true;
		int n = 0;
		while (n < this.teammates.length) {
			this.teammates[n].controlled = false;
			++n;
		}
		this.canAct = true;
		n = 0;
		while (n < this.opponents.length) {
			this.opponents[n].controlled = false;
			++n;
		}
		Person.lastSelected = null;
		if (Person.ball.getType() != -1) {
			effectManager.removeEffect(Person.ball.getType());
		}
		// Places the ball one unit beyond distanceX on the facing side and one unit lower in
		// z. This is the same offset syncBall uses.
		Person.ball.setPosition(this.x + GameConstants.directions[this.nextDirection] * this.distanceX(ball) + GameConstants.directions[this.nextDirection], Person.ball.y, this.z - 1);
		effectManager.setTargetPoint(Person.ball.x, Person.ball.z, 0);
		// Match states 2 and 3 face the attack side and idle, while state 5 faces
		// parity(attackDirection) and idles. Other states leave a chasing person in status 9 and
		// otherwise only turn the person.
		switch (effectManager.getMatchState()) {
		case 2: 
		case 3: {
			this.setDirection(this.attackDirection, true);
			this.setAction((byte)0, (byte)0);
			break;
		}
		case 5: {
			this.setDirection(MathUtil.parity(this.attackDirection), true);
			this.setAction((byte)0, (byte)0);
			break;
		}
		default: {
			if (this.status == 9) break;
			this.setDirection(this.attackDirection, true);
			this.setVelocity(this.velocityX, this.velocityY, this.velocityZ);
		}
		}
	}

	@Override
	public final void shootBall() {
		// Hands over pendingResult, which is null if no shot has been prepared yet.
		effectManager.shootBall(this, this.pendingResult);
	}

	@Override
	public final void clearTargets() {
		this.controlled = false;
		effectManager.setTarget(null);
	}

	@Override
	public final void loseBall() {
		this.controlled = false;
	}

	@Override
	public final boolean isPaused() {
		// Only team 0, with a ball effect active (type not -1), can open this skill window; think
		// uses it to trigger mode 0.
		if (this.team == 0 && Person.ball.getType() != -1) {
			int needed = GameData.getSkillValue(this.rangeMax);
			// All must hold: enough energy, the ball facing the other way, the gap shrinking
			// since the last update, and the gap between minDistance and 500 inclusive.
			if (this.energy >= needed && Person.ball.nextDirection != this.nextDirection && this.distancePrev > this.distanceNow && this.distanceNow >= this.minDistance && this.distanceNow <= 500) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final boolean isLocked() {
		// Direction 0 is locked past halfBaseSize toward higher x, and direction 1 toward lower x.
		// With halfBaseSize 400 and x 450, direction 0 gives true and direction 1 gives false;
		// other directions give false.
		boolean locked = true;
		switch (this.attackDirection) {
		case 0: {
			locked = this.x > GameData.halfBaseSize;
			break;
		}
		case 1: {
			locked = this.x < GameData.halfBaseSize;
			break;
		}
		default: {
			locked = false;
		}
		}
		return locked;
	}

	@Override
	public final int countHits(byte slot, boolean raw) {
		int n = 0;
		switch (slot) {
		case 0: {
			n = this.health + this.offsetX;
			break;
		}
		case 1: {
			n = this.layer + this.offsetY;
			break;
		}
		case 2: {
			n = this.jumpSpeed + this.hitOffsetX;
			break;
		}
		case 3: {
			n = this.attackCooldown + this.hitOffsetY;
		}
		}
		// Base value plus its matching offset. Unless raw is set, the result is scaled by the
		// entry derived from condition.
		return !raw ? MathUtil.scaleByPercent(n, GameData.findInitValue(MathUtil.toPercent(this.condition))) : n;
	}

	@Override
	public final void setGrade(byte grade) {
		this.grade = grade;
	}

	@Override
	public final void setHealth(short speedY) {
		this.speedY = speedY;
	}

	@Override
	public final void setUserSide(boolean userSide) {
		this.userSide = userSide;
	}

	@Override
	public final void setMode(byte mode) {
		// Stores the command for prepareShot, then starts it. Most modes clear canAct, so no new
		// decision runs until the animation returns to index 0; modes 7 and 9 leave it set for
		// team 0.
		this.command = mode;
		this.sequenceSteps[0] = this.command;
		switch (mode) {
		case 0: {
			this.canAct = false;
			// Skill: a non-team-0 holder prepares a shot, plays 18 then 11, and releases the team
			// state, while a team 0 non-holder plays 19 then 10. Both spend all their energy;
			// other combinations do nothing.
			if (this.team != 0) {
				if (!this.controlled) break;
				this.prepareShot(this.command);
				this.setAction((byte)18, (byte)11);
				effectManager.setStateOf(this.type, null);
				this.energy = 0;
				break;
			}
			if (this.controlled) break;
			this.setAction((byte)19, (byte)10);
			this.energy = 0;
			break;
		}
		case 1: {
			this.canAct = false;
			this.prepareShot(this.command);
			this.setAction((byte)7, (byte)0);
			effectManager.setStateOf(this.type, null);
			break;
		}
		case 2: 
		case 14: {
			this.canAct = false;
			this.prepareShot(this.command);
			this.setAction((byte)6, (byte)0);
			effectManager.setStateOf(this.type, lastSelected);
			break;
		}
		case 3: 
		case 4: 
		case 5: {
			this.canAct = false;
			Person holder = (Person)effectManager.getHolder();
			// Modes 3 to 5 ask the grid for a cell given the holder, possession and match state.
			// With no cell, the person stays put, but canAct is still cleared.
			int[] cell = targeting.findBestCell(this, holder, effectManager.hasPossession(this.type), this.teammates, this.opponents, effectManager.getMatchState());
			if (cell != null) {
				this.checkRegion((byte)2, cell[0], cell[1], 0, 0);
			}
			break;
		}
		case 6: {
			this.setAction((byte)0, (byte)0);
			this.canAct = false;
			break;
		}
		case 7: {
			if (this.team == 0) {
				this.checkRegion((byte)2, this.destX, this.destY, 0, 0);
				break;
			}
			this.canAct = false;
			// Other teams: when canPlace is false for the move home, they walk to a cell found
			// near home; when it is true, they idle.
			if (!targeting.canPlace(this.x, this.z, this.destX, this.destY)) {
				int[] cell = targeting.findCell(this.destX, this.destY, this.teammates, this.opponents);
				if (cell != null) {
					this.checkRegion((byte)2, cell[0], cell[1], 0, 0);
				}
				break;
			}
			this.setAction((byte)0, (byte)0);
			break;
		}
		case 9: {
			if (this.team != 0) {
				this.canAct = false;
			}
			// A holder idles; anyone else walks to the manager's ball position with action 2.
			if (this.controlled) {
				this.setAction((byte)0, (byte)0);
				break;
			}
			int[] home = effectManager.getBallPosition();
			this.checkRegion((byte)2, home[0], home[1], 0, 0);
			break;
		}
		case 10: {
			this.canAct = false;
			// Walks to the ball with action 9.
			this.checkRegion((byte)9, ball.x, ball.z, 0, 0);
			break;
		}
		case 11: {
			this.canAct = false;
			this.setAction((byte)2, (byte)0);
			break;
		}
		case 12: {
			this.canAct = false;
			this.prepareShot(this.command);
			this.setAction((byte)6, (byte)0);
			effectManager.setStateOf(this.type, null);
			break;
		}
		case 13: {
			this.canAct = false;
			this.prepareShot(this.command);
			this.setAction((byte)6, (byte)0);
			effectManager.setStateOf(this.type, null);
			break;
		}
		case 15: {
			this.canAct = false;
			if (Person.lastSelected != null) {
				this.prepareShot(this.command);
				this.setAction((byte)6, (byte)0);
				effectManager.setStateOf(this.type, Person.lastSelected);
				this.setAction((byte)6, (byte)0);
			}
			break;
		}
		case 16: {
			this.canAct = false;
			this.prepareShot(this.command);
			effectManager.setStateOf(this.type, Person.lastSelected);
			break;
		}
		case 17: {
			this.canAct = false;
			this.prepareShot(this.command);
			// Plays 17 then 8; mode 18 plays 17 then 3 without preparing a shot.
			this.setAction((byte)17, (byte)8);
			effectManager.setStateOf(this.type, null);
			break;
		}
		case 18: {
			this.canAct = false;
			this.setAction((byte)17, (byte)3);
			effectManager.setStateOf(this.type, null);
			break;
		}
		}
	}

	@Override
	public final void setSkills(int rangeMin, int rangeMax, int minDistance) {
		this.rangeMin = rangeMin;
		this.rangeMax = rangeMax;
		// rangeMax must be a valid row of skillInfo; column 3 of that row is stored as rangeIndex.
		this.rangeIndex = GameData.skillInfo[this.rangeMax][3];
		this.minDistance = minDistance;
	}

	/**
	 * Stored as speedX, the base step that rangeFor uses for walking actions.
	 */
	@Override
	public final void setStamina(short speedX) {
		this.speedX = speedX;
	}

	@Override
	public final int getHealth2() {
		return this.health;
	}

	@Override
	public final void setEnergy(int energy) {
		this.energy = energy;
	}

	@Override
	public final void drawAt(int cameraX, int cameraY) {
		// Draws the shadow, then the frame at screen x = x - cameraX and screen y = z + y -
		// cameraY, so height above the ground lifts the sprite.
		this.drawShadow(cameraX, cameraY);
		GameLayer.drawFramesAt(Person.images, Person.frameData[this.anchor][this.animator.getValue()], Person.moduleData[this.anchor], this.x - cameraX, this.z + this.y - cameraY, this.nextDirection, this.depth, GameData.pathWeights[this.anchor], this.defaultImage);
	}

	@Override
	public final int getLayer2() {
		return this.layer;
	}

	/**
	 * List 0 ranks this.teammates and list 1 ranks this.opponents, because updateOrders builds
	 * teammateOrder from teammates and opponentOrder from opponents. Rank r reads slot 2r+1, so rank 2 reads
	 * slot 5. Any other list value returns -1.
	 */
	public final int slotOrder(int list, int rank) {
		switch (list) {
		case 0: {
			return this.teammateOrder[(rank << 1) + 1];
		}
		case 1: {
			return this.opponentOrder[(rank << 1) + 1];
		}
		}
		return -1;
	}

	@Override
	public final void setShootBonus(int offsetX) {
		this.offsetX = offsetX;
	}

	@Override
	public final void setDefendBonus(int offsetY) {
		this.offsetY = offsetY;
	}

	@Override
	public final void setStealBonus(int hitOffsetX) {
		this.hitOffsetX = hitOffsetX;
	}

	@Override
	public final void setSpeedBonus(int hitOffsetY) {
		this.hitOffsetY = hitOffsetY;
	}

	@Override
	public final void setExperience(int experience) {
		this.experience = experience;
	}

	@Override
	public final void setCondition(int condition) {
		// Clamped to 0 to 100, so 130 becomes 100 and -5 becomes 0; countHits turns it into a
		// percent for scaling.
		this.condition = condition;
		if (this.condition > 100) {
			this.condition = 100;
		} else if (this.condition < 0) {
			this.condition = 0;
		}
	}
}
