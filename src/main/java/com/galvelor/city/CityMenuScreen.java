/*
 * Runs the city hub screen. onSelect(int) inflates the current area's layout, loads its background
 * and six building buttons, hands the area scripts to a ScriptRunner and a ScriptPlayer, starts
 * the runner and enters the menu state. Touches on the menu button or a building open dialogs or
 * tip prompts, and each one is gated by a save counter. Script callbacks (applyPath, markCell,
 * onStateChange, onMove) change save data, audio and the shared static flags. tick() steps
 * whichever state is current. Work that touches views is queued as an action code by postAction()
 * and carried out in order by run() on the UI thread.
 */
package com.galvelor.city;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvelor.core.BoardListener;
import com.galvelor.core.BoardModel;
import com.galvelor.core.MoveListener;
import com.galvelor.custom.ByteListener;
import com.galvelor.custom.MyActivity;
import com.galvelor.custom.MyImageView;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.R;
import com.galvelor.game.view.AnimationPresets;
import com.galvelor.game.view.GameLayer;
import com.galvelor.game.view.LocaleConfig;
import com.galvelor.game.view.Util;
import com.galvelor.menu.ClubDialog;
import com.galvelor.menu.DialogScene;
import com.galvelor.menu.FacilityDialog;
import com.galvelor.menu.GuideTip;
import com.galvelor.menu.ContrastDialog;
import com.galvelor.menu.ItemDialog;
import com.galvelor.menu.LeagueMatchDialog;
import com.galvelor.menu.LookResultDialog;
import com.galvelor.menu.MarketDialog;
import com.galvelor.menu.MenuDialog;
import com.galvelor.menu.MoreCupDialog;
import com.galvelor.menu.RewardDialog;
import com.galvelor.menu.ShopDialog;
import com.galvelor.menu.SmsPayDialog;
import com.galvelor.script.ScriptPlayer;
import com.galvelor.script.ScriptRunner;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Serves as the listener for its own script player, script runner, dialogs and banner ad, and as
 * the Runnable that postAction() sends to the UI thread.
 */
public final class CityMenuScreen extends GameLayer implements
		BoardListener, BoardModel, MoveListener, ByteListener, AdListener,
		Runnable {
	/**
	 * State codes read by tick(). Script is 1 and dialog is 2, so the values do not follow the
	 * order of these declarations.
	 */
	private static final byte STATE_MENU = 0;
	private static final byte STATE_DIALOG = 2;
	private static final byte STATE_SCRIPT = 1;

	/**
	 * These flags are static, so every instance shares them. Each flag byte is 0 or 1. onTouch()
	 * needs inputEnabled and touchEnabled both non-zero. tick() advances a script only when
	 * touchEnabled is 0 and dialogClear and trackReady are both 1.
	 */
	private static RelativeLayout cityLayout;
	/**
	 * Current state code that tick() switches on; only changeState() writes it.
	 */
	private static byte cityState = 0;
	private static byte inputEnabled = 1;
	private static byte touchEnabled = 1;
	private static byte dialogClear;
	private static byte trackReady;
	/**
	 * State in force before the last changeState(). Action 3 in run() returns to it: after menu →
	 * dialog, action 3 switches back to the menu and queues action 9.
	 */
	private static byte previousState;

	private ImageView menuButton;

	private DialogScene cityDialog;
	/**
	 * Used by action 10 in run(), which sets its stage from eventArgs[1] and attaches it under the
	 * cityAbsolute view.
	 */
	private GuideTip cityScroll = new GuideTip(this, 5);

	private MyImageView[] cityButtons;

	private ScriptPlayer cityController;
	private ScriptRunner ticker;

	private MenuDialog menuDialog;
	/**
	 * Set by markCell(0, value). While it is non-zero and busy is false, tick() queues action 5.
	 */
	private byte phase;
	private RelativeLayout cityBackground;
	/**
	 * Set to 16 when a touch release passes the input gate, then lowered by one per tick() until
	 * it reaches 0.
	 */
	private int cooldown;
	private boolean busy;
	/**
	 * Holds the last args that applyPath stored for selections 0 to 2. run() reads eventArgs[1]
	 * only when a queued action executes, so it sees whichever args were stored last.
	 */
	private int[] eventArgs;
	/**
	 * Dialog to open. Script command 3 sets it, and action 0 in run() reads it.
	 */
	private int dialogId;
	/**
	 * A ConcurrentLinkedQueue lets postAction() producers and run() on the UI thread share the
	 * codes without extra locking.
	 */
	private ConcurrentLinkedQueue<Integer> pendingActions = new ConcurrentLinkedQueue<Integer>();
	/**
	 * Slot handed to cityController.begin() by script command 4.
	 */
	private int pendingSlot;

	/**
	 * Index i pairs with cityButtons[i] and with the image menu/city/<locale dir><area><i>.png.
	 * For example, area 2 and index 3 (cityShop) load "23.png" under the locale dir.
	 */
	private int[] buttonIds = { R.id.cityRacetrack, R.id.citySubwayStation,
			R.id.cityClub, R.id.cityShop, R.id.cityMarket, R.id.cityStockroom };

	/**
	 * Indexed by save counter 0 in onSelect(int), so that counter must lie between 0 and 3.
	 */
	private int[] layoutIds = { R.layout.city0, R.layout.city1, R.layout.city2,
			R.layout.city3 };

	public CityMenuScreen(GameEngine gameEngine, MyActivity myActivity) {
		super(gameEngine, myActivity);
		// Five slots. applyPath replaces this array with the caller's args for selections 0 to 2.
		this.eventArgs = new int[5];
	}

	/**
	 * Saves the current state as previousState, then switches. The menu state queues action 9
	 * (show the menu button), the dialog state queues action 0 (start the dialog), and the script
	 * state queues nothing.
	 */
	private void changeState(byte stateCode) {
		CityMenuScreen.previousState = CityMenuScreen.cityState;
		switch (stateCode) {
		case STATE_MENU:
			postAction(9);
			break;
		case STATE_DIALOG:
			postAction(0);
			break;
		}
		CityMenuScreen.cityState = stateCode;
	}

	// the action itself is carried out in run() on the UI thread
	private void postAction(int action){
		// Each post queues its code, and each run() carries out the oldest one.
		this.pendingActions.add(action);
		// The Runnable passed is this instance, so each post leads to one run() call, and each
		// call polls one code. The codes are therefore handled oldest first.
		this.activity.runOnUiThread(this);
	}
	/**
	 * 4 is View.INVISIBLE. This throws if cityLayout is null, which is the case before
	 * onSelect(int) or after release().
	 */
	public static void hideCityLayer() {
		CityMenuScreen.cityLayout.setVisibility(4);
	}

	@Override
	public final int lookupScore(int kind, int counter) {
		// Only kind 2 reads the save counter at index counter; any other kind returns 0.
		int score = 0;
		if (kind == 2) {
			score = GameSave.getCounter(counter);
		}
		return score;
	}

	@Override
	public final void release() {
		this.cityScroll = null;
		this.menuButton = null;
		this.cityBackground = null;
		for (int i = 0; i < this.cityButtons.length; ++i) {
			this.cityButtons[i] = null;
		}
		this.menuDialog = null;
		this.cityController = null;
		this.ticker = null;
		this.cityDialog = null;
		this.eventArgs = null;
		CityMenuScreen.cityLayout = null;
		System.gc();
	}

	@Override
	public final void onSelect(byte type, int option) {
		switch (type) {
		default:
			break;
		case 0:
			switch (option) {
			default:
				break;
			case 11:
				this.menuDialog.dismiss();
				this.game.setState(-1, R.layout.menu);
			}
			break;
		case 2:
			if (option == 6) {
				if (GameSave.getCounter(48) == 1) {
					new ShopDialog(this.activity, this).show();
				}
			}
		}
	}

	@Override
	public final void onSelect(int cityId) {
		// Save counter 0 is the area. It indexes layoutIds and forms part of every image path
		// below.
		final int area = GameSave.getCounter(0);
		Util.inflateIntoLayout(
				R.id.gameContent, cityId);
		// phase 1 with busy false makes the first STATE_MENU tick in tick() post action 5
		// exactly once.
		this.busy = false;
		this.phase = 1;

		// Kept in a static field so hideCityLayer() can reach it without an instance. 0 is
		// View.VISIBLE.
		CityMenuScreen.cityLayout = (RelativeLayout) this.activity
				.findViewById(R.id.cityLayout);
		CityMenuScreen.cityLayout.setVisibility(0);
		this.menuButton = (ImageView) this.activity.findViewById(R.id.cityMenu);
		this.menuButton.setVisibility(0);

		this.menuButton.setOnTouchListener(this.game);
		final View cityView = Util.inflateIntoLayout(
				R.id.cityLayoutId, this.layoutIds[area]);
		this.cooldown = 0;

		// If the area layout does not inflate, the dialog scene, buttons and scripts stay null and
		// no state change is made.
		if (cityView != null) {
			
			this.cityDialog = new DialogScene(this);
			this.cityBackground = (RelativeLayout) cityView
					.findViewById(R.id.city0relativeLayout1);
			
			this.cityBackground.setBackgroundDrawable(Util
					.loadDrawableFromUrl("menu/city/" + area + ".png"));

			this.cityButtons = new MyImageView[this.buttonIds.length];
			for (int i = 0; i < this.cityButtons.length; ++i) {
				this.cityButtons[i] = (MyImageView) cityView
						.findViewById(this.buttonIds[i]);
				this.cityButtons[i].setBackgroundDrawable(Util
						.loadDrawableFromUrl("menu/city/" + LocaleConfig.getLocaleDir() + area
								+ i + ".png"));
				this.cityButtons[i].setOnTouchListener(this.game);
				this.cityButtons[i].setAnimation(AnimationPresets.forthAnim);
			}

			// The area data is loaded before GameData.mapEvents and mapSprites are handed to the
			// runner and the player below.
			GameData.loadSceneData(area);
			this.cityController = new ScriptPlayer(this, 0);
			this.ticker = new ScriptRunner(this, 2);

			this.ticker.reset();
			ScriptRunner.setScripts(GameData.mapEvents);
			this.cityController.setScripts(GameData.mapSprites);
			GameSave.playSceneMusic(cityId);
			
			// All four flags start at 1. Touches work at once, and a script can advance only after
			// markCell(0, 0) clears touchEnabled.
			CityMenuScreen.inputEnabled = 1;
			CityMenuScreen.touchEnabled = 1;
			CityMenuScreen.dialogClear = 1;
			CityMenuScreen.trackReady = 1;
			
			// The banner is added only when both the activity's flag and LocaleConfig.isLoggedIn
			// are set. The ad callbacks come back to this class.
			if (this.activity.tapjoyEnabled && LocaleConfig.isLoggedIn) {
				final AdView banner = Util.createBannerAd(this.activity, this);

				final LinearLayout adLayout = (LinearLayout) this.activity.findViewById(R.id.cityAdModLayout);
				adLayout.addView(banner);

			}
			this.ticker.start(3000);
			// Entering the menu state queues action 9, which shows the menu button.
			this.changeState(STATE_MENU);
			
		}
	}

	@Override
	public final void markCell(int id, byte value) {
		switch (id) {
		default:
			break;
		case 0:
			this.phase = value;
			// Value 0 blocks touches and is also one of the conditions tick() needs to advance a
			// script.
			CityMenuScreen.touchEnabled = value;
			if (value == 1) {
				this.postAction(1);
			}
			break;
		case 1:
			if (value == 1) {
				this.postAction(3);
			}
			break;
		case 4:
			CityMenuScreen.inputEnabled = value;
			if (value == 0) {
				// initialized is the inverse of the flag: it is true while input is off.
				this.initialized = true;
				this.menuButton.setVisibility(4);
			} else {
				this.initialized = false;
				this.menuButton.setVisibility(0);
			}
			break;
		case 5:
			CityMenuScreen.trackReady = value;
			break;
		}
	}

	@Override
	public final void onStateChange(int channel, boolean open) {
		switch (channel) {
		case 11:
			break;
		default:
			CityMenuScreen.dialogClear = (byte) (open ? 0 : 1);
			break;
		}
	}

	@Override
	public final void onMove(int channel, boolean moving, byte moveCount, byte result) {
		CityMenuScreen.dialogClear = (byte) (moving ? 0 : 1);
		if (!moving && channel == 6) {
			if (result != 0) {
				this.game.setState(-1, R.layout.menu);
			}
		}
	}

	@Override
	public final void applyPath(int selection, int[] args) {
		switch (selection) {
		default:
			break;
		case 0:
		case 2:
			// Stored so that run() can read eventArgs[1] when a queued action later executes.
			this.eventArgs = args;
			switch (this.eventArgs[0]) {
			default:
				break;
			case 3:
				this.dialogId = this.eventArgs[1];
				this.changeState(STATE_DIALOG);
				break;
			case 4:
				this.pendingSlot = this.eventArgs[1];
				// begin() runs before the switch, so tick() advances the player only once its slot
				// is set.
				this.cityController.begin(this.pendingSlot);
				this.changeState(STATE_SCRIPT);
				break;
			case 6:
				// Action 4 shows tip number args[1] on the UI thread.
				this.postAction(4);
				break;
			case 10:
				final int personId = this.eventArgs[1];
				GameSave.markVisited(personId);
				GameSave.setRating(personId);
				GameSave.addEntry((byte) 0,
						GameSave.makeEntry(personId, this.eventArgs[2],
								0, 100, 0, 0, 0, 0));
				// Stat 10 is set to the count of list 0 taken after the add.
				GameSave.setOrAddStat((byte) 10, GameSave
						.countEntries((byte) 0));
				break;
			case 11:
				GameSave.incrementEntry((byte) 3,
						(byte) this.eventArgs[1]);
				break;
			case 12:
				// The counter index is args[1] and the value is args[3]; args[2] is not read.
				GameSave.setCounter(this.eventArgs[1],
						this.eventArgs[3]);
				break;
			case 15:
				// Sets counter 35 + args[1] to 1; for example, args[1] = 2 sets counter 37.
				GameSave.setCounter(
						35 + this.eventArgs[1], 1);
				break;
			case 16:
				GameAudio
						.playEffect(this.eventArgs[1]);
				break;
			case 17:
				GameAudio
						.playMusic(this.eventArgs[1]);
				break;
			case 19:
				this.postAction(10);
				break;
			case 31:
				GameAudio.pauseMusic();
				break;
			case 33:
				final int level = this.eventArgs[1];
				// The level goes both to counter 1, which the racetrack uses to find the next
				// match, and to setLevel().
				GameSave.setCounter(1, level);
				GameSave.setLevel(level);
				break;
			case 35:
				// Sets counter 46 + args[1] to 1. These are the building gates onTouch checks: 0
				// gives counter 46 (racetrack), 1 gives 47 (club and shop), 3 gives 49
				// (stockroom), 4 gives 50 (market) and 5 gives 51 (subway).
				GameSave.setCounter(
						46 + this.eventArgs[1], 1);
				break;
			case 36:
				GameSave.markVisited(this.eventArgs[1]);
				GameSave.addEntry((byte) 1, GameSave.makeEntry(
						this.eventArgs[1], this.eventArgs[2], 0, 100, 0, 0, 0, 0));
				break;
			case 37:
				this.postAction(11);
				break;
			case 38:
				this.postAction(12);
				break;
			}
			break;
		case 1:
			this.eventArgs = args;
			switch (args[0]) {
			default:
				break;
			case 2:
				GameAudio.playSound(3);
				break;
			case 3:
				GameAudio.playEffect(24);
				break;
			case 6:
				GameAudio.playEffect(17);
				break;
			case 7:
				GameAudio.playEffect(21);
				break;
			case 8:
				GameAudio.playEffect(27);
				break;
			case 9:
				GameAudio.playEffect(28);
				break;
			}
			break;
		case 5:
			// Selection 5 keys on args[4], not args[0], and does not store eventArgs.
			switch (args[4]) {
			default:
				break;
			case 11:
				new ContrastDialog(this.activity, this.game, this).show();
				break;
			case 12:
				new FacilityDialog(this.activity, this.game, this).show();
				break;
			case 13:
				new ItemDialog(this.activity, this.game, this).show();
				break;
			case 14:
				new ClubDialog(this.activity, (byte) 0, this).show();
				break;
			case 15:
				// The market also needs hasBench(); without it, tip 14 is shown.
				if (GameSave.hasBench()) {
					new MarketDialog(this.activity, this).show();
				} else {
					Util.showPrompt(this.activity, this, (byte) 14, GameData.tipsTexts[14], this);
				}
				break;
			}
			break;
		}
	}

	@Override
	public final void draw(final javax.a.a.Graphics frameBuffer) {
		this.setRenderer(frameBuffer);
		frameBuffer.setColor(0);
		frameBuffer.fillRect(0, 0, this.screenWidth, this.screenHeight);
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent motionEvent) {
		boolean handled = false;
		if (!this.isActive() && CityMenuScreen.inputEnabled != 0
				&& CityMenuScreen.touchEnabled != 0) {
			// 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP. The menu button reacts on down,
			// and the buildings react on up.
			final int action = motionEvent.getAction();
			final int viewId = view.getId();

			switch (action) {
			case 0:
				if (viewId == R.id.cityMenu) {
					GameAudio.playSound(0);
					this.menuDialog = new MenuDialog(this.activity, this, 4,
							GameData.sideValues, this, this.game);
					this.menuDialog.show();
				}
				break;
			case 1:
				// touch released on one of the city buildings
				switch (viewId) {
				default:
					break;
				case R.id.cityRacetrack:
					// The racetrack needs counter 46. Once the scene is unlocked it offers
					// MoreCupDialog; otherwise the next match must be in the current area.
					if (GameSave.getCounter(46) == 1) {
						if (!GameSave.isSceneUnlocked(R.layout.city)) {
							// The value from the level (counter 1) is compared with the area in
							// counter 0 and indexes cityNameTexts. When it differs, a prompt names
							// that city instead of opening a match.
							final short matchAttribute = GameData
									.getMatchAttribute(
											GameSave
													.getCounter(1),
											(byte) 1);
							if (matchAttribute != GameSave.getCounter(0)) {
								// The prompt joins goTo, the city name, join and the match tip for
								// battleKind, separated by single spaces.
								final String prompt = new StringBuilder(
										String
												.valueOf(Util
														.getString(
																this.activity,
																R.string.goTo)))
										.append(" ")
										.append(GameData.cityNameTexts[matchAttribute])
										.append(" ").append(
												Util.getString(
														this.activity,
														R.string.join))
										.append(" ")
										.append(GameData.matchTipTexts[GameSave.battleKind])
										.toString();
								Util.showPrompt(this.activity, this,
										(byte) 15, prompt, this);
							} else {
								// battleKind 0 to 3 opens a league match, 5 and 6 open a contrast
								// dialog, and 4 and 7 to 10 open a result view. Any other value
								// opens nothing.
								switch (GameSave.battleKind) {
								default:
									break;
								case 0:
								case 1:
								case 2:
								case 3:
									new LeagueMatchDialog(this.activity,
											this.game, this).show();
									break;
								case 6:
								case 5:
									new ContrastDialog(this.activity, this.game,
											this).show();
									break;
								case 10:
								case 9:
								case 8:
								case 7:
								case 4:
									new LookResultDialog(this.activity, this,
											6, this.game, this).show();
									break;
								}

							}
						} else {
							new MoreCupDialog(this.activity, this, this.game)
									.show();
						}
					} else {
						Util.showPrompt(this.activity, this, (byte) 13, GameData.tipsTexts[13], this);
					}
					break;
				case R.id.citySubwayStation:
					if (GameSave.getCounter(51) == 1) {
						new FacilityDialog(this.activity, this.game, this)
								.show();
					} else {
						Util.showPrompt(this.activity, this, (byte) 85, GameData.tipsTexts[85], this);
					}
					break;
				case R.id.cityClub:
					if (GameSave.getCounter(47) == 1) {
						new ClubDialog(this.activity, (byte) 0, this).show();
					} else {
						Util.showPrompt(this.activity, this, (byte) 82, GameData.tipsTexts[82], this);
					}
					break;
				case R.id.cityShop:
					// The shop checks counter 47 like the club and shows the same tip 82.
					if (GameSave.getCounter(47) == 1) {
						new ShopDialog(this.activity, this).show();
					} else {
						Util.showPrompt(this.activity, this, (byte) 82, GameData.tipsTexts[82], this);
					}
					break;
				case R.id.cityMarket:
					if (GameSave.getCounter(50) == 1) {
						new MarketDialog(this.activity, this).show();
					} else {
						Util.showPrompt(this.activity, this, (byte) 83, GameData.tipsTexts[83], this);
					}
					break;
				case R.id.cityStockroom:
					if (GameSave.getCounter(49) == 1) {
						new ItemDialog(this.activity, this.game, this).show();
					} else {
						Util.showPrompt(this.activity, this, (byte) 84, GameData.tipsTexts[84], this);
					}
					break;
				}

				// Set after any release that passed the gate, even one off the buildings. tick()
				// counts it down.
				this.cooldown = 16;
				break;
			default:
				break;
			}
			handled = true;
		}
		return handled;
	}

	@Override
	public final void tick() {
		switch (CityMenuScreen.cityState) {
		case STATE_MENU:
			this.ticker.step();
			// busy is never cleared here, so action 5 is queued at most once until onSelect(int)
			// resets busy.
			if (this.phase != 0 && !this.busy) {
				this.busy = true;
				this.postAction(5);
			}
			break;
		case STATE_SCRIPT:
			// The script advances only when touches are blocked, no dialog or move is open and
			// trackReady is set. Any one of these being off pauses the player without leaving the
			// state.
			if (CityMenuScreen.touchEnabled == 0
					&& CityMenuScreen.dialogClear == 1
					&& CityMenuScreen.trackReady == 1) {
				this.cityController.advance();
			}
			break;
		case STATE_DIALOG:
			this.cityDialog.update();
			break;
		}
		GameAudio.cleanupSounds();
		if (this.cooldown > 0) {
			--this.cooldown;
		}
	}

	@Override
	public final void onHide() {
		CityMenuScreen.inputEnabled = 0;
		if (GameAudio.isMusicPlaying()) {
			// paused records that audio was active, so onShow() restarts the scene music only in
			// that case.
			this.paused = true;
			GameAudio.pauseMusic();
		}
	}

	@Override
	public final void onShow() {
		CityMenuScreen.inputEnabled = 1;
		if (this.paused) {
			// The music played is chosen by the engine's current GameEngine.state.
			GameSave.playSceneMusic(GameEngine.state);
			this.paused = false;
		}
	}

	@Override
	public final void onDismissScreen(final Ad ad) {
		Log.d("MY_LOG", "onDismissScreen");
	}

	@Override
	public final void onFailedToReceiveAd(final Ad ad,
			final AdRequest.ErrorCode errorCode) {
		Log.d("MY_LOG", "failed to receive ad (" + errorCode + ")");
	}

	@Override
	public final void onLeaveApplication(final Ad ad) {
		Log.d("MY_LOG", "onLeaveApplication");
	}

	/**
	 * Of the ad callbacks, only this one reports an analytics event; the rest only log.
	 */
	@Override
	public final void onPresentScreen(final Ad ad) {
		Util.reportUmeng(this.activity, "um_ft_ad_click_num");
		Log.d("MY_LOG", "onPresentScreen");
	}

	@Override
	public final void onReceiveAd(final Ad ad) {
		Log.d("MY_LOG", "Did Receive Ad");
	}

	@Override
	public final void run() {
		switch(this.pendingActions.poll()){
		case 0: 
			// Starts the dialog scene in cityDialogLayout with dialogId and hides the menu button
			// while the dialog runs.
			this.cityDialog.start(this.activity, R.id.cityDialogLayout, this.dialogId);
			this.menuButton.setVisibility(4);
			break;
		case 1:
			this.changeState(STATE_MENU);
			break;
		case 3:
			this.changeState(previousState);
			break;
		case 4:
			// eventArgs[1] serves both as the prompt id and as the index into tipsTexts.
			Util.showPrompt(this.activity, this, (byte) this.eventArgs[1], GameData.tipsTexts[this.eventArgs[1]], this);
			break;
		case 5:
			Util.showAchievements(this.activity, this, this);
			break;
		case 6:
			this.game.setState(-1, R.layout.city);
			break;
		case 8:
			this.menuButton.setVisibility(4);
			break;
		case 9:
			this.menuButton.setVisibility(0);
			break;
		case 10:
			this.cityScroll.setStage(this.eventArgs[1]);
			this.cityScroll.attachToActivity(this.activity, R.id.cityAbsolute);
			break;
		case 11:
			new RewardDialog(this.activity, this, this.eventArgs[1], this).show();
			break;
		case 12:
			new SmsPayDialog(this.activity, null, this.eventArgs[1], this, this).show();
			break;
		}
	}
}
