package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.TextView;

import com.galvelor.custom.MyProgressBar;

/**
 * Holds the views of one PlayerGridAdapter cell; every field except the owner is assigned from
 * outside.
 */
final class PlayerHolder{
    private PlayerGridAdapter owner;
    public ImageView statusView;
    public ImageView photoView;
    public TextView nameView;
    public ImageView iconView;
    MyProgressBar progressBar;

    PlayerHolder(PlayerGridAdapter playerGridAdapter){
        owner = playerGridAdapter;
    }
}
