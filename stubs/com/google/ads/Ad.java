package com.google.ads;

/**
 * Stand-in for the banner ad library's ad type, used only in AdListener's signatures.
 */
public interface Ad {
}
