/*
 * Binds cells of a player grid from parallel arrays handed over by setData. getView inflates a
 * cell once, keeps its child views in a ClubPlayerHolder stored as the view's tag, and on each
 * call fills the cell for position: backgrounds from appearFlags and onFlags, the bar from
 * energies, the head and name bitmaps, and the level from values. itemCount stays zero until
 * setData runs, so the grid asks for no cells before then.
 */
package com.galvelor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.custom.BaseListAdapter;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

/**
 * Player grid cell: head, name, level, progress bar and flags.
 */
public final class ClubPlayerGridAdapter extends BaseListAdapter{
	private Bitmap[] headImages;
	private Bitmap[] nameImages;
	private int[] values;
	private int[] energies;
	private boolean[] appearFlags;
	private boolean[] onFlags;
	public ClubPlayerGridAdapter(Context context) {
		super(context);
	}
	private int cursor=0;
	/**
	 * onFlags marks starters and appearFlags marks allowed players. itemCount follows headImages,
	 * so the other arrays must be at least as long.
	 */
	public final void setData(Bitmap[] headImages, Bitmap[] nameImages,
			int[] levels,boolean[] onFlags,int[] ratings,boolean[]appearFlags) {
		this.headImages = headImages;
		this.nameImages = nameImages;
		this.values = levels;
		this.appearFlags=appearFlags;
		this.energies=ratings;
		this.onFlags=onFlags;
		// The count is read once here, so new arrays only show after setData is called again.
		itemCount = this.headImages.length;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ClubPlayerHolder hold;
		// Lookups run only for a freshly inflated cell; the holder then lives on the view's tag.
		if (convertView == null) {
			hold = new ClubPlayerHolder(this);
			convertView = inflater.inflate(
					R.layout.clubgridviewbase, null);
			hold.rowLayout = (RelativeLayout) convertView
					.findViewById(R.id.playersAdjustHeadLayout);
			hold.detailLayout = (RelativeLayout) convertView
					.findViewById(R.id.clubIsAppearLayout);
			hold.icon = (ImageView) convertView
					.findViewById(R.id.playersAdjustHead);
			hold.nameView = (ImageView) convertView
					.findViewById(R.id.playersAdjustName);
			hold.isOnView = (ImageView) convertView
					.findViewById(R.id.playersAdjustIsOn);
			hold.progressBar = (MyProgressBar) convertView
					.findViewById(R.id.clubEnergyProgressBar);
			hold.label = (TextView) convertView
					.findViewById(R.id.playersAdjustValue);
			convertView.setTag(hold);
		} else {
			// A recycled cell was built by this method, so its tag holds the holder set above.
			hold = (ClubPlayerHolder) convertView.getTag();
		}
		
		// Both branches set every background, so a recycled cell never keeps the previous row's
		// look.
		if(appearFlags[position]){
			hold.detailLayout.setBackgroundDrawable(null);
		}else{
		    hold.detailLayout.setBackgroundResource(R.drawable.open);
		}
		// Starters get the stand row background plus the non badge; others get nstand and no
		// badge.
		if(onFlags[position]){
			hold.rowLayout.setBackgroundResource(R.drawable.stand);
			hold.isOnView.setBackgroundResource(R.drawable.non);
		}else{
			hold.isOnView.setBackgroundDrawable(null);
			hold.rowLayout.setBackgroundResource(R.drawable.nstand);
		}
		// The rating is drawn against a maximum of 100.
		hold.progressBar.updateProgress((byte)3, energies[position],100);
		// Bitmaps are set on every call because a recycled cell still shows the previous row's
		// images.
		hold.icon.setImageBitmap(headImages[position]);
		hold.nameView.setImageBitmap(nameImages[position]);
		// The level in values is drawn by Util.buildImageText from the images under
		// menu/figure/fontw17/.
		hold.label.setText(Util.buildImageText((byte) 1, "menu/figure/fontw17/",
				values[position],0));
		return  convertView;
	}
}
