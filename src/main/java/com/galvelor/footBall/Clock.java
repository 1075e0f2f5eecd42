/*
 * Holds one static start time, which starts at -1 until something assigns it.
 */
package com.galvelor.footBall;

public final class Clock {
	public  static long startTime=-1L;
}
