package com.google.ads;

/**
 * Stand-in for the banner ad library's ad sizes; only the banner size is used.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
