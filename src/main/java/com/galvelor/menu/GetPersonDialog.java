/*
 * A purchase dialog for one player taken from a board cell. The constructor marks the cell 0 and
 * loads the player's photo and name images. onCreate finds the views, then refresh shows the
 * current points and refreshView fills in stats, position, level, stars and both prices. onTouch
 * acts on ACTION_DOWN: back adds an entry to group 1, while buy spends the price, records the
 * purchase and adds to group 0. Both paths mark the cell 1, refresh the callback and dismiss.
 * onSelect opens a payment dialog after a matching prompt result.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardModel;
import com.galvelor.core.Refreshable;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;

//购买
public final class GetPersonDialog extends BaseDialog implements Refreshable{
	
	private TextView levelText, starText, priceText, realPriceText;
	private ImageView photoView, nameView, posView, posFlagView;
	private TextView personTextView;
	private TextView moneyText;
	private TextView[] texts;
	private MyProgressBar[] bars;
	/**
	 * index is the board cell marked while the dialog is open, and personId selects both the unit
	 * and its image frames.
	 */
	private int index, personId;
	private BoardModel cellListener;
	/**
	 * Holds the sale price that refreshView computes and onTouch compares with, then spends from,
	 * the player's points.
	 */
	private int price;
	private Bitmap photo, nameBitmap;
	private String personName;

	public GetPersonDialog(MyActivity activity, int theme, BoardModel cellListener,
			int index, String personName, int personId, ByteListener l) {
		super(activity, theme, l);
		this.personName = personName;
		this.cellListener = cellListener;
		this.index = index;
		this.personId = personId;
		// The cell is marked 0 when the dialog is built; the back and buy paths in onTouch set it
		// to 1 before dismissing.
		cellListener.markCell(index, (byte) 0);
		// Both images are taken as frame personId; the name image folder also depends on the
		// current locale directory.
		photo = ImageUtil.loadImageFrame("menu/personPhoto/", personId);
		nameBitmap = ImageUtil.loadImageFrame("menu/personName39/"
				+ LocaleConfig.getLocaleDir(), personId);
	}

	private void refreshView() {
		//人名
		personTextView.setText(personName);
		//照片
		photoView.setImageBitmap(photo);
		//人名背景
		nameView.setImageBitmap(nameBitmap);
		// The unit is looked up by finding personId among type-2 values. The displayed level and
		// star are one more than the stored grade and level, so a grade of 0 shows as level 1.
		SpriteState person = (SpriteState) GameSave.getUnit((byte) 2, GameSave.indexOfValue((byte) 2, personId));
		int level = person.getGrade() + 1;
		//购买价格
		int real = GameData.priceInfo[person.getSpeed()][0];
		// The sale price is 70% of the list price, and integer division truncates it: 1000 gives
		// 700, and 15 gives 105 / 10 = 10.
		// onTouch checks and spends this price, so refreshView must run before the buy button can
		// be used.
		price = real * 7 / 10;
		//星级
		int star = person.getLevel() + 1;
		//属性值
		int[] values = new int[4];
		// One position number picks two images: the localized label standName<n>.png and the flag
		// f<n>.png.
		byte direction = person.getPosition();
		
		String url = "menu/font/" + LocaleConfig.getLocaleDir() + "standName" + direction + ".png";
		Bitmap posBitmap = ImageUtil.loadImage(url);
		
		url = "menu/standName/f" + direction + ".png";
		Bitmap flagBitmap = ImageUtil.loadImage(url);
		posFlagView.setImageBitmap(flagBitmap);
		posView.setImageBitmap(posBitmap);
		// Four stat values come from countHits(i, true) for i from 0 to 3. The texts and bars
		// loops index values by the same i, so each resource id table needs no more than four
		// entries.
		for (byte i = 0; i < values.length; i++) {
			values[i] = person
					.countHits(i, true);
		}
		//属性数字
		for (int i = 0; i < texts.length; i++) {
			// Each number is drawn as image text from the fontw20 digit set, the same way as the
			// level, prices and points.
			texts[i].setText(Util.buildImageText((byte) 1,
					"menu/figure/fontw20/", values[i], 0));
		}
		//属性进度条
		for (int i = 0; i < bars.length; i++)
			bars[i].updateProgress((byte) 5, values[i], 200);
		//级别数字
		levelText.setText(Util.buildImageText((byte) 1,
                "menu/figure/fontw20/", level, 0));
		//星级
		starText.setText(Util.buildImageText((byte) 0,
                "menu/star", star, 0));
		//实际价格
		realPriceText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", price, 0));
		//真实价格
		priceText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", real, 0));
	}

	@Override
	public final void init() {
		// The array sizes follow the resource id tables that onCreate walks to fill each slot, so
		// init must run before onCreate.
		texts = new TextView[ResourceIds.marketTexts.length];
		bars = new MyProgressBar[ResourceIds.marketProgressBars.length];
	}

	@Override
	public final void onSelect(byte flag, int result) {
		super.onSelect(flag, result);
		// A payment dialog opens only when result is 6 and counter 48 equals 1; this dialog is
		// passed in two of its argument positions.
		if (result == 6
				&& GameSave.getCounter(48) == 1) {
			new SmsPayDialog(activity,
					this, 0, this, null).show();
		}
	}

	@Override
	public final void onStateChange(int state, boolean active) {
		super.onStateChange(state, active);
	}

	@Override
	public final void release() {
		// Drops the view and bitmap references. The texts and bars arrays stay allocated, and only
		// their slots are cleared.
		levelText = null;
		starText = null;
		priceText = null;
		photoView = null;
		nameView = null;
		realPriceText = null;
		posView = null;
		posFlagView = null;
		personTextView = null;
		moneyText = null;
		
		photo = null;
		nameBitmap = null;
		for (int i = 0; i < texts.length; i++)
			texts[i] = null;
		for (int i = 0; i < bars.length; i++)
			bars[i] = null;
	}
	
	@Override
	public final void refresh() {
		// Implements Refreshable by redrawing only the points total, with no recomputation of the
		// stats or the price.
		moneyText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", GameSave.getPoints(), 0));
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getperson);
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.getpersonSbgLayout);
		bg.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/other/bg2.png"));
		photoView = (ImageView) findViewById(R.id.marketPhotoView);
		nameView = (ImageView) findViewById(R.id.marketNameView);
		posView = (ImageView) findViewById(R.id.marketPosView);
		posFlagView = (ImageView) findViewById(R.id.marketPosFlagView);
		levelText = (TextView) findViewById(R.id.marketLevelText);
		starText = (TextView) findViewById(R.id.marketStarText);
		priceText = (TextView) findViewById(R.id.marketPersonPriceText);
		realPriceText = (TextView) findViewById(R.id.realPriceText);
		moneyText = (TextView) findViewById(R.id.getPersonMoneyNumText);
		personTextView = (TextView) findViewById(R.id.getPersonTextView);
		MyImageView back = (MyImageView) findViewById(R.id.getPersonBack);
		back.setTouchAnimation(AnimationPresets.inwardAnim);
		back.setOnTouchListener(this);
		MyImageView buy = (MyImageView) findViewById(R.id.marketBuyView);
		buy.setBackgroundDrawable(Util.loadDrawableFromUrl("menu/font/"
				+ LocaleConfig.getLocaleDir() + "marketbuybotton.png"));
		buy.setTouchAnimation(AnimationPresets.inwardAnim);
		buy.setOnTouchListener(this);
		for (int i = 0; i < bars.length; i++)
			bars[i] = (MyProgressBar) findViewById(ResourceIds.marketProgressBars[i]);
		for (int i = 0; i < texts.length; i++)
			texts[i] = (TextView) findViewById(ResourceIds.marketTexts[i]);
		// These run last because both write into the views looked up above.
		refresh();
		refreshView();
	}

	@Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The touch is consumed (true) only when the dialog is not active; when it is active,
        // false lets the event pass on.
        boolean result = false;
        if (!isActive()) {
            // Buttons act on the press itself, with no wait for release, and other actions are
            // consumed without effect.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (view.getId()) {
                case R.id.getPersonBack:
                    {
						// Back adds the first entry of group 2 to group 1, where a purchase would
						// add it to group 0 instead.
						GameSave.addEntry((byte) 1,
								GameSave.getEntry((byte) 2, 0));
						cellListener.markCell(index, (byte) 1);
						if (callback != null) {
							callback.refresh();
						}
						dismiss();
						break;
					}
                case R.id.marketBuyView:
                    {
						// With too few points, the code shows tip 6 and keeps the dialog open, and
						// it leaves the cell, callback and points unchanged.
						if (GameSave.getPoints() < price) {
							Util.showPrompt(activity, this, (byte) 6, GameData.tipsTexts[6], this);
						} else {
							GameSave.spendPoints(price);
							GameSave.setRating(personId);
							GameSave.addEntry((byte) 0,
									GameSave.getEntry((byte) 2, 0));
							// This runs after addEntry, so stat 10 receives a group-0 count that
							// includes the player just bought.
							GameSave.setOrAddStat(
									(byte) 10,
									GameSave.countEntries((byte) 0));
							Util.showPrompt(activity, this,
									(byte) 7, GameData.tipsTexts[7], this);
							cellListener.markCell(index, (byte) 1);
							// The event is reported only when LocaleConfig.isFirstRun is true, and
							// it carries the person id and the price paid.
							if(LocaleConfig.isFirstRun){
								Util.reportEvent(activity, "um_ft_buy_person" ,
										personId, price);
							}
							if (callback != null) {	
								callback.refresh();
							}
							dismiss();
						}
						break;
					}
                default:
                    break;
                }
            }
            result = true;
        }
        return result;
    }

}
