package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one ShopGridAdapter cell.
 */
final class TeamSlotHolder
{
	private ShopGridAdapter owner;
	
	public ImageView photoView, iconView;
	public TextView nameText;
	RelativeLayout rowLayout, slotLayout;

	TeamSlotHolder(ShopGridAdapter owner) {
		this.owner = owner;
	}
}
