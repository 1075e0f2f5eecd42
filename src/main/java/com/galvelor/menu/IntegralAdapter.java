/*
 * Builds the rows of a standings list from parallel arrays on IntegralDialog: nameImages, wins,
 * draws, losses and goalDiffs. The item count is fixed at construction from nameImages. getView
 * inflates a row only when no recycled view is given and caches its views in a holder stored as
 * the view's tag. Each call then sets an alternating background, the rank and each number as image
 * text.
 */
package com.galvelor.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.custom.BaseListAdapter;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

/**
 * 积分对象的适配器类
 */

public final class IntegralAdapter extends BaseListAdapter {
	private IntegralDialog dialog;
	
	public IntegralAdapter(IntegralDialog dialog, Context context) {
		super(context);
		this.dialog = dialog;
		// The other four arrays are read at the same positions, so each must be at least as long
		// as nameImages.
		itemCount = dialog.nameImages.length;
	}
	//获取view 用于设置积分对象的属性
	@Override
	public final View getView(final int position,  View convertView, 
			ViewGroup parent) {
		ItemViewHolder holder;
		// The holder is stored as the tag so that recycled rows skip the findViewById lookups.
		if (convertView == null) {
			holder = new ItemViewHolder(this);
			convertView = inflater.inflate(R.layout.integrallistviewbase, null); //积分对象视图
			holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.integralListBaseRootLayout); //设置积分对象的rowLayout
			holder.iconView = (ImageView) convertView.findViewById(R.id.integralNameView);
			holder.rankText = (TextView) convertView.findViewById(R.id.integralOrderText);
			holder.winsText = (TextView) convertView.findViewById(R.id.integralGradeText);
			holder.drawsText = (TextView) convertView.findViewById(R.id.integralWinText);
			holder.lossesText = (TextView) convertView.findViewById(R.id.integralDrawText);
			holder.goalDiffText = (TextView) convertView.findViewById(R.id.IntegralFailText);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		//奇偶行交替背景
		holder.rowLayout.setBackgroundDrawable(Util
				.loadDrawableFromUrl("menu/other/integralListBg"
				+ position % 2 + ".png"));
		//设置积分对象的球队名字等其他相关信息
		holder.iconView.setImageBitmap(dialog.nameImages[position]);
		// Rank is the position plus one, so the order of the dialog's arrays is the ranking order.
		holder.rankText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", position + 1, 0));
		holder.winsText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", dialog.wins[position], 0));
		holder.drawsText.setText(Util.buildImageText((byte) 1,
                "menu/figure/fontw20/", dialog.draws[position], 0));
		holder.lossesText.setText(Util.buildImageText((byte) 1,
                "menu/figure/fontw20/", dialog.losses[position], 0));
		holder.goalDiffText.setText(Util.buildImageText((byte) 1,
                "menu/figure/fontw20/", 
                dialog.goalDiffs[position], 0));
		
		return convertView;
	}
}
