/*
 * Holds one icon view, together with the ImageListAdapter given at construction.
 */
package com.galvelor.menu;

import android.widget.ImageView;

final class IconHolder
{
	
	ImageView icon;
	private ImageListAdapter owner;
	
	IconHolder(ImageListAdapter owner) {
		this.owner = owner;
	}
}
