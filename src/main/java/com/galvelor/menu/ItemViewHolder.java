package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's child views for IntegralAdapter, so a recycled row needs no new lookups.
 */
final class ItemViewHolder {

	TextView statusView;
	ImageView iconView;
	TextView nameView;
	TextView ageView;
	TextView positionView;
	TextView valueView;
	LinearLayout rowLayout;
	private IntegralAdapter owner;

	ItemViewHolder(final IntegralAdapter integralAdapter) {
		this.owner = integralAdapter;
	}
}
