package com.galvelor.resource;

import com.galvelor.effect.Sprite;
import com.galvelor.geometry.PlayerProgress;

import java.util.Random;

public final class MathUtil {
	
	private MathUtil() {
	}

	/**
	 * Constants for comparing larger to smaller.
	 */
	public static final byte BIGGER = 1;
	public static final byte EQUAL = 0;
	public static final byte SMALLER = 2;
	/**
	 * Value of activeDimension for which getZoneFlag tests the upper side.
	 */
	public static final byte LR_AXIS = 0;

	/**
	 * Returns 5 when coord lies past the half-size edge: above it for LR_AXIS, below it otherwise.
	 * Every other coord gives 4. With size 10 and center 50 on LR_AXIS, 56 gives 5 and 55 gives 4.
	 */
	public static byte getZoneFlag(byte activeDimension, int blockSize,
			int blockCenter, int coord) {
		byte flag = 4;
		if (activeDimension == LR_AXIS) {
			if (coord > blockCenter + (blockSize >> 1)) {
				flag = 5;
			}
		} else {
			if (coord < blockCenter - (blockSize >> 1)) {
				flag = 5;
			}
		}
		return flag;
	}


	/** Compare AND get BIGGER, SMALLER or EQUAL byte value. */
	public static byte compareSign(int a, int b) {
		return a == b ? EQUAL : a > b ? BIGGER : SMALLER;
	}

	/**
	 * Returns the score for a level.
	 */
	public static int levelScore(int level) {
		// Equals 250 * (level + 2). For example, level 0 gives 500 and level 3 gives 1250.
		return ((level + 1) * 2 + 2) * 125;
	}

	/**
	 * Returns the squared distance between two points.
	 */
	public static int squaredDistance(int x, int z, int prx, int prz) {
		// Overflows int once the summed squares pass Integer.MAX_VALUE, for example with a
		// difference of 46341 on one axis.
		return Math.abs(x - prx) * Math.abs(x - prx) + Math.abs(z - prz)
				* Math.abs(z - prz);
	}
	
	/** Returns index of first occurence of b in array, or -1 if not found. */
	public static int indexOfByte(byte[] array, int b) {
		int index = -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == b) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Reads the array as (first, second) pairs and matches on the second element. It returns the
	 * pair index: {7,3,8,5} with value 5 gives 1. A trailing odd element is ignored.
	 */
	public static int indexOfPairValue(int[] intArray, int value) {
		int index = -1;
		for (int i = 0; i < intArray.length >> 1; i++) {
			if (intArray[(i << 1) + 1] == value) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * A null element throws NullPointerException.
	 */
	public static int indexOfInteger(Integer[] intArray, int val) {
		int index = -1;
		for (int i = 0; i < intArray.length; i++) {
			if (intArray[i].intValue() == val) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Looks value up in triples of (from, to, result) and returns the result of
	 * the first range that contains it, or 0.
	 */
	public static int lookupRangeValue(short[] intArray, int value) {
		short val = 0;
		for (int i = 0; i < intArray.length / 3; i++) {
			// Ranges are half-open, so the upper bound is excluded.
			if (value >= intArray[3 * i] && value < intArray[3 * i + 1]) {
				val = intArray[3 * i + 2];
				break;
			}
		}
		return val;
	}

	public static int indexOfFirstColumn(byte[][] bArraySet, int b) {
		int index = -1;
		for (int i = 0; i < bArraySet.length; i++) {
			// Every row needs at least one element.
			if (bArraySet[i][0] == b) {
				index = i;
				break;
			}
		}
		return index;
	}

	public static long fixedAtan2(long dz, long dx) {
		return FixedPoint.fixedAtan2(FixedPoint.toFixed(dz), FixedPoint.toFixed(dx));
	}

	/**
	 * Returns the first enemy lying strictly between the shooter and the direction point on both
	 * axes. Its bearing must be within 5 raw fixed-point units of the aim bearing. Enemies level
	 * with either end on an axis are never chosen.
	 */
	public static Sprite findEnemyInLine(Sprite[] enemies, int x, int z,
			int[] direction) {
		//gun facing coordinates
		int tx = direction[0];
		int tz = direction[1];
		for(int i = 0; i < enemies.length; i++){
			//enemy coordinate
			int ex = enemies[i].getX();
			int ez = enemies[i].getZ();
			//is enemy within range?
			if((ex > x) && (ex < tx) || ((ex > tx) && (ex < x))){
				if((ez > z) && (ez < tz) || ((ez > tz) && (ez < z))){
					//gun and target
					long gun = fixedAtan2(Math.abs((long) z - tz), Math.abs((long) x - tx));
					//gun and enemy
					long en = fixedAtan2(Math.abs((long) z - ez), Math.abs((long) x - ex));
					long delta = Math.abs(gun - en);
					if(delta <= 5){
						return enemies[i];
					}
				}
			}
		}	
		return null;
	}

	/**
	 * bounds holds half-open (low, high) pairs, and valArray counts hits per pair. Only the first
	 * hit returns a label, so bounds {0,10,10,20}, sqrV 12 and units "m" give "10m - 20m". Later
	 * hits return null, and values outside every pair return "more".
	 */
	public static String formatRange(int[] bounds, float sqrV, String units,
			short[] valArray) {
		byte rIndex = -1;
		StringBuffer lab = new StringBuffer(40);

		for (byte i = 0; i < (bounds.length >> 1); i++) {
			if (sqrV >= bounds[i << 1] && sqrV < bounds[(i << 1) + 1]) {
				rIndex = i;
				break;
			}
		}
		if (rIndex != -1) {
			valArray[rIndex]++;
			if (valArray[rIndex] <= 1) {
				lab.append(bounds[rIndex << 1]).append(units).append(" - ")
						.append(bounds[(rIndex << 1) + 1]).append(units);
				return lab.toString();
			} else {
				return null;
			}
		} else {
			lab.append("more");
			return lab.toString();
		}
	}

	/**
	 * Sorts a list of key/value pairs by key, ascending if incremental is true
	 * and descending otherwise. The number of pairs is half the array length.
	 */
	public static void sortPairs(int[] intArray, boolean incremental) {
		// Selection sort on the even (key) elements, moving each value along with its key. It is
		// not stable.
		int min;
		int temp0, temp1;
		int lastIndex = intArray.length >> 1;
		// Index runs along the array.
		for (int i = 0; i < lastIndex; i++) {
			min = i;
			for (int j = i + 1; j < lastIndex; j++) {
				if (incremental) {
					if (intArray[(j << 1)] < intArray[(min << 1)]) {
						min = j;
					}
				} else {
					if (intArray[(j << 1)] > intArray[(min << 1)]) {
						min = j;
					}
				}
			}
			// Swap the pairs if a better key was found.
			if (min != i) {
				temp0 = intArray[(min << 1)];
				temp1 = intArray[(min << 1) + 1];
				intArray[(min << 1)] = intArray[(i << 1)];
				intArray[(min << 1) + 1] = intArray[(i << 1) + 1];
				intArray[(i << 1)] = temp0;
				intArray[(i << 1) + 1] = temp1;
			}
		}
	}

	/**
	 * With p = size / 2: dir 0 accepts coord >= -p, dir 1 accepts -size <= coord < -p, and dir 2
	 * accepts coord < -size. For size 10 that means -5, -6..-10 and -11 or lower.
	 */
	public static boolean isInRange(int size, byte dir, int coord) {
		boolean isIn = true;
		int p = size >> 1;
		switch (dir) {
		case 0: {
			if (coord < -p) {
				return false;
			}
			break;
		}
		case 1: {
			if ((coord < -p) && (coord >= -(size))) {
			} else {
				return false;
			}
			break;
		}
		case 2: {
			if (coord >= -(size))
				return false;
			break;
		}
		default:
			return false;
		}
		return isIn;
	}

	/** Tests whether an integer lies within the range between two others. */
	public static boolean isBetween(int a, int b, int c) {
		// Both ends are inclusive. The result is always false when b > c.
		return (a >= b && a <= c);
	}

	/**
	 * Tests whether the distance between a point and a reference point is less
	 * than some radial bounds distance (inRadius).
	 */
	public static boolean isWithinRadius(int x, int z, int rx, int rz,
			int inRadius) {
		boolean isIn = false; 
		int xd = Math.abs(x - rx), zd = Math.abs(z - rz);
		// Strict, so a point exactly on the radius counts as outside.
		if ((xd * xd + zd * zd) < (inRadius * inRadius)) {
			isIn = true; 
		}		
		return isIn;
	}
	
	/**
	 * Tests whether a moving point has passed the bound in the direction of
	 * its movement, on either axis.
	 */
	public static boolean isBeyondBounds(int bulletDX,int bulletDZ,int bX,int bZ,int mapDX,int mapDZ){
		// An axis with zero velocity never reports out of bounds.
		boolean isOut = false;
		if(bulletDX > 0){
			if (bX > mapDX) return true;  
		} else if(bulletDX < 0){
			if(bX < mapDX) return true; 
		}
		if(bulletDZ > 0){
			if (bZ > mapDZ) return true;  
		} else if(bulletDZ < 0){
			if(bZ < mapDZ) return true; 
		}
		return isOut;
	}
	
	
	
	//return a bitmap circle array used to display as a light
	public static int[] buildCircleMask(int velocity, int alpha, int offsetX,
			int offsetZ, int cols, int rows, int mask) {
		//create the whole screen mask
		int[] fullMask = new int[cols * rows];
		
		//create circle mask
		int[] circleMask = new int[velocity * 4 * velocity];
		// The circle fills a 2v by 2v square centered at (v, v). Points outside it are opaque
		// black. Alpha falls in twentieths of v² toward the centre, and the innermost twentieth
		// uses the given alpha. Any high byte in mask is ORed into the alpha.
		for (int i = 0; i < velocity * 4 * velocity; i++) {
			int row = i / (velocity * 2);
			int col = i % (velocity * 2);
			int distance = (velocity - row) * (velocity - row)
					+ (velocity - col) * (velocity - col);
			if (distance > velocity * velocity) {
				circleMask[i] = 0xff000000;
			} else if (distance > velocity * velocity * 19 / 20) {
				circleMask[i] = 0xf2000000 | mask;
			} else if (distance > velocity * velocity * 18 / 20) {
				circleMask[i] = 0xe5000000 | mask;
			} else if (distance > velocity * velocity * 17 / 20) {
				circleMask[i] = 0xd8000000 | mask;
			} else if (distance > velocity * velocity * 16 / 20) {
				circleMask[i] = 0xcc000000 | mask;
			} else if (distance > velocity * velocity * 15 / 20) {
				circleMask[i] = 0xbf000000 | mask;
			} else if (distance > velocity * velocity * 14 / 20) {
				circleMask[i] = 0xb2000000 | mask;
			} else if (distance > velocity * velocity * 13 / 20) {
				circleMask[i] = 0xa5000000 | mask;
			} else if (distance > velocity * velocity * 12 / 20) {
				circleMask[i] = 0x99000000 | mask;
			} else if (distance > velocity * velocity * 11 / 20) {
				circleMask[i] = 0x8c000000 | mask;
			} else if (distance > velocity * velocity * 10 / 20) {
				circleMask[i] = 0x7f000000 | mask;
			} else if (distance > velocity * velocity * 9 / 20) {
				circleMask[i] = 0x72000000 | mask;
			} else if (distance > velocity * velocity * 8 / 20) {
				circleMask[i] = 0x66000000 | mask;
			} else if (distance > velocity * velocity * 7 / 20) {
				circleMask[i] = 0x59000000 | mask;
			} else if (distance > velocity * velocity * 6 / 20) {
				circleMask[i] = 0x4c000000 | mask;
			} else if (distance > velocity * velocity * 5 / 20) {
				circleMask[i] = 0x3f000000 | mask;
			} else if (distance > velocity * velocity * 4 / 20) {
				circleMask[i] = 0x33000000 | mask;
			} else if (distance > velocity * velocity * 3 / 20) {
				circleMask[i] = 0x26000000 | mask;
			} else if (distance > velocity * velocity * 2 / 20) {
				circleMask[i] = 0x19000000 | mask;
			} else if (distance > velocity * velocity * 1 / 20) {
				circleMask[i] = 0x0c000000 | mask;
			} else {
				circleMask[i] = alpha << 24 | mask;
			}
		}
		for (int i = 0; i < fullMask.length; i++) {
			fullMask[i] = 0xff000000;
		}

		int index = 0;
		// Copies column by column while circleMask is row-major. The distance is symmetric in row
		// and col, so the image is unchanged.
		for (int col = offsetX; col < velocity * 2 + offsetX; ++col) {
			for (int row = offsetZ; row < velocity * 2 + offsetZ; ++row) {
				// Cells off the screen are skipped, so only the visible part of the light is drawn.
				if (row < 0 || row >= rows || col < 0 || col >= cols) {
					++index;
					continue;
				}
				try {
					if (fullMask[row * cols + col] != circleMask[index]) {
						fullMask[row * cols + col] = circleMask[index];
					}
					++index;
				} catch (Exception e) {
					e.printStackTrace();
					return fullMask;
				}
			}
		}
		return fullMask;
	}


    /**
     * Returns a 4 values array for a launch from (x0, y0) to (x1, y1): the
     * first velocity component, the negated last step of the energy budget
     * progression (0 without a budget), the second velocity component (negated
     * if y0 > y1) and the step count. The launch speed is clamped between
     * minVel and maxVel.
     */
	public static int[] computeLaunchParams(int x0, int y0, int x1, int y1,
			int eBudget, int minVel, int maxVel, int gain, PlayerProgress player) {
		// t3 is the return array.
		int[] t3 = null;
		// Compute several intermediate and returned store values.
		long t0;
		long t2 = 0;
		long dx = Math.abs(x0 - x1);
		long dy = Math.abs(y0 - y1);
		// dx² + dy² must stay below 2^39, or toFixed's 24-bit shift overflows.
		t0 = FixedPoint.fixedSqrt(FixedPoint.toFixed(dx * dx + dy * dy));
		long sqrD = FixedPoint.fixedRound(t0);
		// Determine the initial launch velocity depending on whether there is
		// energy budget term in the calculation.
		int[] sumDiff;
		// With a budget, steps are counted with increment = level up to eBudget, and speed =
		// distance / (gain * steps). A non-positive level gives 0 steps and a division by zero.
		if (eBudget > 0) {
			sumDiff = computeStepSums(player.getLevel(), eBudget);
			t2 = sumDiff[0];
			t0 = sqrD / (gain * sumDiff[1]);
		} else {
			// Without a budget, the increment is started + 1 and the limit is the distance. For
			// example, 1 up to 10 sums 1, 3, 6, 10, giving speed 4 and 4 steps.
			sumDiff = computeStepSums(player.getStarted() + 1, sqrD);
			t0 = Math.abs(sumDiff[0]);

		}

		if (t0 > maxVel) {
			t0 = maxVel;
		} else if (t0 < minVel) {
			t0 = minVel;
		}

		// Only the two components are used; the angle element is ignored.
		int[] t1 = computeAngleParams(t0, dx, dy);

		int direction = t1[0];
		int turnCount = t1[1];

		if (y0 > y1) {
			turnCount = -turnCount;
		}
		t3 = new int[] { direction, (int) t2, turnCount, sumDiff[1] };
		return t3;
	}
	
	/**
	 * Adds up an arithmetic progression with the given increment until the
	 * running total reaches limit. Returns the negated last term and the
	 * number of terms; both are 0 if the increment is not positive.
	 */
	public static int[] computeStepSums(int increment, long limit) {
		// For example, increment 2 with limit 10 sums 2, 6, 12 and returns {-6, 3}. A limit of 0
		// or less returns {0, 0}.
		int stepDiff = 0, stepCount = 0;
		if (increment > 0) {
			int stepSum = 0;
			while (stepSum < limit) {
				stepDiff += increment;
				stepSum += stepDiff;
				stepCount++;
			}
		}
		return new int[] { -stepDiff, stepCount };
	}
	
	/**
	 * Splits a speed into two components along the given deltas. Returns the
	 * two components and the angle in an array of 3 values.
	 */
	private static int[] computeAngleParams(long speed, long delta0, long delta1) {
		long t = 0;
		int deltaY = 0, deltaZ = 0;
		// A zero delta puts the whole speed on one component with a fixed angle, which also avoids
		// fixedAtan2 on a zero divisor.
		if (delta0 == 0) {
			deltaZ = (int) speed;
			t = 90;
		} else if (delta1 == 0) {
			deltaY = (int) speed;
			t = 180;
		} else {
			t = fixedAtan2(delta1, delta0);
			deltaY = (int) FixedPoint.fixedRound(FixedPoint.fixedMultiply(FixedPoint.toFixed(speed), FixedPoint
					.fixedCos(t)));
			deltaZ = (int) FixedPoint.fixedRound(FixedPoint.fixedMultiply(FixedPoint.toFixed(speed), FixedPoint
					.fixedSin(t)));
		}
		return new int[] { deltaY, deltaZ, (int) t };
	}
	
	/**
	 * Advances the gun's shot by bv - 1 steps, then walks the next step unit
	 * by unit on each axis until it meets the enemy. Returns the meeting
	 * position (x, y, z) if all three axes meet, otherwise null.
	 */
	public static int[] predictIntercept(Sprite enemy, Sprite gun, int bv, int h0,
			int l0, int h1) {
		// sign of each velocity component
		int signZ = gun.getVelocityZ() >> 31 | 1;
		int signX = gun.getVelocityX() >> 31 | 1;
		int signY = gun.getVelocityY() >> 31 | 1;
		int speedX = Math.abs(gun.getVelocityX());
		int speedZ = Math.abs(gun.getVelocityZ());
		int speedY = Math.abs(gun.getVelocityY());
		int my = gun.getY();
		int mx = gun.getX();
		int mz = gun.getZ();
		boolean hitX = false, hitY = false, hitZ = false;
		// Makes bv - 1 full steps; bv <= 1 makes none.
		for (int i = 0; i < bv - 1; i++) {
			my += gun.getVelocityY();
			mx += gun.getVelocityX();
			mz += gun.getVelocityZ();
		}
		for (int i = 0; i < speedY; i++) {
			my += signY;
			// A y hit means my lies in (-(height + elevation), -l0].
			if (my <= -l0 && my > -(enemy.getHeight() + enemy.getHitTop())) {
				hitY = true;
				break;
			}
		}
		for (int i = 0; i < speedX; i++) {
			mx += signX;
			if (Math.abs(mx - enemy.getX()) <= h0) {
				hitX = true;
				break;
			}
		}
		for (int i = 0; i < speedZ; i++) {
			mz += signZ;
			if (Math.abs(mz - enemy.getZ()) <= h1) {
				hitZ = true;
				break;
			}
		}
		if (hitX && hitY && hitZ) {
			int[] p = new int[3];
			p[0] = mx;
			p[1] = my;
			p[2] = mz;
			return p;
		} else {
			return null;
		}
	}

	public static byte lookupRangeIndex(short[] ranges, int index) {
		byte theRangeIndex = -1;
		for (byte i = 0; i < (ranges.length >> 1); i++) {
			if (index >= ranges[i << 1] && index < ranges[(i << 1) + 1]) {
				theRangeIndex = i;
				break;
			}
		}
		return theRangeIndex;
	}

	public static int toPercent(int fraction) {
		// Equals fraction unless 100 * fraction overflows int.
		return (100 * fraction) / 100;
	}

	public static int computeTimeBonus(int playerLevelFactor,
			int actualTimeTaken) {
		int stdTimeEstimate = 5;
		// Factor 10 and time 12 give a difference of 2, so min(2600, 1000 + 115 - 500) = 615. A
		// difference of 5 or more gives 0.
		int timeDifference = actualTimeTaken - playerLevelFactor;
		int timeBonus = 0;
		if (timeDifference >= stdTimeEstimate) {
			timeBonus = 0;
		} else {
			timeBonus = 2000 + 60 * playerLevelFactor;
			int levelBonus = 1000 + 115 * (playerLevelFactor / 10)
					- 250 * timeDifference;
			if (levelBonus <= timeBonus) {
				timeBonus = levelBonus;
			}
		}
		return timeBonus;
	}

	public static int computeScore(int timebonus, int hits, int accuracy) {
		int bscore = 0;
		// For example, time bonus 3, 4 hits and accuracy 5 give 600 + 2000 = 2600.
		bscore = 200 * timebonus + hits * accuracy * 100;
		return bscore;
	}

	
	
	
	public static int[] createFilledPixels(int alpha, int width, int height,
			int rgb) {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Any high byte in rgb is ORed into the alpha.
			pixels[i] = (alpha << 24) | 0x00000000 | rgb;
		}
		return pixels;
	}

	/**
	 * Splits a speed into two components along the distances between two
	 * points. Returns the two components and the angle in an array of 3 values.
	 */
	public static int[] computeAngleTriple(int velocity, int directionX,
			int directionZ, int x, int z) {
		return computeAngleParams(velocity, Math.abs(x - directionX), Math
				.abs(z - directionZ));
	}

	public static int getPairSecond(int[] ints, int index) {
		return ints[(index << 1) + 1];
	}

	/**
	 * Divides coefficient by the tangent of value using fixed-point arithmetic
	 * and rounds the result.
	 */
	public static int divideByTangent(long coefficient, long value) {
		// Divides coefficient by the tangent of value. A value with zero tangent throws
		// ArithmeticException.
		return (int) FixedPoint.fixedRound(FixedPoint.fixedDivide(FixedPoint.toFixed(coefficient), FixedPoint
				.fixedTan(value)));
	}
	
	public static int computeExpGrowth(int skillsLevel) {
		// For example, skill 1 gives (5 - 4) * 100 = 100, and skill 11 gives (2 * 5 - 4) * 100 =
		// 600.
		int r = (skillsLevel - 1) / 10;
		double delta = Math.pow(2, r)
				* (skillsLevel + 4 - 10 * r) - 4;
		int vi = (int) (delta * 100);// 经验值
		return vi;	
	}

	public static int scaleByPercent(int baseValue, int percentage) {
		// The product is formed in int before the float division.
		return (int) ((float) (baseValue * percentage) / 100f);
	}

	public static int computeCost(int cbItems, int packagesBought,
			int itemDiscount) {
		final int BASE_ITEM_COST = 15;
		final int BASE_ENERGY_UNIT_COST = 200;

		int cost = 0;
		cost = cbItems * BASE_ITEM_COST + packagesBought
				* BASE_ENERGY_UNIT_COST;
		// For example, 2 items, 1 package and a 10 discount give (30 + 200) * 90 / 100 = 207.
		return cost * (100 - itemDiscount) / 100;
	}
	
	/** Returns index of first occurence of b in array, or -1 if not found. */
	public static int indexOfInt(int[] array, int b) {
		int index = -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == b) {
				index = i;
				break;
			}
		}
		return index;
	}

	/** Returns index of first occurence of b in array, or -1 if not found. */
	public static int indexOfShort(short[] array, int b) {
		int index = -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i] == b) {
				index = i;
				break;
			}
		}
		return index;
	}

	/** Returns 1 for an even non-negative integer and 0 for an odd one. */
	public static byte parity(int a) {
		// A negative even input returns -1, because Java's % keeps the sign.
		return (byte) ((a + 1) % 2);
	}

	/**
	 * Returns 0 if value exceeds base by more than a fifth of base, 1 if it
	 * exceeds it by at most that, otherwise 2.
	 */
	public static byte rateDifference(int base, int value) {
		int difference = value - base;
		// With base 100, value 125 gives 0, 110 gives 1, and 100 or less gives 2. A base below 5
		// makes the limit 0.
		int limit = base / 5;
		return difference > limit ? (byte) 0
				: difference > 0 && difference <= limit ? (byte) 1 : (byte) 2;
	}
	
	private static Random random = new Random();

	/**
	 * Return a random non-negative integer less than the input bound.
	 */
	public static int randomBelow(int bound) {
		// clear MSB
		return (random.nextInt() >>> 1) % bound;
	}

	/**
	 * Return a random integer in the range min (inclusive) to max (exclusive).
	 */
	public static int randomBetween(int min, int max) {
		// max must be greater than min.
		return (random.nextInt() >>> 1) % (max - min) + min;
	}
}
