package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one achievement row. The owner is the creating adapter.
 */
final class AchievementViewHolder
{
    private AchievementListAdapter owner;
    public TextView positionView;
    public TextView ageView;
    public TextView valueView;
    public ImageView statusView;
    public ImageView nameView;
    LinearLayout rowLayout;
    public ImageView iconView;

    AchievementViewHolder(AchievementListAdapter adapter)
    {
        owner = adapter;
    }
}
