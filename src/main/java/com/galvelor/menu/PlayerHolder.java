/*
 * Caches one grid cell's head, name, value, on-field marker and energy bar views, tied to the
 * PlayerGridAdapter passed in.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.custom.MyProgressBar;

final class PlayerHolder{
    private PlayerGridAdapter owner;
    public ImageView headView;
    public ImageView nameView;
    public TextView valueText;
    public ImageView isOnView;
    MyProgressBar energyBar;

    PlayerHolder(PlayerGridAdapter playerGridAdapter){
        owner = playerGridAdapter;
    }
}
