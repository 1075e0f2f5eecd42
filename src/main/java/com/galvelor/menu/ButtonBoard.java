/*
 * Connects a dialog's image buttons to a board model. setButtonIds and then createButtons must run
 * before any tap, because createButtons looks up each id in the dialog and attaches the listeners.
 * Taps are ignored until enable() is called. Each accepted tap highlights its button and passes
 * the current selection with {button index, tap mode} to applyPath, where mode 0 is touch-down, 1
 * is click and 2 is long click. findNearestButton maps a rectangle to the closest overlapping
 * button.
 */
package com.galvelor.menu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.galvelor.custom.MyImageView;
import com.galvelor.core.BoardModel;
import com.galvelor.core.SelectionBase;
import com.galvelor.resource.MathUtil;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.Util;

import java.util.LinkedList;

/** Buttons of a dialog; the tapped one is highlighted and reported to the board model. */
public final class ButtonBoard extends SelectionBase
implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener{

	private Dialog dialog;
	public int selectedIndex;

	private int[] buttonIds;
	private MyImageView[] buttons;
	private int selectedBackground, normalBackground;

	private boolean enabled;

	private boolean clickMode;

	/**
	 * Background of the highlighted button, captured only while animating is true.
	 */
	AnimationDrawable animation;
	/* Whether the selected button's background
	 * animation drawable is picked up
	 */

	private boolean animating;
	/* Posted once the selected button's animation drawable is set */
	private Runnable blinkTask = new ButtonAnimationTask(this);

	private BoardModel model;

	/**
	 * The anchor argument becomes the initial selection; the inherited anchor field is left
	 * untouched.
	 */
	public ButtonBoard(Dialog dialog, BoardModel model, int anchor, boolean clickMode) {
		this.dialog = dialog;
		animating = false;
		this.model = model;
		setSelection(anchor);
		this.clickMode = clickMode;
	}

	private void handleTap(View v, byte mode){
		int viewId = v.getId();
		// A view whose id is not in buttonIds never reaches the model.
		if(MathUtil.indexOfInt(buttonIds, viewId) != -1){
			/* Pick out target button */
			selectedIndex = highlightButton(viewId);
			model.applyPath(selection,
					new int[]{selectedIndex, mode });
		}
	}

	/**
	 * @return index of the button, offset by location1, that overlaps location2
	 * and whose center lies closest to the center of location2, or -1 if none overlaps
	 * */
	public final int findNearestButton(int[] location1, int[] location2){
		// The first pass flags each button whose bounds, shifted by location1, overlap location2
		// with edges inclusive, so [0,0,10,10] against [10,0,20,10] counts. The second pass keeps
		// the flagged button with the smallest squared center distance.
		boolean[]reachability = new boolean[buttons.length];

		for(int i = 0; i < reachability.length; i++){
			int[] r1 = Util.offsetRect(location1, Util.getViewBounds(buttons[i]));
			/* Overlap of two edge rectangles */
			reachability[i] = location2[0] <= r1[2] && location2[2] >= r1[0]
					&& location2[1] <= r1[3] && location2[3] >= r1[1];
		}

		/* Pick out those that are true */
		LinkedList<Integer> overlapping = new LinkedList<Integer>();
		for(int i = 0; i < reachability.length; i++){
			if(reachability[i]){
				overlapping.add(i);
			}
		}

		if(overlapping.size() == 0){
			return -1;
		}/* Return index of the nearest center */
		else{
			int nearestDistance = 0;
			int nearestIndex = -1;
			int[] c2 = Util.centerOf(location2);
			for(int i = 0; i < overlapping.size(); i++){
				int[] r1 = Util.offsetRect(location1, Util.getViewBounds(buttons[overlapping.get(i)]));
				int [] c1 = Util.centerOf(r1);
				int distance = MathUtil.squaredDistance(c1[0], c1[1], c2[0], c2[1]);
				// The first candidate sets the minimum, and a later one replaces it only if
				// strictly closer, so ties keep the lower button index.
				if(nearestIndex == -1){
					nearestDistance = distance;
					nearestIndex = overlapping.get(i);
				}else if(
						nearestDistance > distance
					){
					nearestDistance = distance;
					nearestIndex = overlapping.get(i);
				}
			}
			return nearestIndex;
		}
	}

	public final View getButton(int index){
		// An index at or past the button count returns null instead of throwing.
		return index < buttons.length ?  buttons[index] : null;
	}

	public final void enable(){
		enabled = true;
	}

	public final void setBackgrounds(int selectedBackground, int normalBackground){
		this.selectedBackground = selectedBackground;
		this.normalBackground = normalBackground;
	}

	public final void setButtonImage(int buttonIndex, Bitmap bitmap){
		buttons[buttonIndex].setImageBitmap(bitmap);
	}

	public final void setButtonIds(int[] buttonIds){
		this.buttonIds = buttonIds;
	}

	public final byte highlightButton(int buttonId){
		byte res = -1;
		// Every button gets the normal background except the matching one. The result is the
		// matching index as a byte, or -1 when no id matches.
		for(byte i = 0; i < buttonIds.length; i++){

			if(buttonId == buttonIds[i]){
				buttons[i].setBackgroundResource(selectedBackground);
				// When animating, the new background is read as an AnimationDrawable and blinkTask
				// is posted 3 ms later.
				if(animating){
					animation = (AnimationDrawable) buttons[i].getBackground();
					Util.handler.postDelayed(blinkTask, 3);
				}
				res = i;
			}else{
				buttons[i].setBackgroundResource(normalBackground);
			}
		}
		return res;
	}

	public final void createButtons(){
		// Buttons are found in the dialog by id, so each id must name a MyImageView in the
		// dialog's layout.
		buttons = new MyImageView[buttonIds.length];
		for(int i = 0; i < buttons.length; i++){
			buttons[i] = (MyImageView) dialog.findViewById(buttonIds[i]);
			buttons[i].setVisibility(View.VISIBLE);
			buttons[i].setTouchAnimation(AnimationPresets.inwardAnim);
			// Touch mode reacts on finger-down. Click mode uses click and long click instead, and
			// only one of the two is attached to each button.
			if(!clickMode){
				buttons[i].setOnTouchListener(this);
			}else{
				buttons[i].setOnClickListener(this);
				buttons[i].setOnLongClickListener(this);
			}
		}
	}

	public final int getButtonCount(){
		return buttons.length;
	}

	@Override
	public final void onClick(View v) {
		if(enabled){
			handleTap(v, (byte)1);
		}
	}

	@Override
	public final boolean onLongClick(View v) {
		if(enabled){
			handleTap(v, (byte) 2);
		}
		// Returning false leaves the long click unconsumed, so the view may still deliver a click
		// afterwards, and both mode 2 and mode 1 can reach the model.
		return false;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(enabled){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				handleTap(v, (byte) 0);
			}
			// While enabled, every touch event is consumed but only ACTION_DOWN reaches the model.
			// While disabled, events pass on.
			return true;
		}else{
			return false;
		}
	}

}
