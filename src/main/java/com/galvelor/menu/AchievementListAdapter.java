/*
 * Binds one list row for each entry of GameData.achievementTexts, and reuses inflated rows through
 * an AchievementViewHolder stored as the view's tag. The look of each row is chosen by its
 * GameSave.unlocked flag, which indexes the owning dialog's bitmap arrays and selects numbered
 * background files.
 */
package com.galvelor.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.footBall.R;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;

final class AchievementListAdapter extends BaseAdapter {

	private AchievementDialog achievementScreen;
	private LayoutInflater inflater;

	public AchievementListAdapter(AchievementDialog achievePageView,
			Context context) {
		this.achievementScreen = achievePageView;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count comes from the texts array, so GameSave.unlocked and GameData.achieveInfo
		// need at least as many entries.
		return GameData.achievementTexts.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AchievementViewHolder holder = null;
		// A new row is inflated and its child views are looked up once; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			holder = new AchievementViewHolder(this);
			convertView = inflater.inflate(R.layout.archievebase, null);
			holder.rowLayout = (LinearLayout) convertView
					.findViewById(R.id.archiveLayout);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.archiveIcon);
			holder.moneyIconView = (ImageView) convertView
					.findViewById(R.id.archieveMoney);
			holder.lineView = (ImageView) convertView
					.findViewById(R.id.archieveline);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.archieveName);
			holder.textView = (TextView) convertView
					.findViewById(R.id.archieveText);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.moneyText);
			convertView.setTag(holder);
		} else {
			holder = (AchievementViewHolder) convertView.getTag();
		}

		// The flag is used as an array index and in file names such as tbg0.png or tbg1.png, so it
		// must be 0 or 1.
		byte flag = GameSave.unlocked[position];

		holder.iconView.setImageBitmap(achievementScreen.cupBitmaps[flag]);
		holder.lineView.setImageBitmap(achievementScreen.lineBitmaps[flag]);
		holder.nameView.setBackgroundDrawable(Util
				.loadDrawableFromUrl("menu/archieve/tbg" + flag + ".png"));
		holder.nameView.setText(GameData.achievementTexts[position][0]);
		holder.textView.setText(GameData.achievementTexts[position][1]);

		int money = GameData.achieveInfo[position][2];
		// A reward of 50 shows as "+50"; zero clears the text, so a recycled row keeps no amount
		// from its previous item.
		if (money != 0) {
			holder.moneyText.setText("+" + money);
		} else {
			holder.moneyText.setText("");
		}

		if (flag == 0) {
			holder.moneyIconView.setBackgroundResource(R.drawable.moneyb);
		} else {
			holder.moneyIconView.setBackgroundResource(R.drawable.money);
		}
		// The row background is loaded from the locale directory on every bind, for example
		// bg1.png for flag 1.
		holder.rowLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"+LocaleConfig.getLocaleDir()+"bg" + flag + ".png"));
		return convertView;
	}

}
