/*
 * Lists the teams held by an ItemDialog, one row per entry of its unlocked array. An unlocked row
 * shows icon, name, mode and weather icons, level, and up to three player heads. A locked row
 * clears these and shows question marks instead. Clicking a head stores a kind-2 save entry for
 * that player, opens FootballerInfoDialog with the given listener, and highlights the head.
 * selectedView carries the highlight from one click to the next.
 */
package com.galvelor.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameAudio;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseListAdapter;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;

/**
 * 球队列表的adapter
 */
public final class TrainListAdapter extends BaseListAdapter implements View.OnClickListener {
	/**
	 * Passed on to each FootballerInfoDialog this adapter opens.
	 */
	private ItemDialog listener;
	private ItemDialog teamList;
	/**
	 * Last clicked head view; its highlight is reset on the next click, even if the row has been
	 * recycled.
	 */
	private View selectedView;
	
	public TrainListAdapter(ItemDialog teamList, Context context, ItemDialog listener) {
		super(context);
		this.teamList = teamList;
		this.listener = listener;
		// The row count comes from unlocked; every other per-team array is indexed by the same
		// position.
		itemCount = teamList.unlocked.length;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TrainRowHolder holder;
		if (convertView == null) {
			holder = new TrainRowHolder(this);
			convertView = inflater.inflate(R.layout.trainlistviewbase, null);
			holder.topLayout = (LinearLayout) convertView.findViewById(R.id.trainUpLayout);
			holder.topLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg13.png"));
			
			holder.container = (RelativeLayout) convertView.findViewById(R.id.trainListBg);
			holder.photo = (ImageView) convertView.findViewById(R.id.trainTeamIcon);
			holder.nameImage = (ImageView) convertView.findViewById(R.id.trainTeamName);
			holder.modeImage = (ImageView) convertView.findViewById(R.id.trainTeamMode);
			holder.valueText = (TextView) convertView.findViewById(R.id.trainTeamLevel);
			holder.weatherImage = (ImageView) convertView.findViewById(R.id.trainTeamWeather);
			holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.trainDownLayout);
			
			// Only three slot views exist, so each team's teamPersons may hold at most three ids.
			for (int i = 0; i < 3; i++) {
				// The slot views are found by teamList.recruitIds only here, because getView later
				// overwrites their ids.
				holder.slotImages[i] = (ImageView) convertView.findViewById(teamList.recruitIds[i]);
			}
			convertView.setTag(holder);
		} else {
			holder = (TrainRowHolder) convertView.getTag();
		}
		if (teamList.unlocked[position] == 1) { // 已解锁球队
			holder.container.setBackgroundResource(R.drawable.nteamiconbg);
			holder.photo.setImageBitmap(teamList.teamIcons[position]);
			holder.nameImage.setImageBitmap(teamList.teamNames[position]);
			// ratings and extras index modeIcons and weatherIcons, so their values must be valid
			// indices there.
			holder.modeImage.setBackgroundResource(ResourceIds.modeIcons[teamList.ratings[position]]);
			// This clears the question-mark background a recycled locked row may have left.
			holder.valueText.setBackgroundDrawable(null);
			holder.valueText.setText(Util.buildImageText((byte) 1, "menu/figure/fontw15/", teamList.levels[position], 0));
			holder.weatherImage.setBackgroundResource(ResourceIds.weatherIcons[teamList.extras[position]]);
			if (teamList.teamPersons[position].length > 0) {
				holder.bottomLayout.setVisibility(ViewGroup.VISIBLE);
				holder.bottomLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/trainBg1.png"));
				for (int j = 0; j < teamList.teamPersons[position].length; j++) {
					// The view id becomes the player id, and onClick reads it back with getId.
					holder.slotImages[j].setId(teamList.teamPersons[position][j]);
					holder.slotImages[j].setVisibility(ViewGroup.VISIBLE);
					// personHeads is indexed by player id, not by slot.
					holder.slotImages[j].setImageBitmap(teamList.personHeads[teamList.teamPersons[position][j]]);
					holder.slotImages[j].setBackgroundResource(R.drawable.nrecruit0);
					holder.slotImages[j].setOnClickListener(this);
				}
				// A recycled row may show more slots than this team has players.
				for (int j = teamList.teamPersons[position].length; j < holder.slotImages.length; j++) {
					holder.slotImages[j].setImageBitmap(null);
					holder.slotImages[j].setVisibility(ViewGroup.INVISIBLE);
				}
			} else {
				holder.bottomLayout.setVisibility(ViewGroup.INVISIBLE);
			}
			return convertView;
		}
		// 还未解锁球队
		holder.bottomLayout.setVisibility(ViewGroup.INVISIBLE);
		holder.bottomLayout.setBackgroundDrawable(null);
		holder.container.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/teamiconbg1.png"));
		holder.photo.setImageBitmap(null);
		holder.nameImage.setImageBitmap(null);
		holder.modeImage.setBackgroundResource(R.drawable.qmarkb);
		holder.weatherImage.setBackgroundResource(R.drawable.qmarkb);
		holder.valueText.setBackgroundResource(R.drawable.qmarkb);
		holder.valueText.setText("");
		return convertView;
	}
	@Override
	public void onClick(View view) {
		if (teamList.isActive())
			return;
		if (selectedView != null)
			selectedView.setBackgroundResource(R.drawable.nrecruit0);
		// The row position comes from the gallery; without a gallery, row 0 is used.
		int position = teamList.gallery != null ? teamList.gallery.getPositionForView(view) : 0;
		view.startAnimation(AnimationPresets.inwardAnim);
		GameAudio.playSound(0);
		// power is read with the second byte of this row's record in teamList.items.
		short power = GameData.getMatchAttribute(((Byte[]) teamList.items.get(position))[1].byteValue(), (byte) 2);
		int pid = view.getId();
		GameSave.addEntry((byte) 2, GameSave.makeEntry(pid, power, 0, 100, 0, 0, 0, 0));
		new FootballerInfoDialog(teamList.activity, new int[] { 0, pid }, 0, (byte) 2, false, listener).show();
		// The new head is remembered and highlighted after the dialog opens.
		selectedView = view;
		view.setBackgroundResource(R.drawable.nrecruit1);
	}
}
