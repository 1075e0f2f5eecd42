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
	
	ImageView badgeView;
	ImageView logoView;
	ImageView flagView;
	ImageView emblemView;
	TextView pointsText;
	TextView rankText;
	
	private MoreCupAdapter owner;
	MatchItemHolder(MoreCupAdapter owner) {
		this.owner = owner;
	}
}
