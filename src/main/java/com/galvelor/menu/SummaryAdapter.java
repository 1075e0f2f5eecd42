/*
 * Fills a list of upgrade rows, each showing an upgrade icon, a name image and an old and a new
 * level drawn as image digits. setData must run before the list asks for views, since getView
 * reads all four arrays by row position.
 */
package com.galvelor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.custom.BaseListAdapter;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

public final class SummaryAdapter extends BaseListAdapter  {
	private Bitmap[] upgradeImages;
	private Bitmap[] nameImages;
	/**
	 * Per row, an index into upgradeImages.
	 */
	private byte[] upgradeFlags;
	/**
	 * levels[row][0] is the old level and levels[row][1] the new one.
	 */
	private int[][] levels;
	public SummaryAdapter(Context context) {
		super(context);
	}

	private int cursor = 0;

	/**
	 * The row count comes from nameImages, so the other arrays need at least that many rows.
	 */
	public final void setData(Bitmap[] upgradeImages, Bitmap[] nameImages,
			int[][] levels, byte[] types) {
		this.upgradeImages = upgradeImages;
		this.nameImages = nameImages;
		this.levels = levels;
		this.upgradeFlags = types;
		itemCount = this.nameImages.length;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RowHolder hold;
		// New rows are inflated once and their views cached in a RowHolder tag; recycled rows
		// reuse that tag.
		if (convertView == null) {
			hold = new RowHolder(this);
			convertView = inflater.inflate(R.layout.summary0listviewbase, null);
			hold.iconView = (ImageView) convertView
					.findViewById(R.id.summary0ListVewiUpGrade);
			hold.nameView = (ImageView) convertView
					.findViewById(R.id.summary0ListViewName);
			hold.oldLevelText = (TextView) convertView
					.findViewById(R.id.summary0ListViewOldLevel);
			hold.newLevelText = (TextView) convertView
					.findViewById(R.id.summary0ListViewNewLevel);
			convertView.setTag(hold);
		} else {
			hold = (RowHolder) convertView.getTag();
		}

		hold.iconView.setImageBitmap(upgradeImages[upgradeFlags[position]]);
		hold.nameView.setImageBitmap(nameImages[position]);
		hold.oldLevelText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", levels[position][0], 0));
		hold.newLevelText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", levels[position][1], 0));
		return convertView;
	}
}
