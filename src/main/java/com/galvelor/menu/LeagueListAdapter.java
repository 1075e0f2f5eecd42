/*
 * Builds one league-table row per team held by a LeagueMatchDialog and recycles row views through
 * a ViewHolder. Each row shows the team icon and name, a slot image for each GameSave.grid cell,
 * and an arrow on every row but the last. Rows are then styled against the dialog's initialIndex:
 * the current row gets an animated marker and a field image, and later rows get an open
 * background. The item count is fixed at construction.
 */
package com.galvelor.menu;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseListAdapter;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

public final class LeagueListAdapter extends BaseListAdapter{

	final LeagueMatchDialog dialog;

	/* Posted once the current entry's
	 * animation drawable is set
	 */
	private Runnable blinkTask = new CurrentMarkAnimationTask(this);

	public LeagueListAdapter(LeagueMatchDialog dialog, Context c){
		super(c);
		this.dialog = dialog;

		// Read once, so the count is the team-id length at construction.
		itemCount = dialog.teamIds.length;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder h;

		// Layout ids for h.slotViews, matched by index; slotViews must not be longer than this
		// array.
		int[]slotIds = {
				R.id.leagueMatchBaseHomeView,
				R.id.leagueMatchBaseVisitingView
		};

		// Only a fresh row inflates the layout and finds its children. A recycled row reuses the
		// holder from its tag, so every per-position view below is set on both paths.
		if(view == null){
			h = new ViewHolder(this);
			view = inflater.inflate(R.layout.leagueviewbase, null);
			h.rootLayout = (LinearLayout) view.findViewById(R.id.leagueMatchBaseLayout);
			h.contentLayout = (RelativeLayout) view.findViewById(R.id.leagueViewBaseClose);
			h.rootLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg8.png"));
			h.iconView = (ImageView) view.findViewById(R.id.leagueMatchBaseTeamIcon);
			h.nameView = (ImageView) view.findViewById(R.id.leagueMatchBaseTeamName);
			h.arrowView = (ImageView) view.findViewById(R.id.leagueMatchAngle);
			h.fieldView = (ImageView) view.findViewById(R.id.leagueMatchFieldView);
			h.markView = (ImageView) view.findViewById(R.id.leagueMatchCurrentView);
			for(int i = 0; i < h.slotViews.length; i++){
				h.slotViews[i] = (ImageView) view.findViewById(slotIds[i]);
			}
			view.setTag(h);
		}else{
			h = (ViewHolder) view.getTag();
		}

		h.iconView.setImageBitmap(dialog.teamIcons[position]);
		h.nameView.setImageBitmap(dialog.teamNames[position]);
		for(int i = 0; i < GameSave.grid[position].length; i++){
			byte s = GameSave.grid[position][i];
			// A -1 cell hides its slot and clears the image so a recycled row shows nothing stale.
			// Any other value indexes integralImages.
			if(s != -1){
				h.slotViews[i].setVisibility(View.VISIBLE);
				h.slotViews[i].setImageBitmap(dialog.integralImages[s]);
			}else{
				h.slotViews[i].setImageBitmap(null);
				h.slotViews[i].setVisibility(View.INVISIBLE);
			}
		}

		// The last row has no arrow.
		if(position == itemCount -1){
			h.arrowView.setVisibility(View.INVISIBLE);
		}else{
			h.arrowView.setVisibility(View.VISIBLE);
		}

		// Each bind of the current row stores its marker drawable in dialog.animation and posts
		// blinkTask after 1000 ms. Other rows clear marker and field, since a recycled view may
		// have shown the current row.
		if(position == dialog.initialIndex){
			h.markView.setBackgroundResource(R.anim.leaguecurrent);
			dialog.animation = (AnimationDrawable) h.markView.getBackground();
			Util.handler.postDelayed(blinkTask, 1000);
			h.fieldView.setBackgroundResource(LeagueMatchDialog.fieldImageIds[dialog.initialSeason]);
		}else{
			h.markView.setBackgroundDrawable(null);
			h.fieldView.setBackgroundDrawable(null);
		}
		// With initialIndex 2, rows 0 to 2 have no background and rows 3 onward get the open
		// background.
		if(position > dialog.initialIndex){
			h.contentLayout.setBackgroundResource(R.drawable.open);
		}else{
			h.contentLayout.setBackgroundDrawable(null);
		}

		return view;
	}
}
