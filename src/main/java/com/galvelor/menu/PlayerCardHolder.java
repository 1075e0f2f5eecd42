/*
 * Holds the views of one player card for a MemberListAdapter row; each of the two arrays has four
 * slots, one per stat value and progress bar.
 */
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
	RelativeLayout openLayout, properLayout, layout;
	TextView[] valueTexts;
	MyProgressBar[] progressBars;
	TextView levelText, teamText, numberText, starText;
	ImageView photoView, nameView, posView, posFlagView;
	private MemberListAdapter owner;
	
	PlayerCardHolder(MemberListAdapter owner) {
		this.owner = owner;
		valueTexts = new TextView[4];
		progressBars = new MyProgressBar[4];
	}
}
