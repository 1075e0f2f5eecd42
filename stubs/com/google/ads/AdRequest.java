package com.google.ads;

/**
 * Stand-in for the banner ad library's request. It carries nothing, since no ad is ever loaded.
 */
public final class AdRequest {
	public enum ErrorCode {
	}
}
