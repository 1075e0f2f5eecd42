/*
 * Holds one SummaryAdapter row's two level texts, icon and name views, plus its adapter.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.TextView;

final class RowHolder {
	public TextView oldLevelText;
	public TextView newLevelText;
	public ImageView iconView;
	public ImageView nameView;
	private SummaryAdapter host;
	RowHolder(SummaryAdapter host) {
		this.host = host;
	}
}
