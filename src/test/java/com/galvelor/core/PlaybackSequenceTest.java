/*
 * Checks how PlaybackSequence steps through byte data read as value/duration pairs: mode 1 wraps
 * back to the start, and mode 2 holds the last step.
 */
package com.galvelor.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PlaybackSequenceTest {

	@Test
	public void eachStepLastsItsDurationAndModeOneReportsTheWrap() {
		PlaybackSequence p = new PlaybackSequence();
		p.setMode((byte) 1);
		// With pairs {5,2} and {7,1}, the second advance moves to 7 and the third wraps to index
		// 0, the only one of the three calls that returns true.
		p.setData(new byte[]{5, 2, 7, 1});
		assertEquals(5, p.getValue());
		assertFalse(p.advance());
		assertEquals(5, p.getValue());
		assertFalse(p.advance());
		assertEquals(7, p.getValue());
		assertTrue(p.advance());
		assertEquals(5, p.getValue());
		assertEquals(0, p.getIndex());
	}

	@Test
	public void modeTwoHoldsTheLastStep() {
		PlaybackSequence p = new PlaybackSequence();
		p.setMode((byte) 2);
		p.setData(new byte[]{5, 1, 7, 1});
		p.advance();
		// In mode 2 the advance past the last step returns false and keeps 7, where mode 1 would
		// wrap.
		assertFalse(p.advance());
		assertEquals(7, p.getValue());
		assertTrue(p.isFinished());
	}
}
