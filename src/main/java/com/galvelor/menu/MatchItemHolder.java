package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder for MoreCupAdapter rows; it keeps the adapter that created it.
 */
final class MatchItemHolder {
	RelativeLayout topLayout;
	RelativeLayout bottomLayout;
	
	ImageView cupNameView;
	ImageView cityNameView;
	ImageView arrowView;
	ImageView stateView;
	TextView conditionText;
	TextView rewardText;
	
	private MoreCupAdapter owner;
	MatchItemHolder(MoreCupAdapter owner) {
		this.owner = owner;
	}
}
