/*
 * List adapter that shows one bitmap per row from the HelpDialog's helpImages, reusing row views
 * through an IconHolder kept in each view's tag.
 */
package com.galvelor.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galvelor.custom.BaseListAdapter;
import com.galvelor.footBall.R;

public final class ImageListAdapter extends BaseListAdapter {
	private HelpDialog dialog;

	public ImageListAdapter(final HelpDialog dialog, final Context context) {
		super(context);
		this.dialog = dialog;
		// The row count is fixed here from helpImages.length, so the array must not change size
		// while the adapter is in use.
		this.itemCount = dialog.helpImages.length;
	}

	@Override
	public final View getView(final int position, View view,
			final ViewGroup viewGroup) {
		IconHolder iconHolder;
		// A row is inflated only when no recycled view is passed in; otherwise the holder from the
		// tag saves the findViewById call.
		if (view == null) {
			iconHolder = new IconHolder(this);
			view = this.inflater.inflate(R.layout.helplistviewbase, null);
			iconHolder.icon = (ImageView) view.findViewById(R.id.helpBaseIcon);
			view.setTag(iconHolder);
		} else {
			iconHolder = (IconHolder) view.getTag();
		}
		iconHolder.icon.setImageBitmap(this.dialog.helpImages[position]);
		return view;
	}
}
