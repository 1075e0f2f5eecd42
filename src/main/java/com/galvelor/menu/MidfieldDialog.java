/*
 * Shows a mid-match screen with both teams' icons and names, the current score, an edit button and
 * a button that resumes the match. init loads the bitmaps for the player's team and the opponent,
 * and onCreate places them into the views listed in ResourceIds. onTouch either opens ClubDialog
 * on top or calls matchScreen.startSecondHalf and closes. onCreate reads arrays that init
 * allocates, so init must run before onCreate.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvelor.city.GameSave;
import com.galvelor.city.MatchScreen;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

public final class MidfieldDialog extends BaseDialog {
	/**
	 * Two buttons, so buttonImages holds two bitmaps, mid0.png and mid1.png.
	 */
	private static int[] buttonIds = { R.id.midEdit, R.id.midNextSite};
	private ImageView[] teamIconViews;
	private ImageView[] teamNameViews;
	private Bitmap[] teamIconImages;
	private Bitmap[] teamNameImages;
	private Bitmap[] buttonImages;
	private MatchScreen matchScreen;

	public MidfieldDialog(MyActivity activity, MatchScreen matchScreen,
			ByteListener listener) {
		super(activity, R.style.translucentMid, listener);
		this.matchScreen = matchScreen;
	}

	@Override
	public final void init() {
		// Arrays are sized by the icon id list, but only indices 0 and 1 are filled below (own
		// team, then opponent), so the list needs at least two entries; any extra slots stay null.
		int length = ResourceIds.contrastTeamIcons.length;
		teamIconImages = new Bitmap[length];
		teamIconViews = new ImageView[length];
		teamNameImages = new Bitmap[length];
		teamNameViews = new ImageView[length];
		buttonImages = new Bitmap[buttonIds.length];
		final int[] teamNos = { GameSave.myTeam, GameSave.opponentTeam };
		for (int i = 0; i < teamNos.length; i++) {
			teamIconImages[i] = ImageUtil.loadImageFrame("menu/teamIcons/", teamNos[i]);
		}
		for (int i = 0; i < teamNos.length; i++) {
			teamNameImages[i] = ImageUtil.loadImageFrame("menu/teamName24/"
							+ LocaleConfig.getLocaleDir(), teamNos[i]);
		}
		for (int i = 0; i < buttonImages.length; i++) {
			buttonImages[i] = ImageUtil.loadImage("menu/font/" + LocaleConfig.getLocaleDir()
					+ "mid" + i + ".png");
		}
	}

	@Override
	public final void release() {
		// Zero-length arrays instead of null drop the bitmap references; onCreate indexes
		// buttonImages[1] directly, so init must run again before the dialog is recreated.
		teamIconImages = new Bitmap[0];
		teamIconViews = new ImageView[0];
		teamNameImages = new Bitmap[0];
		teamNameViews = new ImageView[0];
		buttonImages = new Bitmap[0];
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midfield);
		final LinearLayout layout = (LinearLayout) findViewById(R.id.midFBgLayout);
		layout.setBackgroundDrawable(Util
				.loadDrawableFromUrl("menu/other/mid0Bg.png"));
		MyImageView editButton = (MyImageView) findViewById(R.id.midEdit);
		// Counter 47 equal to 1 enables editing; any other value leaves the button disabled and
		// without this dialog as its touch listener.
		if (GameSave.getCounter(47) == 1) {
			editButton.setImageBitmap(buttonImages[0]);
			editButton.setTouchAnimation(AnimationPresets.inwardAnim);
			editButton.setOnTouchListener(this);
		} else {
			editButton.setEnabled(false);
		}
		MyImageView nextButton = (MyImageView) findViewById(R.id.midNextSite);
		nextButton.setImageBitmap(buttonImages[1]);
		nextButton.setTouchAnimation(AnimationPresets.inwardAnim);
		nextButton.setOnTouchListener(this);
		final TextView scoreView = (TextView) findViewById(R.id.midScoreText);
		scoreView.setText(Util.buildImageText((byte) 3, "menu/figure/big/",
				MatchScreen.scores[0], MatchScreen.scores[1]));
		for (int i = 0; i < teamIconViews.length; i++) {
			teamIconViews[i] = (ImageView) findViewById(ResourceIds.contrastTeamIcons[i]);
			teamIconViews[i].setImageBitmap(this.teamIconImages[i]);
		}
		for (int i = 0; i < teamNameViews.length; i++) {
			// Name views use contrastTeamNames with the icon list's length, so that list must be
			// at least as long.
			teamNameViews[i] = (ImageView) findViewById(ResourceIds.contrastTeamNames[i]);
			teamNameViews[i].setImageBitmap(this.teamNameImages[i]);
		}
		ImageView vsView = (ImageView) findViewById(R.id.contrastVS);
		vsView.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/vs.png"));
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (isActive()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The match screen is told to start the second half before the dialog closes; the edit
			// button instead opens ClubDialog over this one with this dialog as its listener,
			// leaving it open.
			if (view.getId() == R.id.midNextSite) {
				this.matchScreen.startSecondHalf();
				dismiss();
			} else if (view.getId() == R.id.midEdit) {
				new ClubDialog(activity, (byte) 0, this).show();
			}
		}
		return true;
	}
}
