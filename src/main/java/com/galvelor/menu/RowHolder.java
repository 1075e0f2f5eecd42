package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for SummaryAdapter rows; the adapter fills its public fields.
 */
final class RowHolder {
	public TextView nameText;
	public TextView valueText;
	public ImageView iconView;
	public ImageView photoView;
	private SummaryAdapter host;
	RowHolder(SummaryAdapter host) {
		this.host = host;
	}
}
