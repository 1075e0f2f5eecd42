/*
 * Runs a step-by-step tutorial overlay for one stage. teachInfo[stage] is a flat array with four
 * ints per step: x, y, a frame index and a text index. setStage resets to step 0 and records the
 * stage as taught. attachToActivity or attachToDialog then inflates the overlay, marks the model
 * cell 0 and shows the current step. onTouch compares the down and up points to decide between a
 * tap and a drag. On a valid gesture it calls onTapAt, which reports the step to the model and
 * advances; after the last step it marks the cell 1 and hides the overlay.
 */
package com.galvelor.menu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameAudio;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardModel;
import com.galvelor.core.SelectionBase;
import com.galvelor.custom.MyAbsoluteLayout;
import com.galvelor.custom.MyActivity;
import com.galvelor.footBall.R;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.geometry.Geometry;

public final class GuideTip extends SelectionBase implements
        View.OnTouchListener {
    private MyAbsoluteLayout tipRoot;
    private RelativeLayout tipLayout;
    private BoardModel model;
    private byte stepIndex;
    private int stepCount;
    private int stage;
    /**
     * A value of -1 means no animation is loaded yet, so the next updateTip always loads one,
     * because no real frame index is negative.
     */
    private int currentFrame = -1;
    
    private byte tapState;
    /**
     * downX and downY keep the ACTION_DOWN point so that ACTION_UP can tell a tap from a drag.
     */
    private int textIndex, tipX, tipY, downX, downY;
    private TextView tipText;
    private byte layoutIndex = 0;
    private ImageView tipFinger;
    AnimationDrawable tipAnimation;
    private Runnable animationTask = new TipAnimationTask(this);
    
    public GuideTip(BoardModel listener, int selection) {
        super();
        model = listener;
        setSelection(selection);
    }

	private void updateTip() {
        // Step s reads entries s*4 to s*4+3; for example, step 2 uses entries 8 to 11.
        int frame = GameData.teachInfo[stage][stepIndex * 4 + 2];
        // The animation is reloaded only when the frame changes, so consecutive steps that share a
        // frame keep the animation already running.
        if (currentFrame != frame) {
        	tipFinger.setBackgroundResource(ResourceIds.gameTeachAnims[frame]);
        	tipAnimation = (AnimationDrawable) tipFinger.getBackground();
        	Util.handler.postDelayed(animationTask, 100L);
            currentFrame = frame;
        }
        textIndex = GameData.teachInfo[stage][stepIndex * 4 + 3];
        // A text index of -1, or a text ending in "null", hides the label for this step.
        if (textIndex == -1
        		|| GameData.teachTexts[textIndex].endsWith("null")) {
        	tipText.setVisibility(View.INVISIBLE);
        } else {
        	tipText.setVisibility(View.VISIBLE);
            tipText.setText(GameData.teachTexts[textIndex]);
        }
        int x = GameData.teachInfo[stage][stepIndex * 4];
        int y = GameData.teachInfo[stage][stepIndex * 4 + 1];
		// Step positions are in base coordinates scaled to the screen; x 100 with scaleX 1.5 puts
		// the tip at 150.
		tipX = (int) (x * MyActivity.scaleX);
		tipY = (int) (y * MyActivity.scaleY);
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
        		ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 
        		tipX, tipY);
        // The tip is moved by removing it and re-adding it with new absolute LayoutParams.
        tipRoot.removeAllViews();
		tipRoot.addView(tipLayout, params);
		tipFinger.getScrollX();
    }

    // 提交当前步骤的点击，进入下一步或结束教程
    private void onTapAt(int x, int y) {
        boolean finished = false;
        // The model gets the step just completed, before stepIndex advances, along with the point
        // in buffer coordinates.
        model.applyPath(selection, 
        		new int[]{stage, stepIndex, x, y, textIndex});
        GameAudio.playSound(0);
        stepIndex ++;
        // With 3 steps, a tap on step 2 makes stepIndex 3, which is clamped back to 2, and the
        // guide ends.
        if (stepIndex > stepCount - 1) {
        	stepIndex = (byte) (stepCount - 1);
        	tapState = 0;
            finished = true;
        }
        if (finished) {
            // This reverses the 0 set on attach and hides the overlay without calling updateTip
            // again.
            model.markCell(selection, (byte) 1);
            tipRoot.setVisibility(View.INVISIBLE);
        } else {
            updateTip();
        }
    }

    public final void setStage(int stage) {
        this.stage = stage;
        // stepCount is the array length divided by four; a length of 12 gives three steps.
        stepCount = GameData.teachInfo[stage].length / 4;
        stepIndex = 0;
        currentFrame = -1;
        layoutIndex = 0;
        GameSave.markTaught(this.stage);
    }

	public final void attachToActivity(Activity activity, int id) {
        tipRoot = (MyAbsoluteLayout) Util.inflateIntoContainer(
        		activity, id, ResourceIds.gameTeachLayouts[layoutIndex]);
        tipRoot.setOnTouchListener(this);
        tipRoot.setVisibility(View.VISIBLE);
        tipLayout = (RelativeLayout) activity.findViewById(R.id.gameTeachLinearLayout);
        tipFinger = (ImageView) activity.findViewById(R.id.tipFinger);
        tipText = (TextView) activity.findViewById(R.id.tipText);
        tipFinger.setOnTouchListener(this);
        // updateTip reads stage and stepIndex, so setStage must run before either attach method.
        model.markCell(selection, (byte) 0);
        tapState = 0;
        updateTip();
    }
	
    public final void attachToDialog(Dialog dialog, int id) {
    	// Unlike attachToActivity, this clears the dialog's container itself and adds the inflated
    	// layout to it.
    	tipRoot = (MyAbsoluteLayout) dialog.findViewById(id);
    	tipRoot.removeAllViews();
    	View view = Util.inflateView(MyActivity.getInstance(), 
    			ResourceIds.gameTeachLayouts[layoutIndex]);
    	tipRoot.addView(view);
    	tipRoot.setOnTouchListener(this);
    	tipRoot.setVisibility(View.VISIBLE);
    	tipLayout = (RelativeLayout) dialog.findViewById(R.id.gameTeachLinearLayout);
        tipFinger = (ImageView) dialog.findViewById(R.id.tipFinger);
        tipText = (TextView) dialog.findViewById(R.id.tipText);
        tipFinger.setOnTouchListener(this);
        model.markCell(selection, (byte) 0);
        tapState = 0;
        updateTip();
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int x = (int)event.getX();
		int y = (int)event.getY();
		int layoutLeft = tipLayout.getLeft();
		int layoutTop = tipLayout.getTop();
        switch (event.getAction()) {
        default:
            break;
        case MotionEvent.ACTION_UP:
            {
            	// The frame column also serves as the gesture mode: 0 needs a tap on the finger, 1
            	// and 2 need a drag, and any other value ignores the release.
            	int mode = GameData.teachInfo[stage][stepIndex *  4 + 2];
            	// A release outside isWithinRadius of the down point counts as a drag.
            	if(!Geometry.isWithinRadius(downX, downY, x, y)){
                	switch (mode) {
        			case 0:
        				break;
        			case 1:
        			case 2:
                    	// A drag begun on the finger reports points relative to the finger, so
                    	// the finger's and layout's offsets are added, as for a tap.
                    	if (v.getId() == R.id.tipFinger) {
                    		x += layoutLeft + v.getLeft();
                    		y += layoutTop + v.getTop();
                    	}
                    	// Dividing by the buffer scale converts screen points back to buffer
                    	// coordinates for the model.
                    	onTapAt((int) (x / MyActivity.bufferScaleX), 
								(int) (y / MyActivity.bufferScaleY));
        				break;
        			default:
        				break;
        			}
            	}else{
                	switch (mode) {
        			case 0:
        				// A tap counts only on the finger itself; taps elsewhere on the overlay
        				// are consumed without advancing.
        				if (v.getId() == R.id.tipFinger) {
							onTapAt((int) ((x + layoutLeft + v.getLeft()) / MyActivity.bufferScaleX), 
									(int) ((y + layoutTop + v.getTop()) / MyActivity.bufferScaleY));
						}
        				break;
        			default:
        				break;
        			}
            	}
			}
            break;
        case MotionEvent.ACTION_DOWN:
        	downX = x;
    		downY = y;
            break;
        }
        // Every touch is consumed, so nothing passes through the overlay while it listens.
        return true;
    }
}
