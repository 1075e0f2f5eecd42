/*
 * Shows one footballer's portrait, position, stars and six stat rows (grade, energy, shoot,
 * defend, steal, speed), and lets the player spend points to raise them. The constructor preloads
 * photo and name bitmaps for every entry, init allocates the per-row arrays and loads shared
 * bitmaps, and onCreate binds the views before refreshView first reads the footballer from
 * GameSave. A touch on a row's button charges costs[row] and passes the row to upgradeSkill, which
 * writes a new GameSave entry and redraws just that row. The left and right buttons cycle through
 * the entries and call refreshView again, and refresh redraws the points total after each
 * purchase.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.custom.MyProgressBar;
import com.galvelor.effect.SpriteState;
import com.galvelor.core.BoardListener;
import com.galvelor.core.Refreshable;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.GameConstants;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;

public final class FootballerInfoDialog extends BaseDialog implements BoardListener, Refreshable {
	/**
	 * Unit read from GameSave by refreshView; upgradeSkill reads its current values from here, so
	 * refreshView must run before any upgrade.
	 */
	private SpriteState footballer;
	/**
	 * Team table passed to every GameSave lookup and write; the value 6 also changes how name
	 * images are chosen in the constructor.
	 */
	private byte teamType;
	/**
	 * Read in pairs through MathUtil.getPairSecond, so it holds length>>1 entries; e.g. a length
	 * of 6 gives entries 0 to 2.
	 */
	private int[] personIds;
	/**
	 * Pair index of the footballer on show, kept between 0 and (length>>1)-1 by the wrapping
	 * navigation.
	 */
	private int index;
	/**
	 * When false, all six upgrade rows and the team heal button stay hidden, and closing with the
	 * back button skips the save.
	 */
	private boolean canBuy;
	private MyImageView[] footerButtons;
	private ImageView personPhoto,personName,posFlag,posImage,energyState;
	/**
	 * Photos and names are indexed by entry; the other three arrays hold four images each, loaded
	 * in init.
	 */
	private Bitmap[] personPhotos, personNames, standNameBitmaps, posFlagBitmaps, energyStateBitmaps;
	AnimationDrawable totalEnergyAnimation;
	private TextView[] levelTexts, moneyTexts, addTexts;
	private TextView starText,extraText,moneyText,percentText;
	/**
	 * Price of the next step for each of the six rows, in row order; set by refreshView, replaced
	 * after each purchase by upgradeSkill, and charged by the touch handler.
	 */
	private int[] costs;
	private LinearLayout[] rowLayouts;
	private MyProgressBar[] progressBars;
	/**
	 * The id arrays share one row order, 0 grade, 1 energy, 2 shoot, 3 defend, 4 steal, 5 speed,
	 * so a button's position in footerButtonIds is the row index used by every per-row array.
	 */
	private static int[] progressBarIds = new int[]{R.id.footerGradeProgressBar, R.id.footerEnergyProgressBar,
		R.id.footerShootProgressBar, R.id.footerDefendProgressBar, R.id.footerStealProgressBar,R.id.footerSpeedProgressBar};
	private static int[] footerButtonIds = new int[] { R.id.footerLevelButton,
		R.id.footerEnergyButton, R.id.footerShootButton,
		R.id.footerDefendButton, R.id.footerStealButton,R.id.footerSpeedButton };
	private static int[] footerTextIds = new int[] { R.id.footerLevelText,
		R.id.footerEnergyText, R.id.footerShootText, R.id.footerDefendText,
		R.id.footerStealText,R.id.footerSpeedText };
	private static int[] moneyTextIds = new int[] { R.id.footerLevelMoneyText,
		R.id.footerEnergyMoneyText, R.id.footerShootMoneyText,
		R.id.footerDefendMoneyText, R.id.footerStealMoneyText,R.id.footerSpeedMoneyText };
	/**
	 * Only the four bonus stats have an add text, so row r uses entry r-2.
	 */
	private static int[] addTextIds = new int[] { R.id.footerShootAddText,
		R.id.footerDefendAddText, R.id.footerStealAddText,R.id.footerSpeedAddText };
	private static int[] levelLayoutIds = new int[] { R.id.levelLinearLayout,
		R.id.energyLinearLayout,
		R.id.shootLinearLayout, R.id.defendLinearLayout,
		R.id.stealLinearLayout, R.id.speedLinearLayout };
	public FootballerInfoDialog(MyActivity context,
			int[] personIds, int index, byte teamType, boolean canBuy, ByteListener callback) {
		super(context, R.style.translucentMid,callback);
		this.canBuy = canBuy;
		this.personIds = personIds;
		this.index = index;
		this.teamType = teamType;
		// Loads every entry's images up front, so switching players later only swaps bitmaps.
		int max = personIds.length>>1;
		this.personPhotos = new Bitmap[max];
		this.personNames = new Bitmap[max];
		for (int i = 0; i < max; i++) {
			int personId = MathUtil.getPairSecond(personIds, i);
			this.personPhotos[i] = ImageUtil.loadImageFrame(
				"menu/personPhoto/", personId);
			// For teamType 6 the name frame is chosen by GameSave.ratings of the id, not by
			// the id itself.
			if (this.teamType == 6) {
				this.personNames[i] = ImageUtil.loadImageFrame(
						"menu/personName39/" + LocaleConfig.getLocaleDir(),
					GameSave.ratings[personId]);
			} else {
				this.personNames[i] = ImageUtil.loadImageFrame(
						"menu/personName39/" + LocaleConfig.getLocaleDir(),
					personId);
			}
		}
	}

	/**
	 * Upgrade one stat row (grade, energy, shoot, defend, steal, speed)
	 * 
	 * @param index
	 *            upgrade which
	 * @return true if the stat was already at its maximum and nothing changed
	 */
	private boolean upgradeSkill(final byte index) {
		boolean finish = false;
		// Stars are getLevel()+1, and each bonus stat is capped at ten per star; e.g. getLevel()
		// of 1 gives level 2 and a cap of 20.
		int level = footballer.getLevel() + 1;
		int maxValue = level * 10;
		int grade = footballer.getGrade();
		// The grade tier feeds only the grade and energy price formulas.
		byte skillIndex = footballer.getGradeTier();
		int originPoint = footballer.getExperience();
		int pointMax = footballer.getCondition();
		int shoot, defend, steal, speed;
		shoot = footballer.getShootBonus();
		defend = footballer.getDefendBonus();
		steal = footballer.getStealBonus();
		speed = footballer.getSpeedBonus();
		boolean maxed = false;
		int price = 0;
		int statValue = 0;
		switch (index) {
		case 0:
			// Grade is capped at 49; reaching it finishes the row and sets experience to the full
			// levelScore for that grade.
			if (grade != 49) {
				if (++grade == 49) {
					finish = true;
					originPoint = MathUtil.levelScore(grade);
				}
				// Quotes the price of the following grade, not the one just bought.
				price = MathUtil.computeScore(grade + 1, skillIndex, level);
			} else {
				maxed = true;
			}
			break;
		case 1:
			// Energy is bought in one step straight up to 100, so this row always finishes when
			// bought.
			if (pointMax < 100) {
				pointMax = 100;
				price = MathUtil.computeCost(grade + 1, skillIndex, 100);
				finish = true;
			} else {
				maxed = true;
			}
			break;
		case 2:
			if (shoot != maxValue) {
				if (++shoot == maxValue) {
					finish = true;
				}
				// Price of the following point, e.g. raising shoot to 12 quotes computeExpGrowth(13)
				// for the next tap.
				price = MathUtil.computeExpGrowth(shoot+1);
				statValue = shoot;
			} else {				
				maxed = true;
			}
			break;
		case 3:
			if (defend != maxValue) {
				if (++defend == maxValue) {
					finish = true;
				}
				price = MathUtil.computeExpGrowth(defend+1);
				statValue = defend;
			} else {
				maxed = true;
			}
			break;
		case 4:
			if (steal != maxValue) {
				if (++steal == maxValue) {
					finish = true;
				}
				price = MathUtil.computeExpGrowth(steal+1);
				statValue = steal;
			} else {
				maxed = true;
			}
			break;
		case 5:
			if (speed != maxValue) {
				if (++speed == maxValue) {
					finish = true;
				}
				price = MathUtil.computeExpGrowth(speed+1);
				statValue = speed;
			} else {
				maxed = true;
			}
			break;
		}
		// A maxed stat returns true with no save and no redraw.
		if (maxed) {
			return true;
		}
		// Finds this person's slot and overwrites it with a full entry built from all the values
		// above, changed and unchanged alike.
		int personId = MathUtil.getPairSecond(personIds, this.index);
		int entryIndex = GameSave.indexOfValue(this.teamType,
			personId);
		GameSave.setEntry(this.teamType, entryIndex, GameSave
			.makeEntry(personId, grade, originPoint, pointMax, shoot, defend, steal,
				speed));
		// A grade change redraws the grade bar plus the four hit-count bars and texts, reading the
		// counts again from the footballer.
		if (index == 0) {
			int shootCount = footballer.countHits((byte) 0, true);
			int defendCount = footballer.countHits((byte) 1, true);
			int stealCount = footballer.countHits((byte) 2, true);
			int speedCount = footballer.countHits((byte) 3, true);
			this.progressBars[0].updateProgress((byte) 3, originPoint,
					MathUtil.levelScore(grade));
			this.progressBars[2].updateProgress((byte) 5, shootCount,
					200);
			this.progressBars[3].updateProgress((byte) 5, defendCount,
					200);
			this.progressBars[4].updateProgress((byte) 5, stealCount,
					200);
			this.progressBars[5].updateProgress((byte) 5, speedCount,
					200);
			// The shown grade is one-based, matching refreshView.
			grade++;
			this.levelTexts[0].setText(Util.buildImageText(
					(byte) 1, "menu/figure/fontw20/", grade, 0));
			this.levelTexts[2].setText(Util.buildImageText(
					(byte) 1, "menu/figure/fontw20/", shootCount, 0));
			this.levelTexts[3].setText(Util.buildImageText(
					(byte) 1, "menu/figure/fontw20/", defendCount, 0));
			this.levelTexts[4].setText(Util.buildImageText(
					(byte) 1, "menu/figure/fontw20/", stealCount, 0));
			this.levelTexts[5].setText(Util.buildImageText(
					(byte) 1, "menu/figure/fontw20/", speedCount, 0));
		} else {
			int progressMax = 0;
			int data = 0;
			// The other rows redraw only their own bar and text; energy also swaps the state
			// image, chosen by where pointMax falls in initInfo[19].
			switch (index) {
			case 1:
				data = footballer.getCondition();
				progressMax = 100;
				int state = MathUtil.lookupRangeIndex(
					GameData.initInfo[19], pointMax);
				this.energyState.setImageBitmap(this.energyStateBitmaps[state]);
				break;
			case 2:
				progressMax = 200;
				data = footballer.countHits((byte) 0, true);
				break;
			case 3:
				progressMax = 200;
				data = footballer.countHits((byte) 1, true);
				break;
			case 4:
				progressMax = 200;
				data = footballer.countHits((byte) 2, true);
				break;
			case 5:
				progressMax = 200;
				data = footballer.countHits((byte) 3, true);
				break;
			}
			// Grade and energy bars use style 3 and the four stat bars style 5, as in refreshView.
			if(index==1){
				this.progressBars[index].updateProgress((byte) 3, data,
						progressMax);
			}else{
				this.progressBars[index].updateProgress((byte) 5, data,
						progressMax);
			}
			
			this.levelTexts[index].setText(Util.buildImageText(
					(byte) 1, "menu/figure/fontw20/", data, 0));
		}
		// Rows 2 to 5 also show the new bonus against its cap through addTexts[index - 2].
		if (index > 1) {
			this.addTexts[index - 2].setText(Util.buildImageText(
				(byte) 2, "menu/figure/fontb15/", statValue, maxValue));
		}
		this.moneyTexts[index].setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", price, 0));
		// Storing the new price means the next tap on this row charges it.
		this.costs[index] = price;
		// A finished row is hidden from view.
		if (finish) {
			hideRow(index);
		}
		refresh();
		System.gc();
		return false;
	}

	private void hideRow(byte index) {
		this.rowLayouts[index].setVisibility(View.INVISIBLE);
	}

	private void refreshView() {
		// Finds this entry's slot in the team table and keeps the unit it holds as footballer for
		// later upgrades.
		int personNo = MathUtil.getPairSecond(this.personIds, this.index);
		int index = GameSave.indexOfValue(this.teamType, personNo);
		SpriteState sprite = (SpriteState) GameSave.getUnit(
			this.teamType, index);
		this.personPhoto.setImageBitmap(this.personPhotos[this.index]);
		this.personName.setImageBitmap(this.personNames[this.index]);
		this.footballer = sprite;
		byte flag = this.footballer.getPosition();
		this.posFlag.setImageBitmap(this.posFlagBitmaps[flag]);
		this.posImage.setImageBitmap(this.standNameBitmaps[flag]);
		int level = this.footballer.getLevel()+1;
		
		this.starText.setText(Util.buildImageText((byte) 0,
					"menu/star", level, 0));
		int maxValue = level * 10;
		// grade here is one-based, so the row is offered while the stored grade is below 49, the
		// same cap upgradeSkill uses.
		int grade = this.footballer.getGrade() + 1;
		if (this.canBuy&&grade<50) {
			showRow((byte) 0);
		} else {
			hideRow((byte) 0);
		}
		byte skillLevel = this.footballer.getGradeTier();
		int data = this.footballer.getExperience();
		int energy = this.footballer.getCondition();
		int shootCount = this.footballer.countHits((byte) 0, true);
		int defendCount = this.footballer.countHits((byte) 1, true);
		int stealCount = this.footballer.countHits((byte) 2, true);
		int speedCount = this.footballer.countHits((byte) 3, true);
		// The energy row is hidden when buying is off or energy has already reached 100.
		if (!this.canBuy) {
			hideRow((byte) 1);
		} else if (energy >= 100) {
			hideRow((byte) 1);
		} else {
			showRow((byte) 1);
		}
		int shoot = this.footballer.getShootBonus();
		// Each bonus row hides once its value equals the cap of ten per star.
		if (!this.canBuy || shoot == maxValue) {
			hideRow((byte) 2);
		} else {
			showRow((byte) 2);
		}
		int defend = this.footballer.getDefendBonus();
		if (!this.canBuy || defend == maxValue) {
			hideRow((byte) 3);
		} else {
			showRow((byte) 3);
		}
		int steal = this.footballer.getStealBonus();
		if (!this.canBuy || steal == maxValue) {
			hideRow((byte) 4);
		} else {
			showRow((byte) 4);
		}
		int speed = this.footballer.getSpeedBonus();
		if (!this.canBuy || speed == maxValue) {
			hideRow((byte) 5);
		} else {
			showRow((byte) 5);
		}
		final int[] progressDatas = {  data, energy, shootCount, defendCount, stealCount, speedCount };
		// grade-1 is the stored grade, so the grade bar's maximum equals the levelScore that
		// upgradeSkill uses.
		final int[] progressMaxs = { MathUtil.levelScore(grade-1),
			100, 200, 200,
			200, 200 };
		final int[] displayDatas = new int[] { shoot, defend, steal, speed };
		final int[] displayTexts = new int[] { grade, energy, shootCount, defendCount, stealCount,
			speedCount };
		// With grade already one-based, computeScore(grade, ...) quotes the next grade just as
		// upgradeSkill's computeScore(grade + 1, ...) does; bonus prices are for value+1.
		final int[] moneyDatas = {
				MathUtil.computeScore(grade, skillLevel, level),
				MathUtil.computeCost(grade, skillLevel, energy),
				MathUtil.computeExpGrowth(shoot+1),
				MathUtil.computeExpGrowth(defend+1),
				MathUtil.computeExpGrowth(steal+1),
				MathUtil.computeExpGrowth(speed+1) };
		// costs is refilled from scratch each time the shown player changes.
		for (int i = 0; i < this.costs.length; i++) {
			this.costs[i] = moneyDatas[i];
		}
		for (int i = 0; i < levelTexts.length; i++) {
			levelTexts[i].setText(Util.buildImageText((byte) 1,
					"menu/figure/fontw20/", displayTexts[i], 0));
		}
		for (int i = 0; i < moneyTexts.length; i++) {
			moneyTexts[i].setText(Util.buildImageText((byte) 1,
					"menu/figure/fontw20/", costs[i], 0));
		}
		for (int i = 0; i < addTexts.length; i++) {
			addTexts[i].setText(Util.buildImageText((byte) 2,
					"menu/figure/fontb15/", displayDatas[i], maxValue));
		}
		for(int i=0;i<progressBars.length;i++){
			if(i<2){
				progressBars[i].updateProgress((byte) 3,
					progressDatas[i], progressMaxs[i]);
			}else{
				progressBars[i].updateProgress((byte) 5,
						progressDatas[i], progressMaxs[i]);
			}
			
		}
		// Picks one of the four energy state images by where energy falls in initInfo[19].
		int state = MathUtil.lookupRangeIndex(GameData.initInfo[19], energy);
		this.energyState.setImageBitmap(this.energyStateBitmaps[state]);
		// percentText is looked up only when there is more than one entry, so it is set only then;
		// e.g. the second of three entries shows 2 with 3.
		if(personIds.length>2){
				percentText.setText(Util.buildImageText((byte) 2, "menu/figure/fontw20/",this.index + 1,personIds.length>>1));
		}
	}

	private void showRow(byte index) {
		this.rowLayouts[index].setVisibility(View.VISIBLE);
	}

	/**
	 * Always returns 0.
	 */
	@Override
	public final int lookupScore(final int m, final int id) {
		return 0;
	}

	@Override
	public final void init() {
		// Every per-row array gets six slots from footerButtonIds; onCreate reads their lengths
		// and fills them, so this must run first.
		this.footerButtons = new MyImageView[footerButtonIds.length];
		this.levelTexts = new TextView[footerButtonIds.length];
		this.moneyTexts = new TextView[footerButtonIds.length];
		this.progressBars = new MyProgressBar[footerButtonIds.length];
		this.addTexts = new TextView[footerButtonIds.length - 2];
		// Four images each. The stand name and position flag are indexed by the sprite's
		// getPosition(), and energy by the lookup on initInfo[19].
		this.standNameBitmaps = new Bitmap[4];
		this.posFlagBitmaps = new Bitmap[4];
		this.energyStateBitmaps = new Bitmap[4];
		this.costs = new int[footerButtonIds.length];
		this.rowLayouts = new LinearLayout[footerButtonIds.length];
		for (int i = 0; i < this.standNameBitmaps.length; i++) {
			this.standNameBitmaps[i] = ImageUtil.loadImage("menu/font/"
				+ LocaleConfig.getLocaleDir() + "standName"+ i
					+ ".png");
		}
		for (int i = 0; i < this.posFlagBitmaps.length; i++) {
			this.posFlagBitmaps[i] = ImageUtil.loadImage("menu/standName/"
					+ "f" + i
					+ ".png");
		}
		for (int i = 0; i < this.energyStateBitmaps.length; i++) {
			this.energyStateBitmaps[i] = ImageUtil.loadImage("menu/font/"
				+ LocaleConfig.getLocaleDir() + "es" + i
					+ ".png");
		}

	}

	/**
	 * Posted by onCreate 500 ms after the views are bound, and only when buying is allowed.
	 */
	private Runnable energyAnimationTask = new FootballerEnergyAnimationTask(this);
	
	@Override
	public final void onSelect(final byte source, final int index) {
		switch (source) {
		case 0:
			switch (index) {
			// Code 72 matches the team heal prompt shown in onTouch: the cost is computed again,
			// spent, added to counts[6], and the team healed before the view and points redraw.
			case 72:
				int cost = GameSave.computeTotalCost();
				GameSave.spendPoints(cost);
				GameSave.counts[6] += cost;
				// Events are reported only when isFirstRun is set.
				if(LocaleConfig.isFirstRun){
					Util.reportEvent(this.activity,
						"um_ft_buy_property",
						6, cost);
					Util.reportEvent(this.activity,GameConstants.levelKeys[6],6,cost);
				}	
				GameSave.healTeam();
				refreshView();
				refresh();
				break;
			case 6://purchase
				// Opens the payment dialog only when counter 48 equals 1.
				if(GameSave.getCounter(48)== 1){
				new SmsPayDialog(this.activity, this ,0,null,null).show(); 
				}
				break;
			// Code 26 only redraws the points total.
			case 26:
				refresh();
				break;
			}
			break;
		
		}
	}

	@Override
	public final void onProgress(final int progress) {
	}

	@Override
	public final void markCell(final int type, final byte state) {
		// Type 0 stores the state in the inherited mode field; other types are ignored.
		switch (type) {
		case 0:
			this.mode = state;
			break;
		}
	}

	@Override
	public final void onStateChange(final int itemId,final boolean visible){
	}

	@Override
	public final void applyPath(final int arrayIndex, final int[] options) {
		// Option 0 buys the energy row, 2 refreshes the caller and closes, and 1 moves to the next
		// entry with wrap-around.
		switch (arrayIndex) {
		case 0:
			switch (options[1]) {
			case 0:
				// The energy row index comes from its button id's position in footerButtonIds,
				// which is 1.
				int index = MathUtil.indexOfInt(FootballerInfoDialog.footerButtonIds,
					R.id.footerEnergyButton);
				if (index != -1) {
					int price = this.costs[index];
					// Without enough points, prompt 6 is shown and nothing is charged.
					if (GameSave.getPoints() >= price) {
						GameSave.spendPoints(price);
						upgradeSkill((byte) index);
					} else {
						Util.showPrompt(this.activity, this,
								(byte) 6,
								GameData.tipsTexts[6], this);
					}
				}
				break;
			case 2:
				if (this.callback != null) {
					this.callback.refresh();
				}
				this.dismiss();
				break;
			case 1:
				if (this.index != (this.personIds.length >> 1) - 1) {
					this.index++;
				} else {
					this.index = 0;
				}
				refreshView();
				break;
			}
			break;
		}

	}

	@Override
	public final void release() {
		// Drops references to views, bitmaps and prices; using the dialog after this would meet
		// nulls.
		for(int i=0;i<footerButtons.length;i++){
			footerButtons[i] = null;
		}
		for(int i=0;i<personNames.length;i++){
			personNames[i]=null;
		}
		for(int i=0;i<personPhotos.length;i++){
			personPhotos[i]=null;
		}
		for(int i=0;i<levelTexts.length;i++){
			levelTexts[i]=null;
		}
		for(int i=0;i<moneyTexts.length;i++){
			moneyTexts[i]=null;
		}
		for(int i=0;i<progressBars.length;i++){
			progressBars[i]=null;
		}
		for(int i=0;i<addTexts.length;i++){
			addTexts[i]=null;
		}
		for(int i=0;i<standNameBitmaps.length;i++){
			standNameBitmaps[i]=null;
		}
		for(int i=0;i<posFlagBitmaps.length;i++){
			posFlagBitmaps[i]=null;
		}
		for(int i=0;i<energyStateBitmaps.length;i++){
			energyStateBitmaps[i]=null;
		}
		for(int i=0;i<rowLayouts.length;i++){
			rowLayouts[i]=null;
		}
		costs=null;
		personPhoto=null;
		personName=null;
		posFlag=null;
		posImage=null;
		energyState=null;
		moneyText=null;
		extraText=null;
		starText=null;
		percentText=null;
		totalEnergyAnimation=null;
	}

	@Override
	public final void refresh() {
		// Shows the points total read from GameSave.
		this.moneyText.setText(Util.buildImageText((byte) 1,
				"menu/figure/fontw20/", GameSave.getPoints(), 0));
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below.
		setContentView(R.layout.footballerinfo);
		((RelativeLayout) findViewById(R.id.personinfo))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/bg0.png"));
		((LinearLayout) findViewById(R.id.footerLeftLayout))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/bg3.png"));
		((LinearLayout) findViewById(R.id.footerRightLayout))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/bg2.png"));
		MyImageView footerBackButton = (MyImageView) findViewById(R.id.footerBack);
		footerBackButton.setTouchAnimation(AnimationPresets.inwardAnim);
		footerBackButton.setOnTouchListener(this);
		// The navigation arrows and the position text appear only with more than one entry.
		if (this.personIds.length > 2) {
			MyImageView leftButton = (MyImageView) findViewById(R.id.footerLeftButton);
			leftButton.setOnTouchListener(this);
			leftButton.setTouchAnimation(AnimationPresets.inwardAnim);
			leftButton.setVisibility(View.VISIBLE);
			MyImageView rightButton = (MyImageView) findViewById(R.id.footerRightButton);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setTouchAnimation(AnimationPresets.inwardAnim);
			rightButton.setOnTouchListener(this);
			percentText = (TextView) findViewById(R.id.footerPercentText);
			percentText.setVisibility(View.VISIBLE);
		}
		MyImageView view = (MyImageView)findViewById(R.id.totalEnergy);
		// The team heal button appears only when buying is allowed; its background animation is
		// kept and energyAnimationTask is posted after 500 ms.
		if(canBuy){
			view.setVisibility(View.VISIBLE);
			view.setTouchAnimation(AnimationPresets.inwardAnim);
			view.setOnTouchListener(this);
			totalEnergyAnimation=(AnimationDrawable) view.getBackground();
			Util.handler.postDelayed(energyAnimationTask, 500);
		}
		for (int i = 0; i < this.rowLayouts.length; i++) {
			this.rowLayouts[i] = (LinearLayout) findViewById(levelLayoutIds[i]);
		}
		for (int i = 0; i < this.footerButtons.length; i++) {
			this.footerButtons[i] = (MyImageView) findViewById(footerButtonIds[i]);
			this.footerButtons[i].setTouchAnimation(AnimationPresets.inwardAnim);
			this.footerButtons[i].setOnTouchListener(this);
		}
		for (int i = 0; i < this.levelTexts.length; i++) {
			this.levelTexts[i] = (TextView) findViewById(footerTextIds[i]);
		}
		for (int i = 0; i < this.moneyTexts.length; i++) {
			this.moneyTexts[i] = (TextView) findViewById(moneyTextIds[i]);
		}
		for (int i = 0; i < this.addTexts.length; i++) {
			this.addTexts[i] = (TextView) findViewById(addTextIds[i]);
		}
		for (int i = 0; i < progressBars.length; i++) {
			progressBars[i] = (MyProgressBar) findViewById(progressBarIds[i]);
		}
		this.personPhoto = (ImageView) findViewById(R.id.footerPersonPhoto);
		this.personName = (ImageView) findViewById(R.id.footerPersonName);
		this.posFlag = (ImageView) findViewById(R.id.footerPosFlag);
		this.posImage = (ImageView) findViewById(R.id.footerPos);
		this.energyState = (ImageView) findViewById(R.id.footerEnergyState);
		this.moneyText = (TextView) findViewById(R.id.footerMoneyText);
		this.starText = (TextView) findViewById(R.id.footerPersonStar);
		// Every view is bound by now, so refreshView can fill them and set footballer before any
		// touch.
		refreshView();
		refresh();
		// The guide shows only for teamType 0 with buying allowed, when teach flag 21 is unset
		// and the level has reached initInfo[28][0].
		if (this.teamType == 0&&GameSave.getTeachFlag(21)==0&&canBuy) {
			if(GameSave.level>=GameData.initInfo[28][0]){
				this.startRequest(21, 0, R.id.footballerInfoAbsolute);
			}
		}

	}

	@Override
	protected final void onStart() {
		super.onStart();
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent me) {
		boolean consumed = false;
		// Touches act only while isActive() is false; then every action is consumed, though only
		// ACTION_DOWN does anything.
		if (!this.isActive()) {
			final int id = view.getId();
			switch (me.getAction()) {
			case MotionEvent.ACTION_DOWN:
				switch (id) {
				case  R.id.footerBack:
					// Closing refreshes the caller and, when buying was allowed, saves everything
					// first.
					if (this.callback != null) {
						this.callback.refresh();
					}
					if(canBuy){
						GameSave.saveAll();
					}
					dismiss();
					break;
				case R.id.footerLeftButton:
					// Left wraps from the first entry to the last, e.g. 0 of 3 goes to 2; right
					// wraps from the last back to 0.
					if (this.index != 0) {
						this.index--;
					} else {
						this.index = (this.personIds.length >> 1) - 1;
					}
					refreshView();
					break;
				case R.id.footerRightButton:
					if (this.index != (this.personIds.length >> 1) - 1) {
						this.index++;
					} else {
						this.index = 0;
					}
					refreshView();
					break;
				case R.id.totalEnergy:
					// A fully healed team gets prompt 73; otherwise the total heal cost picks
					// between confirm prompt 72, answered in onSelect, and the short-of-points
					// prompt 6.
					if(GameSave.allHealed()){
						Util.showPrompt(this.activity, this,
							(byte) 73,
							GameData.tipsTexts[73], this);
					}else{
						int needing = GameSave.computeTotalCost();
						if (GameSave.getPoints() >= needing) {
							String tips = this.activity.getString(R.string.need)+needing
								+this.activity.getString(R.string.yuan)+this.activity.getString(R.string.recover);				
							Util.showPrompt(this.activity, this,(byte) 72,tips, this);
						} else {// 弹出一个对话框--美元点不够
							Util.showPrompt(this.activity, this,
									(byte) 6,
									GameData.tipsTexts[6],
									this);
						}
					}
					// Achievements are shown after either heal prompt.
					Util.showAchievements(this.activity, this,this);
					break;
				default:
					// Any other id is matched against the row buttons; its position is the row
					// index, and costs[index] is the price charged.
					int index = MathUtil.indexOfInt(FootballerInfoDialog.footerButtonIds, id);
					if (index != -1) {
						int price = this.costs[index];
						if (GameSave.getPoints() >= price) {
							GameSave.spendPoints(price);
							// Spending is tallied per row in GameSave.counts before the upgrade
							// runs.
							GameSave.counts[index] += price;
							upgradeSkill((byte) index);
							// A grade purchase also records GameSave.minPlayerLevel() under stat
							// 11.
							if (index == 0) {// if upgrade level
								GameSave.setOrAddStat((byte) 11,GameSave.minPlayerLevel());
							}
							if(LocaleConfig.isFirstRun){
								Util.reportEvent(this.activity,
									"um_ft_buy_property",
										index, price);
								Util.reportEvent(this.activity,GameConstants.levelKeys[index],index,price);
							}
								
						} else {
							Util.showPrompt(this.activity, this,
									(byte) 6,
									GameData.tipsTexts[6],
									this);
						}
					}
					Util.showAchievements(this.activity, this,this);
					break;
				}
				break;
			}
			consumed = true;

		}
		return consumed;
	}
}
