/*
 * Plain holder whose view fields are filled in by other code after construction; the constructor
 * only records the adapter and allocates slotImages.
 */
package com.galvelor.menu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches one TrainListAdapter item's views. slotImages starts with three empty slots.
 */
final class TrainRowHolder {
	private TrainListAdapter owner;
	ImageView[] slotImages;
	LinearLayout topLayout, bottomLayout;
	RelativeLayout container;
	ImageView photo, nameImage, weatherImage, modeImage;
	TextView valueText;

	 TrainRowHolder(final TrainListAdapter adapter) {
		this.owner = adapter;
		// Valid indexes are 0 to 2; index 3 or more throws ArrayIndexOutOfBoundsException.
		this.slotImages = new ImageView[3];
	}
	
}
