/*
 * Second summary page. It takes the before/after record pairs and the reward list that
 * MatchSummaryDialog collected, and in onCreate it loads a photo and a name image per pair plus
 * three arrow images. The dialog itself is handed to a PlayerSummaryAdapter shown in a Gallery,
 * and the arrays and lists are package-visible fields. Back only dismisses.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.galvelor.core.BoardModel;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

import java.util.LinkedList;

public final class SummaryPageDialog extends BaseDialog {
	/**
	 * Holds before/after Integer[] records in pairs; element 0 of each is the person id.
	 */
	LinkedList playerRecords;
	Bitmap[] personPhotos;
	Bitmap[] personNames;
	/**
	 * One reward per record pair, in the same order.
	 */
	LinkedList matchRewards;
	Bitmap[] arrowIcons;
	private BoardModel boardModel;
	private int selectedIndex;

	public SummaryPageDialog(final MyActivity myActivity,
			final BoardModel boardModel, final int selectedIndex,
			final LinkedList playerRecords, final ByteListener byteListener,
			final LinkedList matchRewards) {
		super(myActivity, R.style.translucentMid, byteListener);
		this.boardModel = boardModel;
		this.selectedIndex = selectedIndex;
		this.matchRewards = matchRewards;
		// The caller's cell number is stored as selectedIndex, and that cell is marked 0 on the
		// board model as soon as the page is built.
		this.boardModel.markCell(this.selectedIndex, (byte) 0);
		this.playerRecords = playerRecords;
	}

	@Override
	public final void init() {

	}

	@Override
	public final void release() {
		// The bitmap arrays become empty rather than null, so loops over their length run zero
		// times.
		this.personPhotos = new Bitmap[0];
		this.personNames = new Bitmap[0];
		this.arrowIcons = new Bitmap[0];
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.summary1);
		((RelativeLayout) super.findViewById(R.id.summary1LayoutBg))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/bg5.png"));
		final MyImageView backButton = (MyImageView) this
				.findViewById(R.id.summary1Back);
		backButton.setTouchAnimation(AnimationPresets.inwardAnim);
		backButton.setOnTouchListener(this);
		// Records come in pairs (before and after the match)
		final int count = this.playerRecords.size() >> 1;
		this.personPhotos = new Bitmap[count];
		this.personNames = new Bitmap[count];
		this.arrowIcons = new Bitmap[3];
		for (int i = 0; i < this.personPhotos.length; ++i) {
			// Even positions hold the before record of each pair; both records of a pair carry the
			// same person id.
			final int personId = ((Integer[]) this.playerRecords.get(i << 1))[0];
			this.personPhotos[i] = ImageUtil.loadImageFrame(
					"menu/personPhoto/", personId);
			this.personNames[i] = ImageUtil.loadImageFrame("menu/personName39/"
					+ LocaleConfig.getLocaleDir(), personId);
		}
		for (int j = 0; j < this.arrowIcons.length; ++j) {
			this.arrowIcons[j] = ImageUtil.loadImage("menu/other/arrows"
					+ j + ".png");
		}
		((Gallery) this.findViewById(R.id.summary1ListView))
				.setAdapter(new PlayerSummaryAdapter(this, this.activity));
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		// While isActive() is true the touch is not consumed.
		if (this.isActive()) {
			return false;
		}
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			switch (view.getId()) {
			default:
				break;
			case R.id.summary1Back:
				this.dismiss();
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
