/*
 * Holds the rank, result-count and goal-difference text views, the icon and the row layout of one
 * IntegralAdapter row, along with that adapter.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {

	TextView goalDiffText;
	ImageView iconView;
	TextView rankText;
	TextView drawsText;
	TextView winsText;
	TextView lossesText;
	LinearLayout rowLayout;
	private IntegralAdapter owner;

	ItemViewHolder(final IntegralAdapter integralAdapter) {
		this.owner = integralAdapter;
	}
}
