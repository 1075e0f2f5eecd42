/*
 * Holds references to the views of one row built by LeagueListAdapter, including two slot image
 * views; owner is the adapter passed in.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

final class ViewHolder {
	private LeagueListAdapter owner;
	RelativeLayout contentLayout;
	LinearLayout rootLayout;
	ImageView nameView;
	ImageView iconView;
	ImageView markView;
	ImageView fieldView;
	ImageView arrowView;
	ImageView[] slotViews;

	ViewHolder(LeagueListAdapter adapter) {
		this.owner = adapter;
		slotViews = new ImageView[2];
	}
}
