/*
 * Builds the post-match summary in two phases. The constructor scores the match, grows each queued
 * player's experience and level, adds the prize money and writes all of it into GameSave before
 * any view exists; onCreate then only draws those stored numbers. One valuation index, chosen from
 * the match statistics, sets the grade and money percentages and the rating image, and it picks
 * the recruit when matchResult is 0. After onStart, a background thread begins a chain of
 * follow-up dialogs tracked by the static followUpStep. advanceState runs one step per call, and
 * markCell and onStateChange post a message to resume the chain when a sub-dialog closes.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.city.MatchScreen;
import com.galvelor.core.BoardListener;
import com.galvelor.core.BoardModel;
import com.galvelor.core.Refreshable;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.custom.MyListView;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.GameConstants;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;

import java.util.LinkedList;

public final class MatchSummaryDialog extends BaseDialog implements
		BoardListener, Refreshable, Runnable {
	private BoardModel resultListener;
	/**
	 * Indexes initInfo[10] for the reward multiplier, names the result image, and decides which
	 * follow-up dialogs run.
	 */
	private byte matchResult;
	/**
	 * Before-match records, one per queued player and in queue order; squadPlayers holds the
	 * after-match records in the same order, so index i matches across both.
	 */
	private LinkedList matchPlayers;
	/**
	 * Filled in pairs (before record, then after record) only for players whose flag is 1, with
	 * one rewardList entry per pair; SummaryPageDialog relies on this pairing.
	 */
	private LinkedList selectablePlayers;
	private LinkedList squadPlayers;
	private LinkedList rewardList;
	/**
	 * Alternating value and display format, read in onCreate as pairs.
	 */
	private int[] statValues;
	private TextView[] statValueViews;
	private int totalMoney;
	private int moneyBonus;
	private TextView moneyNumText;
	private Bitmap[] summaryIcons;
	private int[] playerValues;
	private int[][] playerLevels;
	private Bitmap[] personNames;
	private Bitmap[] arrowIcons;
	private byte[] playerFlags;
	private Bitmap[] fontImages;
	private GetPersonDialog subDialog;
	private int resultCode;
	/**
	 * Static, so every instance shares it; the constructor resets it to 0 so each summary starts
	 * its chain from the first step.
	 */
	private static byte followUpStep = 0;
	private int waitCounter;
	private byte valuationIndex;
	private int valuationMoney;
	private int valuationGrade;

	public MatchSummaryDialog(final MyActivity myActivity,
			final BoardModel boardModel, final byte matchResult,
			final ByteListener byteListener) {
		super(myActivity, R.style.translucentMid, byteListener);
		this.matchResult = matchResult;
		this.resultListener = boardModel;
		// resultCode is the board cell this dialog marks 0 now and 1 when Back closes it.
		this.resultCode = 9;
		MatchSummaryDialog.followUpStep = 0;
		this.resultListener.markCell(this.resultCode, (byte) 0);
		final int scoreDiff = MatchScreen.scores[0] - MatchScreen.scores[1];
		// A lost match becomes -1, e.g. 1 against 3 gives -2, which becomes -1, so it shows blank
		// and adds no valuation score.
		final int goalDifference = (scoreDiff < 0) ? -1 : scoreDiff;
		// Long arithmetic keeps possessionSeconds * 100 from overflowing int. Example: 2700 seconds gives
		// 2700 * 100 / 60 / 90 = 50.
		final int bonusPercent = (int) (GameSave.possessionSeconds * 100L / 60L / 90L);
		int maxFunds;
		if (GameSave.duels > 0) {
			// A percentage of duels, e.g. 30 against 120 gives 25. It is -1 when duels is
			// not positive, so no division by zero happens.
			maxFunds = GameSave.tacklesWon * 100 / GameSave.duels;
		} else {
			maxFunds = -1;
		}
		int scorePercent;
		if (GameSave.shots > 0) {
			// Same -1 rule when shots is not positive.
			scorePercent = MatchScreen.scores[0] * 100 / GameSave.shots;
		} else {
			scorePercent = -1;
		}
		// The long play time is cast to int for display and scoring; -1 marks that no time was
		// recorded.
		int loadedValue;
		if (GameSave.playedSeconds > 0L) {
			loadedValue = (int) GameSave.playedSeconds;
		} else {
			loadedValue = -1;
		}
		// Pairs of (value, display format) for the statistics views
		final int[] statValues = { goalDifference, 1, GameSave.interceptions, 1,
				GameSave.shots, 1, MatchScreen.scores[0], 1, scorePercent, 5,
				bonusPercent, 5, maxFunds, 5, loadedValue, 3 };
		// The order must match GameData.gameStatisticsInfo: input k is scored with row k.
		// Negative inputs add nothing. A loadedValue of -1 becomes -1 / 22 = 0, so it is scored,
		// not skipped.
		final int[] valuationInputs = { goalDifference, bonusPercent,
				maxFunds, scorePercent, this.matchResult, GameSave.interceptions,
				GameSave.shots, loadedValue / 22, MatchScreen.scores[0],
				GameSave.level };
		int valuationScore = 0;
		for (int index = 0; index < valuationInputs.length; ++index) {
			final int inputValue = valuationInputs[index];
			if (inputValue >= 0) {
				valuationScore += MathUtil.lookupRangeValue(
						GameData.gameStatisticsInfo[index], inputValue);
			}
		}
		// The summed score is mapped to a band in initInfo[14]. The same index reads the money
		// percent from row 16 and the grade percent from row 15, and it selects one of the five
		// summaryIcons, so the band index must stay below 5.
		this.valuationIndex = MathUtil.lookupRangeIndex(
				GameData.initInfo[14], valuationScore);
		this.valuationMoney = GameData.initInfo[16][this.valuationIndex];
		this.valuationGrade = GameData.initInfo[15][this.valuationIndex];
		this.statValues = statValues;
		// Column 0 is the base and the matchResult column the mode factor; rewards are scaled by
		// mode over base, multiplying first so integer division loses less.
		final short baseMultiplier = GameData.initInfo[10][0];
		final short modeMultiplier = GameData.initInfo[10][this.matchResult];
		final int size = GameSave.queue.size();
		final byte level = GameSave.level;
		// i indexes GameSave list 5, the arrays that init() allocated and both record lists, so
		// all of them stay aligned per player.
		for (int i = 0; i < size; ++i) {
			final int personId = GameSave.getFirstValue((byte) 5, i);
			// Players with fewer than 2 halves get half the experience further down.
			final int levelValue = GameSave.getHalvesPlayed(i);
			final int entryIndex = GameSave.indexOfValue((byte) 0, personId);
			final SpriteState spriteState = (SpriteState) GameSave.getUnit(
					(byte) 0, entryIndex);
			final byte playerLevel = spriteState.getGrade();
			// This depends only on the save's level, so every player gets the same base input.
			final short matchAttribute = GameData.getMatchAttribute(level,
					(byte) 2);
			// The bonus stats are read from the old state and written back unchanged by makeEntry;
			// only the level and the experience change.
			final int energy = spriteState.getCondition();
			final int shoot = spriteState.getShootBonus();
			final int defend = spriteState.getDefendBonus();
			final int steal = spriteState.getStealBonus();
			final int speed = spriteState.getSpeedBonus();
			final int shootCount = spriteState.countHits((byte) 0, true);
			final int defendCount = spriteState.countHits((byte) 1, true);
			final int stealCount = spriteState.countHits((byte) 2, true);
			final int speedCount = spriteState.countHits((byte) 3, true);
			final int exp = GameSave.getValue((byte) 0, entryIndex, 2);
			// Example: a time bonus of 200, one half played gives 100; a mode factor of 150 over a
			// base of 100 gives 150; a grade of 20 percent adds 30, for 180.
			this.playerValues[i] = MathUtil.computeTimeBonus(
					matchAttribute, playerLevel);
			if (levelValue < 2) {
				this.playerValues[i] /= 2;
			}
			this.playerValues[i] = this.playerValues[i] * modeMultiplier / baseMultiplier;
			this.playerValues[i] += this.playerValues[i] * this.valuationGrade / 100;
			// Levels are stored 1-based for display, so grade 3 shows as 4.
			this.playerLevels[i][0] = playerLevel + 1;
			int levelCost = MathUtil.levelScore(playerLevel);
			this.matchPlayers.addLast(newRecord(personId, exp, levelCost,
					playerLevel + 1, shootCount, defendCount, stealCount, speedCount));
			// Example: 80 experience plus 50 earned gives 130. If levelScore of the current level
			// is 100, one level is gained and 30 carries over. The loop stops when the next cost
			// is above 30.
			int newExp = exp + this.playerValues[i];
			int newLevel = playerLevel;
			// Level up while the experience covers the cost, capped at level 49
			for (; newExp >= levelCost && newLevel < 49; levelCost = MathUtil
					.levelScore(newLevel)) {
				newExp -= levelCost;
				if (++newLevel >= 49) {
					newLevel = 49;
					newExp = MathUtil.levelScore(49);
					break;
				}
			}
			this.playerLevels[i][1] = newLevel + 1;
			// The new level and experience are saved before the state is read again.
			GameSave.setEntry((byte) 0, entryIndex, GameSave.makeEntry(
					personId, newLevel, newExp, energy, shoot, defend,
					steal, speed));
			// The state is fetched again so the after-match hit counts come from the saved entry.
			final SpriteState updatedState = (SpriteState) GameSave.getUnit(
					(byte) 0, GameSave.indexOfValue((byte) 0, personId));
			final int newShootCount = updatedState.countHits((byte) 0, true);
			final int newDefendCount = updatedState.countHits((byte) 1, true);
			final int newStealCount = updatedState.countHits((byte) 2, true);
			final int newSpeedCount = updatedState.countHits((byte) 3, true);
			this.squadPlayers.addLast(newRecord(personId, newExp, levelCost,
					newLevel + 1, newShootCount, newDefendCount, newStealCount, newSpeedCount));
			// Compares element 3, the displayed level, of the after and before records; the result
			// is stored as the player's flag for the summary list.
			final byte levelChange = MathUtil.compareSign(
					((Integer[]) this.squadPlayers.get(i))[3].intValue(),
					((Integer[]) this.matchPlayers.get(i))[3]);
			this.playerFlags[i] = levelChange;
			if (levelChange == 1) {
				this.selectablePlayers.addLast(this.matchPlayers.get(i));
				this.selectablePlayers.addLast(this.squadPlayers.get(i));
				this.rewardList.add(this.playerValues[i]);
			}
		}
		// Snapshot of the points before the match money is added.
		this.totalMoney = GameSave.getPoints();
		// Scaled the same way as the experience, e.g. 100 at factor 150 over 100 gives 150, and a
		// 10 percent money grade adds 15.
		this.moneyBonus = GameData.getMatchAttribute(level, (byte) 3);
		this.moneyBonus = this.moneyBonus * modeMultiplier / baseMultiplier;
		this.moneyBonus += this.moneyBonus * this.valuationMoney / 100;
		GameSave.gainPoints(this.moneyBonus);
		GameSave.setOrAddStat((byte) 11, GameSave.minPlayerLevel());
		// Only when matchResult is 0 is the valuation index passed on to getTeamStats.
		if (this.matchResult == 0) {
			GameSave.getTeamStats(this.valuationIndex, (byte) 0);
		}
	}

	private static Integer[] newRecord(final int id, final int exp,
			final int levelCost, final int level, final int shootCount,
			final int defendCount, final int stealCount, final int speedCount) {
		return new Integer[] { id, exp, levelCost, level, shootCount, defendCount, stealCount,
				speedCount };
	}

	// Shows the follow-up dialogs one after another
	private synchronized void advanceState() {
		// Step order: 0 offers a recruit, 1 shows a tip, 2 shows achievements. From 3 on, the
		// default case does nothing, so the chain ends.
		switch (MatchSummaryDialog.followUpStep) {
		default: {
			break;
		}
		case 0: {
			// The step is advanced before anything is shown, so the next call runs the next case
			// and does not reopen this dialog.
			MatchSummaryDialog.followUpStep = 1;
			if (this.matchResult == 0) {
				final Integer[] recruit = GameSave
						.pickRecruit(this.valuationIndex);
				// Without a recruit, the person dialog is skipped and the chain moves on.
				if (recruit != null) {
					// The recruit is added to list 2 before the dialog is built, because the
					// dialog shows the first value of entry 0 of that list.
					GameSave.addEntry((byte) 2, recruit);
					(this.subDialog = new GetPersonDialog(this.activity,
							R.style.translucentMid, this, 0,
							GameData.tipsTexts[5], GameSave.getFirstValue(
									(byte) 2, 0), this)).setCallback(this);
					this.subDialog.show();
					return;
				}
				this.postMessage(0);
				return;
			} else {
				this.postMessage(0);
				return;
			}
		}
		case 1: {
			MatchSummaryDialog.followUpStep = 2;
			if (this.matchResult == 2) {
				// The tip is drawn at random from frameIds, but on level 1 it is always tip 63.
				byte tipIndex = GameConstants.frameIds[MathUtil
						.randomBelow(GameConstants.frameIds.length)];
				if (GameSave.level == 1) {
					tipIndex = 63;
				}
				Util.showPrompt(this.activity, this, tipIndex,
						GameData.tipsTexts[tipIndex], this);
				return;
			} else {
				this.postMessage(0);
				return;
			}
		}
		case 2: {
			MatchSummaryDialog.followUpStep = 3;
			// Achievements are the last step; no message is posted here, so the chain stops with
			// it.
			Util.showAchievements(this.activity, this, this);
		}
		}
	}

	@Override
	public final int lookupScore(final int x, final int y) {
		return 0;
	}

	@Override
	public final void init() {
		// Allocates the per-player arrays and the lists that the constructor's loop fills, all
		// sized by GameSave.queue.size(), so the queue length must match at both points.
		final int size = GameSave.queue.size();
		this.playerValues = new int[size];
		this.playerLevels = new int[size][2];
		this.personNames = new Bitmap[size];
		this.arrowIcons = new Bitmap[3];
		this.playerFlags = new byte[size];
		this.statValueViews = new TextView[ResourceIds.summary0Values.length];
		this.summaryIcons = new Bitmap[5];
		this.fontImages = new Bitmap[ResourceIds.summary0FontViews.length];
		this.matchPlayers = new LinkedList();
		this.selectablePlayers = new LinkedList();
		this.rewardList = new LinkedList();
		this.squadPlayers = new LinkedList();
		// Loads each player's name image by person id from the locale folder.
		for (int i = 0; i < this.personNames.length; ++i) {
			this.personNames[i] = ImageUtil.loadImageFrame(
					"menu/personName39/" + LocaleConfig.getLocaleDir(),
					GameSave.getFirstValue((byte) 5, i));
		}
		for (int j = 0; j < this.summaryIcons.length; ++j) {
			this.summaryIcons[j] = ImageUtil.loadImage("menu/summary/"
					+ j + ".png");
		}
		for (int k = 0; k < this.arrowIcons.length; ++k) {
			this.arrowIcons[k] = ImageUtil.loadImage("menu/other/arrows"
					+ k + ".png");
		}
		for (int l = 0; l < this.fontImages.length; ++l) {
			this.fontImages[l] = ImageUtil.loadImage("menu/font/"
					+ LocaleConfig.getLocaleDir() + "f" + l + ".png");
		}
	}

	@Override
	public final void onSelect(final byte type, final int code) {
		switch (type) {
		case 0: {
			// Code 6 opens the payment dialog only while counter 48 is 1; code 26 redraws the
			// point total.
			if (code == 6) {
				if (GameSave.getCounter(48) == 1) {
					new SmsPayDialog(this.activity, this, 0, this, null)
							.show();
					return;
				}
				return;
			} else {
				if (code == 26) {
					this.refresh();
					return;
				}
				return;
			}
		}
		default: {
			return;
		}
		}
	}

	@Override
	protected final synchronized void onProgress(final int progress) {
		this.advanceState();
	}

	@Override
	public final void markCell(final int index, final byte value) {
		// GetPersonDialog marks its cell 1 when it closes, which moves the chain on.
		if (value == 1) {
			this.postMessage(0);
		}
	}

	@Override
	public final void onStateChange(final int index, final boolean enabled) {
		// A prompt reports false when it closes, which moves the chain on after the tip.
		if (!enabled) {
			this.postMessage(0);
		}
	}

	@Override
	public final void applyPath(final int index, final int[] path) {
	}

	@Override
	public final void release() {
		// The bitmap and view arrays become empty rather than null, so loops over their length run
		// zero times.
		this.subDialog = null;
		this.selectablePlayers = null;
		this.squadPlayers = null;
		this.moneyNumText = null;
		this.playerValues = null;
		this.playerLevels = null;
		this.personNames = new Bitmap[0];
		this.arrowIcons = new Bitmap[0];
		this.playerFlags = null;
		this.statValueViews = new TextView[0];
		this.summaryIcons = new Bitmap[0];
		this.fontImages = new Bitmap[0];
	}

	@Override
	public final void refresh() {
		this.moneyNumText
				.setText(Util
						.buildImageText((byte) 1, "menu/figure/fontw20/",
								GameSave.getPoints(), 0));
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.summary0);
		((RelativeLayout) this.findViewById(R.id.summary0RootLayout))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/bg5.png"));
		((LinearLayout) this.findViewById(R.id.summary0LBgLayout))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/bg4.png"));
		((LinearLayout) this.findViewById(R.id.summary0RDLayout))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/summary0MoneyBg.png"));
		((LinearLayout) this.findViewById(R.id.summary0RULayout))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/other/marketInfoBg.png"));
		((ImageView) this.findViewById(R.id.summary0Icon))
				.setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/summary/matchresult"
								+ this.matchResult + ".png"));
		// View i shows the pair at 2i (value) and 2i+1 (format); statValues holds eight pairs, so
		// there can be at most eight views.
		for (int i = 0; i < this.statValueViews.length; ++i) {
			this.statValueViews[i] = (TextView) this
					.findViewById(ResourceIds.summary0Values[i]);
			final int value = this.statValues[i << 1];
			if (value != -1) {
				final int format = this.statValues[(i << 1) + 1];
				// Format 3 is minutes and seconds, e.g. 125 shows as 2 and 5.
				if (format == 3) {
					this.statValueViews[i].setText(Util.buildImageText((byte) format,
							"menu/figure/fontw20/", value / 60, value % 60));
				} else {
					this.statValueViews[i].setText(Util.buildImageText((byte) format,
							"menu/figure/fontw20/", value, 0));
				}
			} else {
				// A value of -1 shows empty text over the placeholder background.
				this.statValueViews[i].setText("");
				this.statValueViews[i].setBackgroundResource(R.drawable.h);
			}
		}
		for (int j = 0; j < ResourceIds.summary0FontViews.length; ++j) {
			((ImageView) this.findViewById(ResourceIds.summary0FontViews[j]))
					.setImageBitmap(this.fontImages[j]);
		}
		((ImageView) this.findViewById(R.id.summary0Valuation))
				.setImageBitmap(this.summaryIcons[this.valuationIndex]);
		((TextView) this.findViewById(R.id.summary0ValuationGradeText))
				.setText(Util
						.buildImageText((byte) 5, "menu/figure/red0/",
								this.valuationGrade, 0));
		((TextView) this.findViewById(R.id.summary0ValuationMoneyText))
				.setText(Util
						.buildImageText((byte) 5, "menu/figure/red0/",
								this.valuationMoney, 0));
		final MyImageView backButton = (MyImageView) this
				.findViewById(R.id.summary0Back);
		backButton.setTouchAnimation(AnimationPresets.inwardAnim);
		backButton.setOnTouchListener(this);
		((TextView) this.findViewById(R.id.summary0MoneyText))
				.setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/",
						this.moneyBonus, 0));
		this.moneyNumText = (TextView) this
				.findViewById(R.id.summary0MoneyNumText);
		// Shows GameSave.getPoints(), which by now already includes moneyBonus.
		this.refresh();
		final MyImageView nextButton = (MyImageView) this
				.findViewById(R.id.summary0Next);
		nextButton.setTouchAnimation(AnimationPresets.inwardAnim);
		// Next is shown and touchable only when at least one player is flagged 1.
		if (this.selectablePlayers.size() > 0) {
			nextButton.setVisibility(View.VISIBLE);
			nextButton.setOnTouchListener(this);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
		}
		final MyListView myListView = (MyListView) this
				.findViewById(R.id.summary0ListView);
		final SummaryAdapter summaryAdapter = new SummaryAdapter(this.activity);
		summaryAdapter.setData(this.arrowIcons, this.personNames,
				this.playerLevels, this.playerFlags);
		myListView.setAdapter(summaryAdapter);
	}

	@Override
	protected final void onStart() {
		super.onStart();
		new Thread(this).start();
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		// While isActive() is true the touch is not consumed and nothing happens.
		if (this.isActive()) {
			return false;
		}
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP:
			switch (view.getId()) {
			default:
				break;
			case R.id.summary0Back:
				// Marks the cell 1 before dismissing; the constructor set it to 0.
				this.resultListener.markCell(this.resultCode, (byte) 1);
				this.dismiss();
				break;
			case R.id.summary0Next:
				// The next page receives the same board model and cell, the paired records and the
				// rewards.
				new SummaryPageDialog(this.activity, this.resultListener,
						this.resultCode, this.selectablePlayers, this,
						this.rewardList).show();
				break;
			}
			break;
		default:
			break;
		}
		return true;
	}

	// Busy-waits briefly, then starts the follow-up dialog sequence
	@Override
	public final void run() {
		// The loop counts to 160 on the background thread, so only the message post waits on it.
		while (this.waitCounter++ < 160) {
		}
		// The counter is reset so a later run waits the full count again.
		this.waitCounter = 0;
		this.postMessage(0);
	}
}
