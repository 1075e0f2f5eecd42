/*
 * Supplies the rows of a cup list; each row shows a cup name image, a city name image, a reward
 * drawn with image digits, a coloured condition text and a state badge. The row count comes from
 * the cup name array, so the city, state, condition and reward arrays must be at least as long.
 * getView inflates a row and fills a MatchItemHolder once, then reuses that holder through the
 * view tag on recycled rows.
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
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

public final class MoreCupAdapter extends BaseListAdapter {
    private Bitmap[] cityNameBitmaps;
    private Bitmap[] cupNameBitmaps;
    private byte[] cupStates;
    private String[] cupConditions;
    private int[] cupRewards;

    public MoreCupAdapter(Context context, Bitmap[] mcupName, Bitmap[] mcityName,
                          byte[] mcupStates, String[] mconditions, int[] mrewards) {
        super(context);
        cupNameBitmaps = mcupName;
        cityNameBitmaps = mcityName;
        cupStates = mcupStates;
        cupConditions = mconditions;
        cupRewards = mrewards;
        // Fixed at construction; later changes to the passed arrays do not change the count.
        itemCount = cupNameBitmaps.length;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Prints to standard output on every bind.
        System.out.println("moreCup getView" + "   position  " + position + "  cupName.length  " + cupNameBitmaps.length);
        MatchItemHolder holder;
        if (convertView == null) {
            holder = new MatchItemHolder(this);
            convertView = inflater.inflate(R.layout.morecupviewbase, null);

            holder.topLayout = (RelativeLayout) convertView.findViewById(R.id.moreCupBaseLinearLayout);
            holder.topLayout.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg16.png"));

            holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.moreCupLayoutState);

            holder.cupNameView = (ImageView) convertView.findViewById(R.id.moreCupBaseName);
            holder.cityNameView = (ImageView) convertView.findViewById(R.id.moreCupBaseCityName);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.moreCupBaseAngle);
            holder.stateView = (ImageView) convertView.findViewById(R.id.moreCupBaseState);
            holder.rewardText = (TextView) convertView.findViewById(R.id.moreCupBaseReward);
            holder.conditionText = (TextView) convertView.findViewById(R.id.moreCupBaseCondition2);

            // Stored so a recycled convertView skips inflation and the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (MatchItemHolder) convertView.getTag();
        }
        // All content is set on every call, because a recycled row still shows the previous item.
        holder.cupNameView.setImageBitmap(cupNameBitmaps[position]);
        holder.cityNameView.setImageBitmap(cityNameBitmaps[position]);
        holder.rewardText.setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/", cupRewards[position], 0));
        holder.conditionText.setText(Util.buildColoredText(cupConditions[position], holder.conditionText.getTextSize()));

        //最后一项不显示箭头
        if(position == itemCount-1){
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else{
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        //杯赛状态：0未开启，1当前，2已通关
        switch(cupStates[position]){
            case 0:
                // Only the locked state sets the lower background; states 1 and 2 clear it so a
                // recycled locked row loses it. Any other state value leaves both backgrounds from
                // the previous item.
                holder.bottomLayout.setBackgroundResource(R.drawable.open);
                holder.stateView.setBackgroundResource(R.drawable.lock);
                break;
            case 1:
                holder.stateView.setBackgroundResource(R.drawable.current);
                holder.bottomLayout.setBackgroundDrawable(null);
                break;
            case 2:
                holder.stateView.setBackgroundResource(R.drawable.clear);
                holder.bottomLayout.setBackgroundDrawable(null);
                break;
        }
        return convertView;
    }
}
