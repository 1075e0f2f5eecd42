package com.galvelor.resource;

/**
 * 固定点运算
 * 
 */
public final class FixedPoint {
	/**
	 * Values carry 24 fraction bits, so 1.0 is 1 << 24 and mask selects the fraction. Angles for
	 * the trigonometric methods are radians in this format.
	 */
	private static int fracBits = 24;
	private static int smallShift = 8;
	private static long mask = 16777215L;
	private static long scaleOne = 100000000l;
	private static long zero = 0l;
	private static long oneFixed = toFixed(1l);
	private static long fixedPiValue = 52707178L;
	private static long[] fixedTable = {oneFixed, 45605201L, 123967790L, 336979391L, 916004956L};
	private static long fixedPi = fixedPiValue;
	private static long coefficient = fixedTable[1];


	//define a private default constructor and declared the whole class final.
	private FixedPoint(){}
	/**
	 * Returns the integer part of a fixed-point number rounded to the nearest
	 * whole number.
	 */
	
	public static long fixedRound(long value){
		// Adds half away from zero, then drops the fraction toward zero. For example, 2.5 gives 3,
		// 2.4 gives 2 and -2.4 gives -2.
		long round = fixedDivide(toFixed(5l), toFixed(10l));
		round = value < 0 ? -round : round;
		return (value + round) / oneFixed;
	}

	/**
	 * 
	 * @param op1
	 * @param op2
	 * @return op1*op2>>24 result
	 */
	public static long fixedMultiply(long op1, long op2) {
		// An integer operand needs no scaling, so it multiplies directly.
		if ((op1 & mask) == 0)
			return (op1 >> fracBits) * op2;
		if ((op2 & mask) == 0)
			return (op2 >> fracBits) * op1;
		boolean neg = false;
		int shift1 = fracBits;
		long mask1 = mask;
		if ((op1 < 0 && op2 > 0) || (op1 > 0 && op2 < 0)) {
			neg = true;
		}
		// Supply positive operands
		if (op1 < 0)
			op1 = -op1;
		if (op2 < 0)
			op2 = -op2;
		// Scale the operands down until they both fit
		while (maxValue(op1, op2) >= (1L << (63 - shift1))) {
			op1 >>= 1;
			op2 >>= 1;
			mask1 >>= 1;
			shift1--;
		}
		// Multiply the integer and fraction parts separately.
		long result = (((~mask1 & op2) * (op1 & mask1)) >> shift1)
				+ (((op1 >> shift1) * (op2 >> shift1)) << shift1)
				+ (((op1 & mask1) * (op2 & mask1)) >> shift1)
				+ (((~mask1 & op1) * (op2 & mask1)) >> shift1);
		result = result << (fracBits - shift1);
		// A negative product from non-negative operands means the value wrapped.
		if (result < 0) {
			throw new ArithmeticException("Overflow");
		}
		return neg ? -result : result;
	}

	
	/**
	 * Converts an integer to a fixed-point number.
	 */
	public static long toFixed(long x) {
		return x << fracBits;
	}
	
	public static long fixedDivide(long op1, long op2) {
		boolean neg = false;
		int shift = fracBits;
		// Simple cases
		if (op2 == oneFixed)
			return op1;
		// A zero divisor reaches this branch and divides by zero.
		if ((op2 & mask) == 0) {
			// op2 is an integer.
			return op1 / (op2 >> shift);
		}
		if ((op1 < 0 && op2 > 0) || (op1 > 0 && op2 < 0)) {
			neg = true;
		}
		// Supply positive operands
		if (op1 < 0)
			op1 = -op1;
		if (op2 < 0)
			op2 = -op2;
		// Scale the operands down until they both fit
		while (maxValue(op1, op2) >= (1L << (63 - shift))) {
			op1 >>= 1;
			op2 >>= 1;
			shift--;
		}
		// Pre-shifting keeps the fraction bits in the quotient.
		op1 <<= shift;
		shift = fracBits - shift;
		op1 /= op2;
		op1 <<= shift;
		return neg ? -op1 : op1;
	}

	private static long maxValue(long l1, long l2) {
		return l1 < l2 ? l2 : l1;
	}



	/**
	 * Return the square root of a numeric value using fixed-point arithmetic.
	 */
	public static long fixedSqrt(long fixedP) {
		long r = 0;
		if (fixedP < 0)
			throw new ArithmeticException("Bad Input");
		if (fixedP == 0)
			return r;
		// Starts at (x + 1) / 2 and always runs 24 Newton steps.
		r = (fixedP + oneFixed) >> 1;
		// fixed number of Newton iterations
		for (int i = 0; i < 24; i++) {
			r = (r + fixedDivide(fixedP, r)) >> 1;
		}
		if (r < 0)
			throw new ArithmeticException("Overflow");
		return r;
	} // sqrt

	public static long fixedAtan2(long y, long x) { // return arctangent of
		// y/x
		long theta;
		if (x > 0)
			theta = fixedArctan(fixedDivide(y, x));
		else if (x < 0)
			theta = (y >= 0 ? fixedPi : -fixedPi)
					+ fixedArctan(fixedDivide(y, x));
		else if (x == 0 && y == 0) {
			// x==0 && y==0 has no defined angle.
			throw new ArithmeticException("Bad Input");
		} else {
			// With x == 0, the angle is pi/2 with the sign of y.
			theta = (y >= 0 ? fixedPi : -fixedPi) / 2;
		}
		return theta;
	}

	/*
	 * fixedSin -- return the sine of a fixed-point angle, which is
	 * converted to degrees by multiplying with 180/pi
	 */

	public static long fixedSin(long x) {
		x = fixedMultiply(x, fixedDivide(toFixed(180l), fixedPi))
				% toFixed(360l);
		if (x < 0)
			x += toFixed(360l); // discard 360 degree multiples.
		if (x >= toFixed(90l) && x < toFixed(270l))
			x = toFixed(180l) - x; // x in range 90 ... 270. Get Sb for 90 ... 270
		else if (x >= toFixed(270l) && x < toFixed(360l))
			x = -(toFixed(360l) - x); // Bring x from range
		// 270..360 to -90..0 which
		// has the same Sb.
		x = x / 90; // x now has in the range -1 through +1
		long x2 = fixedMultiply(x, x);
		return fixedMultiply(fixedMultiply(fixedMultiply(fixedMultiply(-73190l >> zero, x2)
				+ (1333581l >> zero), x2) - (10836755l >> zero), x2) + (26353564l >> zero), x);

	}



	/**
	 * Returns the cosine of the input angle theta.
	 * 
	 * @param theta
	 *            angle as accepted by fixedSin
	 * @return the cosine of theta.
	 */
	public static long fixedCos(long theta) {
		// Uses sin(pi/2 - theta).
		return fixedSin(fixedPi / 2 - theta);
	}

	/**
	 * Return the tangent of an angle using fixed point arithmetic.  This is derived 
	 * from the ratios of the sine and cosine functions above.
	 */
	public static long fixedTan(long theta) {
		// A zero cosine throws ArithmeticException from fixedDivide.
		return fixedDivide(fixedSin(theta),
						   fixedCos(theta));
	}

	private static long fixedAbs(long x) {
		return x < 0 ? -x : x;
	}

	/**
	 * Returns the arctangent of x, computed as the arcsine of
	 * x / sqrt(1 + x * x).
	 */
	private static long fixedArctan(long x) {
		long result;
		// arctan(x) is asin(x / sqrt(1 + x²)), so this divides first, then applies the polynomial.
		x = fixedDivide(x, fixedSqrt(oneFixed + fixedMultiply(x, x)));
		if (fixedAbs(x) > oneFixed)
			// arcsine only defined between -1 and +1
			throw new ArithmeticException("Bad Input");
		boolean negative = (x < 0);
		x = fixedAbs(x);
		result = fixedMultiply(fixedMultiply(fixedMultiply(fixedMultiply(145103l >> zero, x)
				- (599880l >> zero), x) + (1420468l >> zero), x) - (3592413l >> zero), x)
				+ (26353447l >> zero);
		result = fixedPi / 2
				- fixedMultiply(fixedSqrt(oneFixed - x), result);
		return negative ? -result : result;
	}
}
