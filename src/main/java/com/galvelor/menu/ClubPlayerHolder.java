package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.custom.MyProgressBar;

/**
 * Caches one row's views for ClubPlayerGridAdapter, which is also kept as the owner.
 */
final class ClubPlayerHolder {
	private ClubPlayerGridAdapter owner;
	public ImageView icon,isOnView,nameView;
	public TextView label;
	RelativeLayout rowLayout,detailLayout;
	MyProgressBar progressBar;
	 ClubPlayerHolder(final ClubPlayerGridAdapter owner){
		this.owner=owner;
	}
}
