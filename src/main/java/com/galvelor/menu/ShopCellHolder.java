/*
 * Plain holder whose view fields are assigned by other code after construction; the constructor
 * only records the owning adapter.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one ShopGridAdapter cell.
 */
final class ShopCellHolder
{
	private ShopGridAdapter owner;
	
	public ImageView moneyNumView, moneyImgView;
	public TextView moneyNumText;
	RelativeLayout upLayout, oneTimeLayout;

	ShopCellHolder(ShopGridAdapter owner) {
		this.owner = owner;
	}
}
