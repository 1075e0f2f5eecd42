package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.custom.MyProgressBar;

/**
 * 球员列表项的卡片部分
 */
final class PlayerCardHolder
{
	RelativeLayout rootLayout, topLayout, bottomLayout;
	TextView[] statTexts;
	MyProgressBar[] statBars;
	TextView nameText, valueText, positionText, ageText;
	ImageView photoView, statusView, badgeView, flagView;
	private MemberListAdapter owner;
	
	/**
	 * Four stat slots, each with a text and a bar. Whoever builds the card fills them.
	 */
	PlayerCardHolder(MemberListAdapter owner) {
		this.owner = owner;
		statTexts = new TextView[4];
		statBars = new MyProgressBar[4];
	}
}
