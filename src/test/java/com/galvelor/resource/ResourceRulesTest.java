package com.galvelor.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceRulesTest {

	@Test
	public void fixedPointArithmeticRoundsToTheNearestWhole() {
		assertEquals(3, FixedPoint.fixedRound(FixedPoint.fixedSqrt(FixedPoint.toFixed(9))));
		assertEquals(5, FixedPoint.fixedRound(FixedPoint.fixedSqrt(FixedPoint.toFixed(3 * 3 + 4 * 4))));
		long half = FixedPoint.fixedDivide(FixedPoint.toFixed(5), FixedPoint.toFixed(2));
		assertEquals(3, FixedPoint.fixedRound(half));
		assertEquals(-3, FixedPoint.fixedRound(-half));
		assertEquals(FixedPoint.toFixed(15), FixedPoint.fixedMultiply(FixedPoint.toFixed(6), half));
	}

	@Test
	public void queueHandsValuesBackInOrderAndIsReusableWhenEmptied() {
		Queue2 q = new Queue2();
		q.enqueue(4);
		q.enqueue(9);
		assertEquals(4, q.dequeue());
		assertEquals(9, q.dequeue());
		assertTrue(q.isEmpty());
		q.enqueue(2);
		assertEquals(2, q.dequeue());
		assertTrue(q.isEmpty());
	}
}
