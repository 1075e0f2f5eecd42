package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the banner ad library's ad view. No ad server is reachable here: the view stays
 * empty, never loads an ad and never calls its listener.
 */
public final class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}
}
