/*
 * Runs a one-script table through ScriptRunner with a fake board and checks which statement row
 * reaches applyPath, both when the condition holds and when it fails.
 */
package com.galvelor.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galvelor.core.BoardModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ScriptRunnerTest {

	/** The host a city screen is: it answers counters and receives the statements. */
	private static final class Host implements BoardModel {
		/**
		 * Returned for every score lookup, whatever id and colour are asked for.
		 */
		int counter;
		List<int[]> paths = new ArrayList<int[]>();

		/**
		 * Keeps each path in call order, so the test can see which statement ran.
		 */
		public void applyPath(int src, int[] newPath) {
			paths.add(newPath);
		}

		public int lookupScore(int id, int color) {
			return counter;
		}

		public void markCell(int id, byte value) {
		}
	}

	/** Script 7: if counter 3 == 1 then statement 12, else jump to row 3 (statement 16). */
	private static final short[][] SCRIPT = {{
		7, 0, 0, 0, 0, 0,
		1, 2, 3, 0, 1, 3,
		12, 46, 1, 0, 0, 4,
		16, 5, 0, 0, 0, 4,
	}};

	private static List<int[]> run(int counter) {
		Host host = new Host();
		host.counter = counter;
		ScriptRunner.setScripts(SCRIPT);
		ScriptRunner runner = new ScriptRunner(host, 0);
		runner.start(7);
		// One step evaluates the condition row and applies one statement row.
		runner.step();
		return host.paths;
	}

	@Test
	public void aPassingConditionRunsTheNextRowAndAFailingOneJumps() {
		List<int[]> passed = run(1);
		assertEquals(1, passed.size());
		// applyPath receives the first five values of the chosen row.
		assertArrayEquals(new int[]{12, 46, 1, 0, 0}, passed.get(0));
		List<int[]> failed = run(0);
		assertEquals(1, failed.size());
		assertArrayEquals(new int[]{16, 5, 0, 0, 0}, failed.get(0));
	}
}
