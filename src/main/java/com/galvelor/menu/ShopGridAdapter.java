/*
 * Backs the shop grid with three parallel arrays given through setData: item images, icons and
 * prices. getView fills each cell with these. It shows the open badge on a one-time good whose
 * message flag is set, and clears the badge otherwise. The item count is set only in setData, so
 * setData must run before the grid draws.
 */
package com.galvelor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseListAdapter;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

/**
 * 商店界面的adapter
 */
public final class ShopGridAdapter extends BaseListAdapter {

	private Bitmap[] images;
	private Bitmap[] icons;
	private int[] moneyValues;
	
	public ShopGridAdapter(Context context) {
		super(context);
	}
	
	/**
	 * images must not be null, and icons and moneyValues must be at least as long.
	 * GameData.payGoodsInfo and GameSave.messageFlags are indexed by the same position.
	 */
	public void setData(Bitmap[] images, Bitmap[] icons, int[] moneyValues) {
		this.images = images;
		this.icons = icons;
		this.moneyValues = moneyValues;
		itemCount = this.images.length;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShopCellHolder holder;
		if (convertView == null) {
			holder = new ShopCellHolder(this);
			convertView = inflater.inflate(R.layout.shopgridviewbase, null);
			holder.upLayout = (RelativeLayout) convertView.findViewById(R.id.shopGridViewUpLayout);
			holder.oneTimeLayout = (RelativeLayout) convertView.findViewById(R.id.oneTimeLayout);
			
			holder.upLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/shopgridviewbg.png"));
			holder.moneyNumView = (ImageView) convertView.findViewById(R.id.shopGridViewMoneyNumView);
			holder.moneyImgView = (ImageView) convertView.findViewById(R.id.shopGridViewMoneyImgView);
			holder.moneyNumText = (TextView) convertView.findViewById(R.id.shopGridViewMoneyNumText);
			convertView.setTag(holder);
			
		} else {
			holder = (ShopCellHolder) convertView.getTag();
		}
		holder.moneyNumView.setImageBitmap(images[position]);
		holder.moneyImgView.setImageBitmap(icons[position]);
		// Column 3 equal to 1 marks a one-time good. The else branch clears the badge, because a
		// recycled cell may still show it.
		if (GameData.payGoodsInfo[position][3] == 1 && GameSave.messageFlags[position] != 0) {
			holder.oneTimeLayout.setBackgroundResource(R.drawable.open);
		} else {
			holder.oneTimeLayout.setBackgroundDrawable(null);
		}
		// The price is drawn as digit images from the white font folder.
		holder.moneyNumText.setText(Util.buildImageText((byte) 1, "menu/figure/white/", moneyValues[position], 99));
		return convertView;
	}

}
