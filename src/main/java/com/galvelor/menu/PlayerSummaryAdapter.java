/*
 * Fills the summary list with one row per person from a SummaryPageDialog, showing photo, name and
 * five stat lines. playerRecords holds two records per person, at 2p and 2p+1, and stat i is read
 * from field 3+i of each. Stat 0 shows the person's match reward and an energy bar from fields 1
 * and 2 of the second record. Stats 1 to 4 show the first and second values, a bar for the first
 * value out of 200, and an arrow from comparing the two.
 */
package com.galvelor.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.custom.BaseListAdapter;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.footBall.R;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.MathUtil;

/**
 * 总结界面的adapter
 */
public final class PlayerSummaryAdapter extends BaseListAdapter {
	private SummaryPageDialog data;
	public PlayerSummaryAdapter(SummaryPageDialog data, Context context) {
		super(context);
		this.data = data;
		// The row count comes from personNames. personPhotos and matchRewards must be at least
		// that long, and playerRecords twice that long.
		itemCount = data.personNames.length;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ItemHolder(this);
			convertView = inflater.inflate(R.layout.summary1listviewbase, null);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.summary1UpLayout);
			holder.topLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg14.png"));
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.summary1DownLayout);
			holder.bottomLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg15.png"));
			
			holder.headView = (ImageView) convertView.findViewById(R.id.summary1PhotoView);
			holder.nameView = (ImageView) convertView.findViewById(R.id.summary1NameView);
			
			for (int i = 0; i < 5; i++) {
				holder.levelViews[i] = (TextView) convertView.findViewById(ResourceIds.summaryTexts0[i]);
				holder.valueViews[i] = (TextView) convertView.findViewById(ResourceIds.summaryTexts1[i]);
				holder.iconViews[i] = (ImageView) convertView.findViewById(ResourceIds.summaryArrows[i]);
				holder.energyBars[i] = (MyProgressBar) convertView.findViewById(ResourceIds.summaryProgressBars[i]);
			}
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		holder.headView.setImageBitmap(data.personPhotos[position]);
		holder.nameView.setImageBitmap(data.personNames[position]);
		
		for (int i = 0; i < 5; i++) {
			// For position 2, records 4 and 5 are read; stat i=1 takes field 4 of each.
			int p0 = ((Integer[]) data.playerRecords.get(position << 1))[3 + i];
			int p1 = ((Integer[]) data.playerRecords.get((position << 1) + 1))[3 + i];
			// Stat 0 does not use p0 or p1, and its levelViews text is never set.
			if (i == 0) {
				holder.valueViews[i].setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/", ((Integer) data.matchRewards.get(position)).intValue(), 0)); 
				int curEnergy = ((Integer[]) data.playerRecords.get((position << 1) + 1))[1];
				int totalEnergy = ((Integer[]) data.playerRecords.get((position << 1) + 1))[2];
				holder.energyBars[i].updateProgress((byte) 3, curEnergy, totalEnergy);
			} else {
				holder.levelViews[i].setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/", p0, 0));
				holder.valueViews[i].setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/", p1, 0));
				// The bar is drawn against a fixed maximum of 200.
				holder.energyBars[i].updateProgress((byte) 5, p0, 200);
				// compareSign's result indexes arrowIcons directly, so it must be a valid index
				// there.
				byte flag = MathUtil.compareSign(p1, p0);
				holder.iconViews[i].setImageBitmap(data.arrowIcons[flag]);
			}
		}
		return convertView;
	}
	
}
