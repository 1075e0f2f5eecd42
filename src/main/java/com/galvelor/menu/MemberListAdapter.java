/*
 * Builds one player card per list index for MemberListDialog, using player attributes from
 * GameData, flags from GameSave, and bitmaps held by the owning dialog. Each getView call first
 * derives the star count, position, team line and four stat values. It then inflates a row or
 * reuses one through a PlayerCardHolder tag, and finally sets every view, so recycled rows show no
 * stale data.
 */
package com.galvelor.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseListAdapter;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.footBall.R;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;

/**
 * Shows one card per player. The row count is fixed in the constructor from
 * personNameBitmaps.length, so personPhotos must cover every index as well.
 */
public final class MemberListAdapter extends BaseListAdapter {

	/**
	 * Supplies the name, position, frame and photo bitmaps, and the activity used to look up
	 * strings.
	 */
	private MemberListDialog owner;

	public MemberListAdapter(MemberListDialog memberListScreen, Context context) {
		super(context);
		this.owner = memberListScreen;
		this.itemCount = owner.personNameBitmaps.length;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {

		// Attribute 5 plus one gives the star count: a stored 2 yields 3 stars, and the stat
		// values below then use 10 * 3 = 30 as their last argument.
		int starNum = GameData.getPersonAttribute(index, (byte) 5);
		starNum++;

		// posIdx indexes standNameBitmaps and standFrameBitmaps, and teamIdx indexes
		// GameData.teamTexts.
		short posIdx = GameData.getPersonAttribute(index, (byte) 6);
		short teamIdx = GameData.getPersonAttribute(index, (byte) 10);

		// This is the default team line, which the index < 5 branch replaces. The #2 and # markers
		// around the team name are read later by Util.buildColoredText.
		String text = owner.activity.getString(R.string.recruit) + " #2"
				+ GameData.teamTexts[teamIdx][0] + "#"
				+ owner.activity.getString(R.string.team);

		// The first five players already belong to the team
		if (index < 5) {
			text = owner.activity.getString(R.string.belong) + " #2"
					+ GameData.teamTexts[teamIdx][0] + "#"
					+ owner.activity.getString(R.string.team);
		}

		// There are four values, one for each i from 0 to 3, and both holder loops below index
		// this array, so valueTexts and progressBars must have at most four entries.
		int[] values = new int[4];
		for (byte i = 0; i < values.length; i++) {
			values[i] = GameSave.calcPlayerValue(index, 49, i, 10 * starNum);
		}

		PlayerCardHolder holder = null;
		if (convertView == null) {
			holder = new PlayerCardHolder(this);

			convertView = inflater.inflate(R.layout.memberlistbase, null);
			holder.openLayout = (RelativeLayout) convertView
					.findViewById(R.id.memberListBaseOpen);
			holder.properLayout = (RelativeLayout) convertView
					.findViewById(R.id.memberListProperLayout);
			holder.layout = (RelativeLayout) convertView
					.findViewById(R.id.memberListLayout);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.marketPhotoView);
			holder.nameView = (ImageView) convertView
					.findViewById(R.id.marketNameView);
			holder.posView = (ImageView) convertView
					.findViewById(R.id.marketPosView);
			holder.posFlagView = (ImageView) convertView
					.findViewById(R.id.marketPosFlagView);
			holder.levelText = (TextView) convertView
					.findViewById(R.id.marketLevelText);
			holder.teamText = (TextView) convertView
					.findViewById(R.id.memberListGetPersonTeam);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.memberListBaseNumber);
			holder.starText = (TextView) convertView
					.findViewById(R.id.memberListStarText);

			for (int i = 0; i < holder.valueTexts.length; i++) {
				holder.valueTexts[i] = (TextView) convertView
						.findViewById(ResourceIds.marketTexts[i]);
			}
			for (int i = 0; i < holder.progressBars.length; i++) {
				holder.progressBars[i] = (MyProgressBar) convertView
						.findViewById(ResourceIds.marketProgressBars[i]);
			}

			convertView.setTag(holder);
		} else {
			holder = (PlayerCardHolder) convertView.getTag();
		}

		// The star count is drawn as images from menu/star; each holder view is set on every call.
		holder.starText.setText(Util.buildImageText((byte) 0, "menu/star", starNum, 0));

		holder.nameView.setImageBitmap(owner.personNameBitmaps[index]);
		// The level shown is fixed at 50 for every player.
		holder.levelText
				.setText(Util.buildImageText((byte) 1, "menu/figure/red0/", 50,
						0));

		holder.posView.setImageBitmap(owner.standNameBitmaps[posIdx]);
		holder.posFlagView.setImageBitmap(owner.standFrameBitmaps[posIdx]);

		// Numbers start at one, so index 0 reads "1".
		holder.numberText.setText(index + 1 + "");

		holder.teamText.setText(Util.buildColoredText(text,
				holder.teamText.getTextSize()));

		for (byte i = 0; i < holder.valueTexts.length; i++) {

			holder.valueTexts[i].setText(Util.buildImageText((byte) 1,
					"menu/figure/fontw20/", values[i], 0));
		}
		for (int i = 0; i < holder.progressBars.length; i++) {
			holder.progressBars[i].updateProgress((byte) 5, values[i], 200);
		}
		// A result of -1 selects the open background below; any other result clears it.
		int homeIdx = GameSave.indexOfValue((byte) 0, index);
		// Players below index 5 always show their photo, whatever GameSave.visited holds; the
		// backgrounds are cleared because a recycled row may still carry the mark.
		if (GameSave.visited[index] || index < 5) {
			holder.properLayout.setBackgroundDrawable(null);
			holder.photoView.setImageBitmap(owner.personPhotos[index]);
			holder.photoView.setBackgroundDrawable(null);
		} else {
			// Unknown player: show a question mark instead of the photo
			holder.properLayout.setBackgroundDrawable(Util
					.loadDrawableFromUrl("menu/other/mark.png"));
			holder.photoView.setImageBitmap(null);
			holder.photoView.setBackgroundResource(R.drawable.qmarkbig);
		}
		if (homeIdx != -1) {
			holder.openLayout.setBackgroundDrawable(null);
		} else {
			holder.openLayout.setBackgroundResource(R.drawable.open);
		}

		return convertView;
	}

}
