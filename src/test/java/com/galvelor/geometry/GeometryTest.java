package com.galvelor.geometry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {

	/** {x, y, z, vx, vy, vz, width, height, depth}: the state array a sprite hands to bounceOff. */
	private static int[] body(int x, int y, int z, int vx, int width, int height, int depth) {
		return new int[]{x, y, z, vx, 0, 0, width, height, depth};
	}

	@Test
	public void ballRunningIntoAPlayerIsPutBackInFrontOfTheFaceItHits() {
		int[] player = body(100, 0, 100, 0, 20, 40, 20);
		int[] ball = body(80, -5, 100, 10, 4, 4, 4);
		// The left face is at x 90; the ball (half width 2) stops 2 short of it.
		assertArrayEquals(new int[]{86, -5, 100, 0}, Geometry.bounceOff(player, ball));
		int[] fromRight = body(120, -5, 100, -10, 4, 4, 4);
		assertArrayEquals(new int[]{114, -5, 100, 1}, Geometry.bounceOff(player, fromRight));
	}

	@Test
	public void ballRunningAwayOrPassingAboveDoesNotBounce() {
		int[] player = body(100, 0, 100, 0, 20, 40, 20);
		assertNull(Geometry.bounceOff(player, body(80, -5, 100, -10, 4, 4, 4)));
		assertNull(Geometry.bounceOff(player, body(80, -60, 100, 10, 4, 4, 4)));
	}

	@Test
	public void ballCrossingTwoFacesInOneStepIsPutWhereItMeetsTheFaceItHits() {
		int[] player = body(100, 0, 100, 0, 20, 40, 20);
		// It passes the left face (x 90) in front of the player, then runs into the front face
		// (z 90) at x 93.
		assertArrayEquals(new int[]{93, -5, 86, 5}, Geometry.bounceOff(player, new int[]{84, -5, 70, 10, 0, 20, 4, 4, 4}));
		// It passes the front face above the player, then lands on its top (y -40) at z 89.
		assertArrayEquals(new int[]{100, -42, 89, 2}, Geometry.bounceOff(player, new int[]{100, -50, 84, 0, 20, 10, 4, 4, 4}));
	}

	@Test
	public void ballRisingIntoABodyIsPutWhereItsTopMeetsTheUnderside() {
		// Rising into the underside (y -50) of a body in the air: the ball's top gets there after
		// 3/10 of the step, at x 96 and z 103.
		int[] high = body(100, -50, 100, 0, 20, 20, 20);
		assertArrayEquals(new int[]{96, -44, 103, 3}, Geometry.bounceOff(high, new int[]{90, -40, 100, 20, -20, 10, 4, 4, 4}));
	}

	@Test
	public void rangesIncludeTheirEdges() {
		assertTrue(Geometry.isWithinRadius(0, 0, 18, 24));
		assertFalse(Geometry.isWithinRadius(0, 0, 18, 25));
		assertTrue(Geometry.containsPoint(10, 20, 10, 30, 0, 20));
		assertFalse(Geometry.containsPoint(31, 20, 10, 30, 0, 20));
		assertTrue(Geometry.intersects(new int[]{0, 0, 10, 10}, new int[]{10, 10, 5, 5}));
		assertFalse(Geometry.intersects(new int[]{0, 0, 10, 10}, new int[]{11, 0, 5, 5}));
	}
}
