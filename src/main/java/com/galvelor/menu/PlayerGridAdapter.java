/*
 * Binds a grid of players: setData stores four parallel arrays and sets the item count, and
 * getView fills one recycled clubgridviewbase row from entry position, keeping its views in a
 * PlayerHolder stored as the view tag.
 */
package com.galvelor.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.custom.BaseListAdapter;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

/**
 * 球员GridView Adapter
 */
public final class PlayerGridAdapter extends BaseListAdapter {
  // 头像列表
  private Bitmap[] headBitmaps;
  // 名字列表
  private Bitmap[] nameBitmaps;
  // 数值列表
  private int[] values;
  // 体力值列表
  private int[] energies;
  private int pendingCount = 0;
  public PlayerGridAdapter(Context context_) {
    super(context_);
  }
  /**
   * 球员Data设定
   */
  public void setData(Bitmap[] heads, Bitmap[] names, int[] values,
      int[] energies) {
    headBitmaps = heads;
    nameBitmaps = names;
    this.energies = energies;
    this.values = values;
    itemCount = headBitmaps.length;
  }
  @Override
  public View getView(int position, View view, ViewGroup parent) {
    PlayerHolder holder;
    // 为每一个item的view对象创建ViewHolder对象
    if (view == null) {
      holder = new PlayerHolder(PlayerGridAdapter.this);
      view = inflater.inflate(R.layout.clubgridviewbase, null);
      holder.headView = (ImageView) view.findViewById(R.id.playersAdjustHead);
      holder.nameView = (ImageView) view.findViewById(R.id.playersAdjustName);
      holder.isOnView = (ImageView) view.findViewById(R.id.playersAdjustIsOn);
      holder.energyBar =
          (MyProgressBar) view.findViewById(R.id.clubEnergyProgressBar);
      // The on-field marker is hidden once when the row is created, and getView does not change it
      // afterwards.
      holder.isOnView.setVisibility(View.INVISIBLE);
      holder.valueText = (TextView) view.findViewById(R.id.playersAdjustValue);
      // 重用holder对象
      view.setTag(holder);
    } else {
      holder = (PlayerHolder) view.getTag();
    }
    // 设置球员头像、体力值及数值
    holder.headView.setBackgroundResource(R.drawable.stand);
    // Energy is drawn against a maximum of 100.
    holder.energyBar.updateProgress((byte) 3, energies[position], 100);
    holder.headView.setImageBitmap(headBitmaps[position]);
    holder.nameView.setImageBitmap(nameBitmaps[position]);
    holder.valueText.setText(Util.buildImageText((byte) 1,
        "menu/figure/fontw17/", values[position], 0));
    return view;
  }
}
