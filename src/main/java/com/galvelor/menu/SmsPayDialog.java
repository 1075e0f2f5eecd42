/*
 * Runs one in-game purchase through a payment SDK: a prompt with OK and cancel buttons, a payment
 * request on OK, and a reward once a result comes back. The constructor registers the dialog with
 * the activity and tells callback2 the purchase began; the SDK callback a turns its result into a
 * status for onStateChanged, which posts a message, and onProgress with 0 grants the goods and
 * saves. payStep goes from 0 to 1 on the first OK and to 2 in onProgress, where OK closes the
 * dialog; cancel closes it at any step. callback2 hears the start and the close, the latter with
 * the final step and result.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardListener;
import com.galvelor.core.MoveListener;
import com.galvelor.core.Refreshable;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.MainActivity;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

import cwa.zy.superPaySdk.ActivitySuperPaySDK;

public final class SmsPayDialog extends BaseDialog implements BoardListener,
		cwa.zy.superPaySdk.c {
	/**
	 * Static, starting as null; onTouch passes it to the payment SDK call.
	 */
	public static MainActivity mainActivity = null;
	private Refreshable payListener;
	private int productIndex;
	/**
	 * -1 until a status arrives; 0 for the success branch, 1 to 3 for the others.
	 */
	private byte payResult;
	/**
	 * 0 waiting for OK, 1 request sent, 2 result shown; onTouch acts on it.
	 */
	private byte payStep;
	private MoveListener callback2;
	private Bitmap okImage;
	private Bitmap cancelImage;
	private MyImageView okButton;
	private MyImageView cancelButton;
	private TextView contentView;
	private String contentText="";

	public SmsPayDialog(MyActivity activity, Refreshable payListener,
			int productIndex, ByteListener listener, MoveListener callback2) {
		super(activity, listener);
		activity.setFootBallListener(this);
		this.payListener = payListener;
		this.productIndex = productIndex;
		this.callback2 = callback2;
		this.contentText = GameData.smsTipsTexts[productIndex];
		if (this.callback2 != null) {
			// payStep is still its default 0 here, and -1 marks that no result exists yet.
			this.callback2.onMove(productIndex, true, this.payStep,
					(byte) -1);
		}
	}

	@Override
	public final void onSelect(byte type, int code) {
		super.onSelect(type, code);
	}

	@Override
	public final void a(
			cwa.zy.superPaySdk.b result) {
		System.out.println("billingId= " + result.a());
		System.out.println("isSuccess= " + result.b());
		System.out.println("isPayPart= " + result.c());
		// result.b() returning true becomes status 0; false becomes status 1.
		if (result.b()) {
			onStateChanged((byte) 0);
		} else {
			onStateChanged((byte) 1);
		}
	}

	@Override
	public final void onStateChanged(byte status) {
		super.onStateChanged(status);
		this.payResult = status;
		// Status 0 posts message 0 and 1 to 3 post message 1; any other value is recorded but
		// posts nothing.
		switch (this.payResult) {
		case 0:
			postMessage(0);
			break;
		case 1:
		case 2:
		case 3:
			postMessage(1);
			break;
		}
	}

	@Override
	public final void release() {
		this.contentText = null;
		this.okImage = null;
		this.cancelImage = null;
		this.okButton = null;
		this.cancelButton = null;
		this.contentView = null;
	}

	@Override
	public final void init() {
		this.payStep = 0;
		// -1 lies outside the statuses onStateChanged handles, so it stands for no result yet.
		this.payResult = -1;
		okImage = ImageUtil.loadImage("menu/button/o.png");
		cancelImage = ImageUtil.loadImage("menu/button/x.png");
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqsms);
		final RelativeLayout rl = (RelativeLayout) findViewById(R.id.qqsmsLayout);
		rl.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/tipsbg.png"));
		this.okButton = (MyImageView) findViewById(R.id.qqsmsOk);
		this.okButton.setTouchAnimation(AnimationPresets.inwardAnim);
		this.okButton.setImageBitmap(okImage);
		this.okButton.setOnTouchListener(this);
		this.cancelButton = (MyImageView) findViewById(R.id.qqsmsCancel);
		this.cancelButton.setImageBitmap(cancelImage);
		this.cancelButton.setTouchAnimation(AnimationPresets.inwardAnim);
		this.cancelButton.setOnTouchListener(this);
		this.contentView = (TextView) findViewById(R.id.qqsmsContent);
		SpannableStringBuilder ssb = Util.buildColoredText(contentText, this.contentView
						.getTextSize());
		this.contentView.setText(ssb);
	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}

	@Override
	protected final synchronized void onProgress(int progress) {
		super.onProgress(progress);
		// Whatever the progress, OK becomes the only visible button and payStep 2 makes its next
		// press close the dialog.
		this.okButton.setVisibility(0);
		this.cancelButton.setVisibility(View.INVISIBLE);
		this.payStep = 2;
		// Row layout as read here: [0] product type, [2] base amount.
		short basePoints = GameData.payGoodsInfo[this.productIndex][2];
		short productType = GameData.payGoodsInfo[this.productIndex][0];
		switch (progress) {
		// Only progress 0 grants goods; other values just change the buttons and step.
		case 0:
			this.contentView.setText(R.string.sendok);
			GameSave.messageFlags[this.productIndex]++;
			switch (productType) {
			case 0:
				// Type 0 pays money in units of 10000, e.g. a base of 5 gives 50000.
				GameSave.gainPoints(basePoints * 10000);
				Util.showAchievements(activity, this,
						this);
				break;
			case 2:
				// Type 2 passes the base value to markVisited, setRating and makeEntry, the entry
				// using one below maxPlayerLevel(); stat 10 then records the new count of list 0
				// entries.
				GameSave.markVisited(basePoints);
				GameSave.setRating(basePoints);
				GameSave.addEntry(
						(byte) 0,
						GameSave.makeEntry(basePoints,
								GameSave.maxPlayerLevel() - 1, 0, 100,
								0, 0, 0, 0));
				GameSave.setOrAddStat(
						(byte) 10,
						GameSave.countEntries((byte) 0));
				break;
			}
			// Messages are saved under the footballsms key before the full save.
			GameSave.saveMessages("footballsms");
			GameSave.saveAll();
			break;
		}
	}

	@Override
	public final void onStateChange(int step, boolean a) {
		super.onStateChange(step, a);
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (isActive()) {
			return false;
		}
		int id = view.getId();
		// Acts on ACTION_DOWN, unlike the other dialogs here, which act on ACTION_UP.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (id) {
			case R.id.qqsmsOk:
				switch (this.payStep) {
				case 0:
					// Moving to step 1 first means further OK presses do nothing until onProgress
					// sets step 2.
					this.payStep = 1;
					cwa.zy.superPaySdk.d streamData = null;
					// Indexes 0 to 6 each build one fixed request.
					switch (this.productIndex) {
					case 0:
						streamData = new cwa.zy.superPaySdk.d(
								this, "08", "50,000金钱",
								"获得50,000金钱，2元","00", 200, false);
						break;
					case 1:
						streamData = new cwa.zy.superPaySdk.d(
								this, "08", "120,000金钱",
								"获得120,000金钱，4元", "01", 400,
								false);
						break;
					case 2:
						streamData = new cwa.zy.superPaySdk.d(
								this, "08", "200,000金钱",
								"获得200,000金钱，6元", "02", 600,
								false);
						break;
					case 3:
						streamData = new cwa.zy.superPaySdk.d(
								this, "08", "300,000金钱",
								"获得300,000金钱，8元", "03", 800,
								false);
						break;
					case 4:
						streamData = new cwa.zy.superPaySdk.d(
								this, "08", "400,000金钱",
								"获得400,000金钱，10元", "04", 1000,
								false);
						break;
					case 5:
						streamData = new cwa.zy.superPaySdk.d(
								this, "08", "五星球员梅森",
								"获得五星球员梅森，2元", "05", 200,
								false);
						break;
					case 6:
						streamData = new cwa.zy.superPaySdk.d(
								this, "08", "正版验证",
								"开始后续剧情，4元", "06", 400,
								true);
						break;
					}
					ActivitySuperPaySDK.a(mainActivity,
							streamData, "10086");
					break;
				case 2:
					// Only a status-0 result refreshes payListener; callback2 is told either way
					// before the dialog closes.
					if (this.payResult == 0 && this.payListener != null) {
						this.payListener.refresh();
					}
					if (this.callback2 != null) {
						this.callback2.onMove(
								this.productIndex, false, this.payStep,
								this.payResult);
					}
					dismiss();
					break;
				}
				break;
			case R.id.qqsmsCancel:
				// Cancel works at any step and reports the current step and result.
				if (this.callback2 != null) {
					this.callback2.onMove(this.productIndex, false,
							this.payStep, this.payResult);
				}
				dismiss();
				break;
			}
			break;
		}
		return true;
	}
}
