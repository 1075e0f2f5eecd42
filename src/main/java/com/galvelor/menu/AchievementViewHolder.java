/*
 * Holds one achievement row's text, icon, line and layout views, plus the AchievementListAdapter
 * passed to its constructor.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AchievementViewHolder
{
    private AchievementListAdapter owner;
    public TextView nameView;
    public TextView textView;
    public TextView moneyText;
    public ImageView moneyIconView;
    public ImageView lineView;
    LinearLayout rowLayout;
    public ImageView iconView;

    AchievementViewHolder(AchievementListAdapter adapter)
    {
        owner = adapter;
    }
}
