/*
 * Caches the views of one list row so an adapter can rebind a recycled row without looking them up
 * again; each per-stat array has five slots.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.custom.MyProgressBar;

/**
 * 列表的ViewHolder，用于保存View.
 */
final class ItemHolder {
  private PlayerSummaryAdapter adapter;
  LinearLayout topLayout;
  ImageView[] iconViews;
  TextView[] levelViews;
  TextView[] valueViews;
  MyProgressBar[] energyBars;
  ImageView headView;
  ImageView nameView;
  LinearLayout bottomLayout;
  ItemHolder(PlayerSummaryAdapter adapter) {
    this.adapter = adapter;
    iconViews = new ImageView[5];
    levelViews = new TextView[5];
    valueViews = new TextView[5];
    energyBars = new MyProgressBar[5];
  }
}
