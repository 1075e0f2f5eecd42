package com.umeng.a;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the analytics library's entry class. No analytics service is reachable here, so
 * every call does nothing and no online setting is known.
 */
public final class g {
	public static void c(Context context) {
	}

	public static void a(h callback) {
	}

	public static String b(Context context, String key) {
		return null;
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}

	public static void a(Context context, String eventId) {
	}

	public static void a(Context context, String eventId, Map values) {
	}
}
