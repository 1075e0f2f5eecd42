/*
 * Checks the resource helpers against known inputs: reading an asset caps at its first 10
 * kilobytes, fixed-point square root, divide, multiply and rounding give whole results, the
 * two-argument arc tangent keeps the quadrant, and the int queue stays first-in first-out. The
 * asset test runs between Play.start and the Play.stop in tearDown, and it swaps the shared static
 * Util.assets for the duration of the test.
 */
package com.galvelor.resource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.game.view.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class ResourceRulesTest {

	@After
	public void tearDown() {
		Play.stop();
	}

	@Test
	public void readingAFileInChunksKeepsItsFirstTenKilobytes() throws Exception {
		Play.start();
		// An asset of 12000 bytes comes in two reads of the 10K buffer.
		byte[] data = new byte[12000];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i / 100);
		File apk = File.createTempFile("assets", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/big.act"));
			zip.write(data);
		}
		AssetManager game = Util.assets;
		// readAllBytes reads through the static Util.assets, so pointing it at the temporary
		// archive serves assets/big.act; the finally block restores it so later tests see the
		// game's assets.
		Util.assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
		try {
			// Only the first 10240 of the 12000 bytes are expected back.
			assertArrayEquals(Arrays.copyOf(data, 1024 * 10), ResourceUtil.readAllBytes("/big.act"));
		} finally {
			Util.assets = game;
		}
	}

	@Test
	public void fixedPointArithmeticRoundsToTheNearestWhole() {
		assertEquals(3, FixedPoint.fixedRound(FixedPoint.fixedSqrt(FixedPoint.toFixed(9))));
		assertEquals(5, FixedPoint.fixedRound(FixedPoint.fixedSqrt(FixedPoint.toFixed(3 * 3 + 4 * 4))));
		// 5/2 is 2.5, which rounds away from zero: 3, and -3 for its negation.
		long half = FixedPoint.fixedDivide(FixedPoint.toFixed(5), FixedPoint.toFixed(2));
		assertEquals(3, FixedPoint.fixedRound(half));
		assertEquals(-3, FixedPoint.fixedRound(-half));
		// 12/5 is 2.4, which rounds toward zero: 2 and -2.
		long twoPointFour = FixedPoint.fixedDivide(FixedPoint.toFixed(12), FixedPoint.toFixed(5));
		assertEquals(2, FixedPoint.fixedRound(twoPointFour));
		assertEquals(-2, FixedPoint.fixedRound(-twoPointFour));
		// 6 times 2.5 is exactly 15, so the product must equal toFixed(15) with no rounding.
		assertEquals(FixedPoint.toFixed(15), FixedPoint.fixedMultiply(FixedPoint.toFixed(6), half));
	}

	@Test
	public void arcTangentOfTwoValuesKeepsTheQuadrant() {
		// Dividing by the fixed-point one turns each result back into radians.
		double one = FixedPoint.toFixed(1);
		assertEquals(Math.PI / 4, FixedPoint.fixedAtan2(FixedPoint.toFixed(1), FixedPoint.toFixed(1)) / one, 0.01);
		// Arguments are (y, x), so y = 1 and x = -1 lies in the second quadrant.
		assertEquals(3 * Math.PI / 4, FixedPoint.fixedAtan2(FixedPoint.toFixed(1), FixedPoint.toFixed(-1)) / one, 0.01);
		assertEquals(-3 * Math.PI / 4, FixedPoint.fixedAtan2(FixedPoint.toFixed(-1), FixedPoint.toFixed(-1)) / one, 0.01);
	}

	@Test
	public void queueHandsValuesBackInOrderAndIsReusableWhenEmptied() {
		IntQueue q = new IntQueue();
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
