package com.tapjoy;

/**
 * Stand-in for the offer wall library. No offer wall is reachable here: nothing is shown and no
 * points are ever paid out.
 */
public final class l {
	public static void a() {
	}

	public static void b() {
	}
}
