/*
 * Lets the player arrange a football squad. A grid lists the team's players and a board shows the
 * starting slots; mode and order tabs appear only when teamType is 0. loadPlayers fills parallel
 * per-player arrays from GameSave.getTeamStats, which holds one (level, person id) pair per
 * player, and the grid only shows new data after loadTab(2) builds a fresh adapter. A long press
 * on a grid item, or action 2 on a starter button, starts a drag; dispatchTouchEvent and onTouch
 * move the image, and the drop stores the nearest slot in slotIndex for the swap in onSelect's
 * value 5. Prompts raised in onTouch come back through onSelect, and board results come back
 * through applyPath.
 */
package com.galvelor.menu;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvelor.city.GameAudio;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.core.BoardListener;
import com.galvelor.core.Refreshable;
import com.galvelor.custom.BaseDialog;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyGridView;
import com.galvelor.custom.MyImageView;
import com.galvelor.effect.SpriteState;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.GameConstants;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.ResourceIds;
import com.galvelor.game.view.Util;
import com.galvelor.resource.ImageUtil;
import com.galvelor.resource.MathUtil;

/**
 * Club screen: a grid of the player list, a board of starter slots, and, for teamType 0 only, mode
 * and order tabs. teamType 0 edits GameSave.ownLineup and teamType 6 edits GameSave.opponentLineup.
 */
public final class ClubDialog extends BaseDialog implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		BoardListener, Refreshable, Runnable {
	
	/**
	 * Starter slot used by onSelect's swap (value 5). It starts at 4, is copied into
	 * starterGrid.selectedIndex when the board is built, and is reset in onTouch to the slot
	 * nearest the dropped drag image.
	 */
	private int slotIndex = 4;
	
	/**
	 * State codes; markCell matches the three teaching ones (4, 7, 8), and onProgress passes
	 * stateTeachRensheng and stateTeachSpy to startRequest.
	 */
	private final byte stateAdjust = 1;
	private final byte stateDetail = 2;
	private final byte stateAbsAdjust = 3;
	private final byte stateTeachRensheng = 4;
	private final byte stateTeachDetail = 5;
	private final byte stateTeachAdjust = 6;
	private final byte stateTeachDialog = 7;
	private final byte stateTeachSpy = 8;
	
	/**
	 * Board kinds 2, 1 and 6 hold starter slots, formation modes and orders; applyPath's cases 2,
	 * 1 and 6 handle the same numbers.
	 */
	private ButtonBoard starterGrid;
	private ButtonBoard modeGrid;
	private ButtonBoard orderGrid;
	
	/**
	 * Entry n belongs to the pair at playerPairs[2n] and playerPairs[2n + 1], the same position
	 * the player grid uses.
	 */
	private Bitmap[] headBitmaps;
	private Bitmap[] nameBitmaps;
	private Bitmap[] modeBitmaps;
	private Bitmap[] orderBitmaps;
	private Bitmap[] teamLevelBitmaps;
	
	/**
	 * Parallel arrays with one entry per pair in playerPairs; inTeam marks person ids found in
	 * allowedIndices, and selectedFlags marks those already in the lineup.
	 */
	private int[] playerLevels;
	private int[] playerRatings;
	private boolean[] inTeam;
	private boolean[] selectedFlags;

	private int waitCounter;
	/**
	 * Flat (level, person id) pairs: {12, 3, 9, 7} means person 3 at level 12 and person 7 at
	 * level 9, so the player count is length >> 1.
	 */
	private int[] playerPairs;
	/**
	 * Person id being dragged or swapped in; it must be set before beginDrag, which looks up its
	 * head bitmap.
	 */
	private int selectedPlayer;
	/**
	 * Order chosen on orderGrid; loadPlayers passes it to getTeamStats on each reload.
	 */
	private byte teamMode;
	private byte teamType;

	private TextView moneyText;
	/**
	 * Person ids that may be opened or dragged; the constructor builds it from the battle's
	 * appearance list.
	 */
	private int[] allowedIndices;
	private View sourceView;
	AnimationDrawable levelAnimation;
	private ImageView dragImage;
	private MyGridView playersGridView;
	private RelativeLayout adjustLayout;
	private RelativeLayout teamModeLayout;
	private FootballerInfoDialog pickDialog;
	/**
	 * Posted 100 ms after onCreate, and only for teamType 0.
	 */
	private Runnable levelAnimationTask = new ClubLevelAnimationTask(this);

	@Override
	public void release() {
		request = null;
		allowedIndices = null;
		moneyText = null;
		starterGrid = null;
		modeGrid = null;
		orderGrid = null;
		for (int n = 0; n < teamLevelBitmaps.length; n++) {
			teamLevelBitmaps[n] = null;
		}
		for (int j = 0; j < modeBitmaps.length; j++) {
			modeBitmaps[j] = null;
		}
		for (int m = 0; m < orderBitmaps.length; m++) {
			orderBitmaps[m] = null;
		}
		dragImage = null;
		inTeam = null;
		playerPairs = null;
		for (int n = 0; n < headBitmaps.length; n++) {
			headBitmaps[n] = null;
		}
		for (int n = 0; n < nameBitmaps.length; n++) {
			nameBitmaps[n] = null;
		}
		selectedFlags = null;
		playerLevels = null;
		playerRatings = null;
		adjustLayout = null;
		playersGridView = null;
		sourceView = null;
		teamModeLayout = null;
	}

	public ClubDialog(MyActivity parent, byte inType,
			ByteListener listener) {
		super(parent, R.style.translucentMid, listener);
		teamType = inType;
		// The starter board's last flag is true only for teamType 0.
		if (teamType == 0) {
			starterGrid = new ButtonBoard(this, this, 2,true);
		} else {
			starterGrid = new ButtonBoard(this, this, 2,false);
		}

		// Row battleKind of appearSceneMember gives a count at [2] and ids from [3] on; a count of
		// 2 with row {a, b, 2, 5, 9} gives {5, 9}. A count of -1, or teamType 6, allows every
		// person id from 0 to getPersonCount() - 1.
		byte appearCount = GameData.appearSceneMember[GameSave.battleKind][2];
		if (appearCount == -1 || teamType == 6) {
			allowedIndices = new int[GameData.getPersonCount()];
			for (int j = 0; j < allowedIndices.length; j++) {
				allowedIndices[j] = j;
			}
		} else {
			allowedIndices = new int[appearCount];
			for (int j = 0; j < allowedIndices.length; j++) {
				allowedIndices[j] = GameData.appearSceneMember[GameSave.battleKind][j + 3];
			}
		}
		modeGrid = new ButtonBoard(this, this, 1,false);
		orderGrid = new ButtonBoard(this, this, 6,false);
		// teamMode is still 0 here, so the first load uses order 0.
		loadPlayers(teamMode);
	}

	/**
	 * Places a square drag image 100 * scaleX pixels wide, centred on the point formed by adding
	 * the first two bounds entries of item and board. The right and bottom margins take up the
	 * rest of the screen. With scaleX 1.5 the image is 150 px, so a summed point of (200, 300)
	 * gives left 125 and top 225.
	 */
	private void beginDrag(View item, View board) {
		sourceView = item;
		int[] boardBounds = Util.getViewBounds(board);
		int[] itemBounds = Util.getViewBounds(item);
		int left = itemBounds[0] + boardBounds[0];
		int top = itemBounds[1] + boardBounds[1];

		int width = (int) (MyActivity.scaleX * 100.0F);
		int height = (int) (MyActivity.scaleX * 100.0F);

		left -= width >> 1;
		// The vertical offset also uses width; width and height are equal here.
		top -= width >> 1;
		int right = (int) (MyActivity.screenWidth - (width + left));
		int bottom = (int) (MyActivity.screenHeight - (height + top));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.setMargins(left, top, right, bottom);
		dragImage = new ImageView(activity);
		adjustLayout.addView(dragImage, params);
		// The pair index of selectedPlayer picks the head bitmap.
		int index = MathUtil.indexOfPairValue(playerPairs, selectedPlayer);
		dragImage.setImageBitmap(headBitmaps[index]);
		dragImage.setOnTouchListener(this);
	}

	@Override
	public int lookupScore(int index, int row) {
		return 0;
	}

	@Override
	public void init() {
		teamLevelBitmaps = new Bitmap[5];
		modeBitmaps = new Bitmap[ResourceIds.modeSelectButtons.length];
		orderBitmaps = new Bitmap[ResourceIds.orderViews.length];
		waitCounter = 0;
		for (int n = 0; n < teamLevelBitmaps.length; n++) {
			teamLevelBitmaps[n] = ImageUtil.loadImage("menu/font/"
					+ LocaleConfig.getLocaleDir() + "teamLevel" + n + ".png");
		}
		for (int n = 0; n < orderBitmaps.length; n++) {
			orderBitmaps[n] = ImageUtil.loadImage("menu/font/"
					+ LocaleConfig.getLocaleDir() + "bfont" + n + ".png");
		}
		for (int n = 0; n < modeBitmaps.length; n++) {
			modeBitmaps[n] = ImageUtil.loadImage("menu/teamMode/" + n + ".png");
		}

	}

	@Override
	public void onSelect(byte kind, int value) {
		switch (kind) {
		case 0:
			if (value == 5) {
				// Swap: if selectedPlayer already starts in slot n, slot n takes the player now in
				// slotIndex. ownLineup {3,8,5}, slotIndex 0, selected 5 gives {5,8,3}.
				for (int n = 0; n < GameSave.ownLineup.length; n++) {
					if (GameSave.ownLineup[n] == selectedPlayer) {
						GameSave.ownLineup[n] = GameSave.ownLineup[slotIndex];
						int index = MathUtil.indexOfPairValue(playerPairs,
								GameSave.ownLineup[n]);
						starterGrid.setButtonImage(n, headBitmaps[index]);
						break;
					}

				}
				GameSave.ownLineup[slotIndex] = selectedPlayer;
				int index = MathUtil.indexOfPairValue(playerPairs,
						selectedPlayer);
				starterGrid.setButtonImage(slotIndex, headBitmaps[index]);

				// updateAllowed makes a new selectedFlags array, so the grid only sees it after
				// loadTab(2) hands it to a fresh adapter.
				updateAllowed();
				loadTab(2);
			} else if (value == 72) {
				// Pays the cost computed now, which onTouch checked against the points before
				// offering prompt 72, and adds it to counts[6].
				int cost = GameSave.computeTotalCost();
				GameSave.spendPoints(cost);
				GameSave.counts[6] += cost;
				if (LocaleConfig.isFirstRun) {
					Util.reportEvent(activity, "um_ft_buy_property", 6, cost);
					Util.reportEvent(activity, GameConstants.levelKeys[6], 6,
							cost);
				}
				GameSave.healTeam();
				refresh();
			}else if(value==6){
				// The pay dialog opens only when counter 48 equals 1.
				if (GameSave.getCounter(48)==1) {
					SmsPayDialog dg=new SmsPayDialog(activity, this,0, this,null);
					dg.show();
				}
			}
			break;
		}
	}

	@Override
	protected void onProgress(int step) {
		if (step <= 2) {
			teamModeLayout = (RelativeLayout) findViewById(R.id.teamModeLayout);
			teamModeLayout.removeAllViews();
			View upper = Util.inflateView(activity,
					ResourceIds.formationLayouts[0][step]);
			teamModeLayout.addView(upper);
			starterGrid.setButtonIds(ResourceIds.clubRadioButtons[0]);
			starterGrid.setBackgrounds(R.drawable.stand,
					R.drawable.stand);
			starterGrid.selectedIndex = slotIndex;
			starterGrid.createButtons();
			starterGrid.enable();
			// Button n shows the head of members[n], found by its pair index in playerPairs.
			Integer[] members=(teamType==0?GameSave.ownLineup:GameSave.opponentLineup);
			for (int n = 0; n < starterGrid.getButtonCount(); n++) {
				int index = MathUtil.indexOfPairValue(playerPairs,members[n]);
				starterGrid.setButtonImage(n, headBitmaps[index]);
			}

			starterGrid.highlightButton(-1);
		} else if (step == 3) {
			if (teamType == 0) {
				if (GameSave.getTeachFlag(15) == 0
						&& GameSave.level >= GameData.initInfo[22][0]) {
					startRequest(15,
							stateTeachRensheng, R.id.clubAbsolute);
				} else if (GameSave
						.getTeachFlag(17) == 0
						&& GameSave.level >= GameData.initInfo[22][1]) {
					new ImageTipsDialog(activity, 0,
							this, 0, this).show();
					GameSave.markTaught(17);
				}
			} else if (teamType == 6) {
				if (GameSave.getTeachFlag(18) == 0
						&& GameSave.level >= GameData.initInfo[22][2]) {
					startRequest(18, stateTeachSpy,
							R.id.clubAbsolute);
				}
			}
		}
	}

	private void loadPlayers(byte inMode) {
		// Rebuilds every per-player array. updateAllowed comes first because it reads the new
		// playerPairs.
		playerPairs = GameSave.getTeamStats(inMode,teamType);
		updateAllowed();
		int count = playerPairs.length >> 1;
		headBitmaps = new Bitmap[count];
		nameBitmaps = new Bitmap[count];
		playerLevels = new int[count];
		playerRatings = new int[count];
		inTeam = new boolean[count];
		for (int n = 0; n < headBitmaps.length; n++) {
			int personId = playerPairs[(n << 1) + 1];
			headBitmaps[n] = ImageUtil.loadImageFrame("menu/personHead/",
					personId);
			// For teamType 6 the name frame comes from GameSave.ratings[personId] rather than from
			// the person id itself.
			if (teamType == 6) {
				nameBitmaps[n] = ImageUtil.loadImageFrame("menu/personName20/"
						+ LocaleConfig.getLocaleDir(), GameSave.ratings[personId]);
			} else {
				nameBitmaps[n] = ImageUtil.loadImageFrame("menu/personName20/"
						+ LocaleConfig.getLocaleDir(), personId);
			}
			playerLevels[n] = playerPairs[n << 1];
			// playerRatings holds each unit's condition, found through the player's index in the
			// team.
			int detailIndex = GameSave.indexOfValue(teamType, personId);
			SpriteState unitStat = (SpriteState) GameSave.getUnit(teamType,
					detailIndex);
			playerRatings[n] = unitStat.getCondition();
			// Only person ids in allowedIndices count; onItemClick and onItemLongClick ignore the
			// rest.
			if (MathUtil.indexOfInt(allowedIndices, personId) != -1) {
				inTeam[n] = true;
			} else {
				inTeam[n] = false;
			}
		}

	}

	@Override
	public void markCell(int value, byte type) {
		switch (value) {
		case stateTeachRensheng:
		case stateTeachDialog:
		case stateTeachSpy:
			mode = type;
			break;
		default:
			break;
		}
	}

	private void loadTab(int tab) {
		// Tab 0 builds the mode buttons selected from counter 33, or for teamType 6 from the match
		// attribute at the current level; tab 1 builds the order buttons on teamMode; tab 2 gives
		// the player grid a new adapter over the current arrays.
		switch (tab) {
		case 0:
			int toSelect = GameSave.getCounter(33);
			if (teamType == 6) {
				toSelect = GameData.getMatchAttribute(GameSave.level, (byte) 6);
			}
			modeGrid.setButtonIds(ResourceIds.modeSelectButtons);
			modeGrid.setBackgrounds(R.drawable.nmode0, R.drawable.nmode1);
			modeGrid.selectedIndex = toSelect;
			modeGrid.createButtons();
			for (int n = 0; n < modeGrid.getButtonCount(); n++) {
				modeGrid.setButtonImage(n, modeBitmaps[n]);
			}
			// Highlighting here takes a view id from the id table, not a position.
			modeGrid.highlightButton(ResourceIds.modeSelectButtons[toSelect]);
			modeGrid.enable();
			break;
		case 1:
			orderGrid.setButtonIds(ResourceIds.orderViews);
			orderGrid.setBackgrounds(R.drawable.orderselect,
					R.drawable.transparentbg);
			orderGrid.selectedIndex = teamMode;
			orderGrid.createButtons();
			for (int n = 0; n < orderGrid.getButtonCount(); n++) {
				orderGrid.setButtonImage(n, orderBitmaps[n]);
			}
			orderGrid.highlightButton(ResourceIds.orderViews[teamMode]);
			orderGrid.enable();
			break;
		case 2:
			playersGridView = (MyGridView) findViewById(R.id.playersGridView);
			playersGridView.setBackgroundDrawable(Util
					.loadDrawableFromUrl("menu/other/bg4.png"));
			ClubPlayerGridAdapter adapter = new ClubPlayerGridAdapter(activity);
			adapter.setData(headBitmaps, nameBitmaps, playerLevels,
					selectedFlags, playerRatings, this.inTeam);
			playersGridView.setAdapter(adapter);
			playersGridView.setOnItemClickListener(this);
			// Long press, and so dragging from the grid, exists only for teamType 0, matching the
			// drop in onTouch, which reads ownLineup.
			if (teamType == 0) {
				playersGridView.setOnItemLongClickListener(this);
			}
			break;
		}
	}

	private void updateAllowed() {
		// Compares against ownLineup for teamType 0 and opponentLineup for teamType 6.
		Integer[] testList=GameSave.ownLineup;
		if(teamType==6){
		   testList=GameSave.opponentLineup;	
		}
		// selectedFlags[n] is true when the person id of pair n is in the lineup; pairs {12, 3, 9,
		// 7} with lineup {7, ...} give {false, true}.
		int count = playerPairs.length >> 1;
		boolean[] flags = new boolean[count];
		for (int n = 0; n < count; n++) {
			int value = MathUtil.getPairSecond(playerPairs, n);
			if (MathUtil.indexOfInteger(testList, value) != -1) {
				flags[n] = true;
			}
		}
		selectedFlags = flags;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View target, int index,
			long id) {
		if (!isActive() && dragImage == null&&inTeam[index]) {
			target.startAnimation(AnimationPresets.inwardAnim);
			GameAudio.playSound(0);
			boolean allowEvolution=(teamType==0);
			pickDialog = new FootballerInfoDialog(activity, playerPairs, index,
					teamType, allowEvolution, this);
			pickDialog.setCallback(this);
			pickDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.club);
		adjustLayout = (RelativeLayout) findViewById(R.id.playersAdjustBg);
		adjustLayout.setBackgroundDrawable(Util
				.loadDrawableFromUrl("menu/other/bg0.png"));
		adjustLayout.setOnTouchListener(this);
		MyImageView back = (MyImageView) findViewById(R.id.clubBack);
		back.setTouchAnimation(AnimationPresets.inwardAnim);
		back.setOnTouchListener(this);
		MyImageView energyBack=(MyImageView) findViewById(R.id.clubTotalEnergy);
		moneyText = (TextView) findViewById(R.id.clubMoneyNumText);
		ImageView orderTitle=(ImageView) findViewById(R.id.orderTitle);
		if (teamType == 0) {
			orderTitle.setVisibility(View.VISIBLE);
			energyBack.setVisibility(View.VISIBLE);
			energyBack.setTouchAnimation(AnimationPresets.inwardAnim);
			energyBack.setOnTouchListener(this);
			levelAnimation=(AnimationDrawable) energyBack.getBackground();
			Util.handler.postDelayed(levelAnimationTask,100);	
		}
		postMessage(GameSave.getCounter(33));
		byte code = MathUtil.lookupRangeIndex(GameData.initInfo[11],
				GameSave.getCounter(1));
		if (code != -1) {
			LinearLayout backView = (LinearLayout) findViewById(R.id.teamLevelLayout);
			backView.setVisibility(View.VISIBLE);
			ImageView teamImage = (ImageView) findViewById(R.id.clubTeamLevel);
			teamImage.setImageBitmap(teamLevelBitmaps[code]);
		}
		if (teamType == 0) {
			for (int n = 0; n < 3; n++) {
				loadTab(n);
			}
		} else {
			loadTab(2);
		}

		updateMoney();

		// Started last, so the step 3 it posts comes after the formation message above.
		new Thread(this).start();
	}

	private void updateMoney() {
		// Skips the update while moneyText is not bound, before onCreate or after release.
		if (moneyText != null) {
			moneyText.setText(Util.buildImageText((byte) 1, "menu/figure/fontw20/",
					GameSave.getPoints(), 0));
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View source,
			int index, long id) {
		if (index <= headBitmaps.length - 1) {
			if (inTeam[index]) {
				selectedPlayer = MathUtil.getPairSecond(playerPairs, index);
				beginDrag(source, playersGridView);
			}
		}
		return false;
	}

	@Override
	public void onStateChange(int index, boolean fresh) {

	}

	@Override
	public void applyPath(int index, int[] value) {
		switch (index) {
		case 1:
			GameSave.setCounter(33, value[0]);
			postMessage(GameSave.getCounter(33));
			break;
		case 6:
			teamMode = (byte) value[0];
			refresh();
			break;
		case 4:
			switch (value[1]) {
			case 0:
				boolean allowEvolution=(teamType==0);
				FootballerInfoDialog pickDialog = new FootballerInfoDialog(activity,
						playerPairs, 0, teamType, allowEvolution,this);
				pickDialog.setCallback(this);
				pickDialog.show();

				break;
			case 1:
				if (callback != null) {
					callback.refresh();
				}
				dismiss();
				break;
			}
			break;
		case 8:
			switch (value[1]) {
			case 0:
				FootballerInfoDialog pickDialog=null;
				if(teamType==0){
					int[] players=GameSave.getOwnLineupPairs();
					pickDialog = new FootballerInfoDialog(activity, players,
							4, (byte)0, true,this);
					pickDialog.setCallback(this);
				}else if(teamType==6){
					int[] players=GameSave.getTeamStats((byte)0, (byte)6);
					pickDialog = new FootballerInfoDialog(activity, players,
							4, (byte)6, false,this);
				}
				pickDialog.show();
				break;
			case 1:
				if (callback != null) {
					callback.refresh();
				}
				dismiss();
				break;
			}

			break;
		case 2:
			if (!isActive()) {
				switch (value[1]) {
				case 0:
				case 1:
					FootballerInfoDialog pickDialog = null;
					if (teamType == 0) {
						int[] players=GameSave.getOwnLineupPairs();
						pickDialog = new FootballerInfoDialog(activity, players,
								value[0], (byte)0, true,this);
						pickDialog.setCallback(this);
					} else if (teamType == 6) {
						int[] players=GameSave.getTeamStats((byte)0, (byte)6);
						pickDialog = new FootballerInfoDialog(activity, players,
								value[0], (byte)6, false,this);
					}
					pickDialog.show();
					break;
				case 2:
					// Action 2 drags the slot's current starter; the drop in onTouch then compares
					// it against ownLineup.
					selectedPlayer = GameSave.ownLineup[value[0]];
					beginDrag(starterGrid.getButton(value[0]), teamModeLayout);
					break;
				}
			}
			break;
		}
	}

	@Override
	public void refresh() {
		updateMoney();
		loadPlayers(teamMode);
		loadTab(2);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (dragImage != null) {
			onTouch(dragImage, event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void run() {
		while(waitCounter++<160);
		waitCounter=0;
		postMessage(3);	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onTouch(View source, MotionEvent event) {
		if (isActive()) {
			return false;
		}
		int code = source.getId();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dragImage != null) {
				dragImage.layout(x - dragImage.getWidth(), y
						- dragImage.getHeight(), x, y);
			}
			break;
		case MotionEvent.ACTION_DOWN:
			switch (code) {
			case R.id.clubBack:
				// mode, set by markCell, decides whether back asks first (prompt 67) or refreshes
				// the caller and closes at once.
				if (mode == 0) {
					Util.showPrompt(activity, this, (byte) 67, GameData.tipsTexts[67], this);
				} else {
					if (callback != null) {
						callback.refresh();
					}
					dismiss();
				}
				break;
			case R.id.clubTotalEnergy:
				// The prompt is 73 when everyone is healed, else 72 when points cover the cost
				// (cost 30, points 50) or 6 when they do not (cost 30, points 20).
				if (GameSave.allHealed()) {
					Util.showPrompt(activity, this, (byte) 73,
							GameData.tipsTexts[73], this);
				} else {
					int value = GameSave.computeTotalCost();
					int point = GameSave.getPoints();
					if (point >= value) {
						String contents = activity.getString(R.string.need)
								+ value + activity.getString(R.string.yuan)
								+ activity.getString(R.string.recover);
						Util.showPrompt(activity, this,
								(byte) 72, contents, this);
					} else {
						Util.showPrompt(activity, this,
								(byte)6, GameData.tipsTexts[6],this);
					}
				}
				break;
			}
			if (dragImage != null) {
				dragImage.layout(x - dragImage.getWidth(), y
						- dragImage.getHeight(), x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragImage != null) {
				int[] iconBounds = Util.getViewBounds(dragImage);
				int[] teamBounds = Util.getViewBounds(teamModeLayout);
				int index = starterGrid.findNearestButton(teamBounds,
						iconBounds);
				if (dragImage != null) {
					adjustLayout.removeView(dragImage);
					sourceView.setVisibility(View.VISIBLE);
					dragImage = null;
				}
				if (index != -1) {
					slotIndex = index;
					if (GameSave.ownLineup[slotIndex] != selectedPlayer) {
						new ChangePersonDialog(activity, this,
								GameSave.ownLineup[slotIndex], selectedPlayer,
								this).show();
					}
				}

			}
			break;
		}
		// Returns true unless a drag image is still in place.
		return (dragImage == null);
	}
}
