package com.galvelor.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.footBall.GameEngine;
import com.galvelor.footBall.MainActivity;
import com.galvelor.footBall.R;
import com.galvelor.menu.AchievementDialog;
import com.galvelor.menu.ChangePersonDialog;
import com.galvelor.menu.ClubDialog;
import com.galvelor.menu.ContrastDialog;
import com.galvelor.menu.FacilityDialog;
import com.galvelor.menu.FootballerInfoDialog;
import com.galvelor.menu.HelpDialog;
import com.galvelor.menu.IntegralDialog;
import com.galvelor.menu.ItemDialog;
import com.galvelor.menu.LeagueMatchDialog;
import com.galvelor.menu.LookResultDialog;
import com.galvelor.menu.MarketDialog;
import com.galvelor.menu.MemberListDialog;
import com.galvelor.menu.MenuDialog;
import com.galvelor.menu.MoreCupDialog;
import com.galvelor.menu.OperationDialog;
import com.galvelor.menu.PromptDialog;
import com.galvelor.menu.RewardDialog;
import com.galvelor.menu.ShopDialog;
import com.galvelor.menu.SmsPayDialog;
import com.galvelor.menu.TaskDialog;

import cwa.zy.superPaySdk.ActivitySuperPaySDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The city hub of a saved game, opened with Continue, and the jobs of its buildings and menu. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class CityTest {

	private MainActivity activity;

	@After
	public void tearDown() {
		ActivitySuperPaySDK.answerPaid = false;
		Play.stop();
	}

	@Test
	public void clubSwapsADraggedPlayerIntoTheLineUpShowsCardsAndHeals() {
		saveFirstCity(3);
		// The last match has left the keeper tired.
		int keeper = GameSave.indexOfValue((byte) 0, GameSave.ownLineup[0]);
		GameSave.setEntry((byte) 0, keeper, GameSave.makeEntry(GameSave.ownLineup[0], 0, 0, 60, 0, 0, 0, 0));
		continueSavedGame();
		waitForScriptEnd();
		Play.tap(activity.findViewById(R.id.cityClub));
		ClubDialog club = showing(ClubDialog.class);
		// The recruit of the story is on the bench; the player drags him onto the fourth slot.
		int starter = GameSave.ownLineup[3];
		AdapterView<?> grid = (AdapterView<?>) club.findViewById(R.id.playersGridView);
		longPress(grid, grid.getChildAt(place(0, 11)));
		ViewGroup root = (ViewGroup) club.findViewById(R.id.playersAdjustBg);
		View head = root.getChildAt(root.getChildCount() - 1);
		int[] at = centreInWindow(club.findViewById(R.id.clubRadioButton4));
		int x = at[0] + head.getWidth() / 2, y = at[1] + head.getHeight() / 2;
		club.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
		club.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		Play.idle(100);
		ChangePersonDialog change = showing(ChangePersonDialog.class);
		assertNotNull(((ImageView) change.findViewById(R.id.clPhoto)).getDrawable());
		Play.tap(change.findViewById(R.id.cOk));
		assertEquals(11, GameSave.ownLineup[3].intValue());
		assertFalse(Arrays.asList(GameSave.ownLineup).contains(starter));

		// Another formation puts the line-up into its own places.
		Play.tap(club.findViewById(R.id.modeSelect1));
		assertEquals(1, GameSave.getCounter(33));
		assertNotNull(((ImageView) club.findViewById(R.id.clubRadioButton4)).getDrawable());

		// A tap on a starter shows his card; a paid upgrade raises his shooting.
		Play.tap(club.findViewById(R.id.clubRadioButton1));
		FootballerInfoDialog card = showing(FootballerInfoDialog.class);
		assertNotNull(((ImageView) card.findViewById(R.id.footerPersonPhoto)).getDrawable());
		int money = GameSave.getPoints();
		int shooting = GameSave.getValue((byte) 0, keeper, 4);
		Play.tap(card.findViewById(R.id.footerShootButton));
		assertTrue(GameSave.getPoints() < money);
		assertEquals(shooting + 1, GameSave.getValue((byte) 0, keeper, 4));
		Play.tap(card.findViewById(R.id.footerBack));

		// The club heals the whole team for the price it asks.
		money = GameSave.getPoints();
		int price = GameSave.computeTotalCost();
		Play.tap(club.findViewById(R.id.clubTotalEnergy));
		Play.tap(showing(PromptDialog.class).findViewById(R.id.tipButtonL));
		assertTrue(GameSave.allHealed());
		assertEquals(money - price, GameSave.getPoints());

		// A finger on the last sort tab sorts the squad by speed, the fastest first.
		tapAt(club, club.findViewById(R.id.orderSpeed));
		assertEquals(String.valueOf(GameSave.getTeamStats((byte) 4, (byte) 0)[0]),
				shownNumber((TextView) grid.getChildAt(0).findViewById(R.id.playersAdjustValue)));
	}

	@Test
	public void marketRefusesAPlayerThePlayerCannotPayForSellsOneHeCanAndListsAllPlayers() {
		continueGame(3);
		Play.tap(activity.findViewById(R.id.cityMarket));
		MarketDialog market = showing(MarketDialog.class);
		AdapterView<?> grid = (AdapterView<?>) market.findViewById(R.id.marketGridView);
		assertEquals(2, grid.getCount());
		int money = GameSave.getPoints();
		// The player chooses 12, then sorts by shooting: 10 comes first and is the one Buy asks for.
		tapItem(grid, place(1, 12));
		Play.tap(market.findViewById(R.id.marketShootView));
		tapAt(market, market.findViewById(R.id.marketBuyView));
		PromptDialog refused = showing(PromptDialog.class);
		assertEquals(GameData.tipsTexts[6], ((TextView) refused.findViewById(R.id.tipsContent)).getText().toString());
		assertEquals(money, GameSave.getPoints());
		assertTrue(GameSave.indexOfValue((byte) 1, 10) != -1);
		Play.tap(refused.findViewById(R.id.tipsButtonR));

		// Sorted by grade again, 12 is first and shown with his price.
		Play.tap(market.findViewById(R.id.marketLevelView));
		assertEquals(String.valueOf(GameData.priceInfo[1][0]), shownNumber((TextView) market.findViewById(R.id.marketPersonPriceText)));
		tapAt(market, market.findViewById(R.id.marketBuyView));
		assertEquals(money - GameData.priceInfo[1][0], GameSave.getPoints());
		assertTrue(GameSave.indexOfValue((byte) 0, 12) != -1);
		assertEquals(-1, GameSave.indexOfValue((byte) 1, 12));
		assertEquals(1, grid.getCount());

		// The member list has a card for every player but the all-stars of the first match.
		Play.tap(market.findViewById(R.id.marketLookMemberList));
		AdapterView<?> members = (AdapterView<?>) showing(MemberListDialog.class).findViewById(R.id.memberListView);
		assertEquals(GameData.getPersonCount() - 5, members.getAdapter().getCount());
		assertNotNull(((ImageView) members.getChildAt(0).findViewById(R.id.marketPhotoView)).getDrawable());
		String team = ((TextView) members.getChildAt(0).findViewById(R.id.memberListGetPersonTeam)).getText().toString();
		assertFalse(team, team.endsWith("队队"));
	}

	@Test
	public void stockroomStartsATrainingMatchAgainstAnUnlockedTeamOnly() {
		continueGame(3);
		Play.tap(activity.findViewById(R.id.cityStockroom));
		ItemDialog training = showing(ItemDialog.class);
		AdapterView<?> teams = (AdapterView<?>) training.findViewById(R.id.trainListView);
		// The friendly and the challenge of the first city are won; the league teams are still locked.
		assertEquals(5, teams.getCount());
		tapItem(teams, 2);
		PromptDialog locked = showing(PromptDialog.class);
		assertEquals(GameData.tipsTexts[16], ((TextView) locked.findViewById(R.id.tipsContent)).getText().toString());
		Play.tap(locked.findViewById(R.id.tipButtonL));

		tapItem(teams, 1);
		PromptDialog start = showing(PromptDialog.class);
		assertEquals(GameData.tipsTexts[69], ((TextView) start.findViewById(R.id.tipsContent)).getText().toString());
		Play.tap(start.findViewById(R.id.tipButtonL));
		Play.waitFor(R.layout.game);
		assertEquals(2, GameSave.level);
		assertFalse(GameSave.isNormalMode());
	}

	@Test
	public void racetrackShowsTheLeagueItsTableAndThePreMatchComparison() {
		continueGame(3);
		Play.tap(activity.findViewById(R.id.cityRacetrack));
		LeagueMatchDialog league = showing(LeagueMatchDialog.class);
		assertEquals(3, ((AdapterView<?>) league.findViewById(R.id.leagueMatchListView)).getCount());
		Play.tap(league.findViewById(R.id.lookIntegral));
		IntegralDialog table = showing(IntegralDialog.class);
		// The player's club and the three teams of the league.
		assertEquals(4, ((AdapterView<?>) table.findViewById(R.id.integralListView)).getCount());
		Play.tap(table.findViewById(R.id.integralBack));
		assertFalse(table.isShowing());

		Play.tap(league.findViewById(R.id.startMatch));
		ContrastDialog comparison = showing(ContrastDialog.class);
		assertFalse(league.isShowing());
		assertNotNull(((ImageView) comparison.findViewById(R.id.contrastLeftTeamIcon)).getDrawable());
		assertNotNull(((ImageView) comparison.findViewById(R.id.contrastRightTeamIcon)).getDrawable());
		Play.tap(comparison.findViewById(R.id.contrastStart));
		Play.waitFor(R.layout.game);
		assertEquals(3, GameSave.opponentTeam);
	}

	@Test
	public void racetrackShowsAPlayerOfTheNextOpponentWithThatTeamsStrength() {
		saveFirstCity(3);
		// Both legs against the first team of the league are played; the second team is next.
		GameSave.grid[0][0] = 0;
		GameSave.grid[0][1] = 0;
		GameSave.row = 1;
		continueSavedGame();
		waitForScriptEnd();
		Play.tap(activity.findViewById(R.id.cityRacetrack));
		Play.tap(showing(LeagueMatchDialog.class).findViewById(R.id.leaguePerson0));
		assertNotNull(showing(FootballerInfoDialog.class));
		assertEquals(GameSave.listAvailable(GameData.getCupLeagueInfo((byte) 0)[1]).get(0), GameSave.getValue((byte) 2, 0, 0));
		assertEquals(GameData.getMatchAttribute(GameSave.level + 1, (byte) 2), GameSave.getValue((byte) 2, 0, 1));
	}

	@Test
	public void shopOpensWithItsGoods() {
		continueGame(3);
		Play.tap(activity.findViewById(R.id.cityShop));
		ShopDialog shop = showing(ShopDialog.class);
		AdapterView<?> goods = (AdapterView<?>) shop.findViewById(R.id.shopGridView);
		// Every product but the last, the story's full-version unlock.
		assertEquals(GameData.payGoodsInfo.length - 1, goods.getCount());
		assertTrue(goods.getChildCount() > 0);
	}

	@Test
	public void systemMenuShowsAchievementsSettingsAndHelpPages() {
		continueGame(3);
		Play.tap(activity.findViewById(R.id.cityMenu));
		MenuDialog menu = showing(MenuDialog.class);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cityMenu).getVisibility());
		backThenCancel(menu);

		Play.tap(menu.findViewById(R.id.menu1));
		AchievementDialog achievements = showing(AchievementDialog.class);
		assertEquals(GameData.achieveInfo.length,
				((AdapterView<?>) achievements.findViewById(R.id.achievetListView)).getCount());
		Play.tap(achievements.findViewById(R.id.archieveBack));
		assertFalse(achievements.isShowing());

		Play.tap(menu.findViewById(R.id.menu2));
		OperationDialog settings = showing(OperationDialog.class);
		SeekBar effects = (SeekBar) settings.findViewById(R.id.ssb1);
		int x = effects.getPaddingLeft() + (effects.getWidth() - effects.getPaddingLeft() - effects.getPaddingRight()) * 3 / 4;
		int y = effects.getHeight() / 2;
		effects.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		effects.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
		assertEquals(75, effects.getProgress());
		assertEquals(75, (int) GameAudio.getEffectVolume());
		Play.tap(settings.findViewById(R.id.operationBack));

		// Help opens at its fourth page.
		Play.tap(menu.findViewById(R.id.menu3));
		HelpDialog help = showing(HelpDialog.class);
		AdapterView<?> pages = (AdapterView<?>) help.findViewById(R.id.helpListView);
		View fourth = pages.getAdapter().getView(3, null, pages);
		assertSame(picture(fourth.findViewById(R.id.helpBaseIcon)), picture(pages.getChildAt(0).findViewById(R.id.helpBaseIcon)));
		Play.tap(help.findViewById(R.id.helpBack));
		Play.tap(menu.findViewById(R.id.menuBack));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cityMenu).getVisibility());
	}

	@Test
	public void quitFromTheSystemMenuSavesAndReturnsToTheMainMenu() {
		continueGame(3);
		// The achievement rewards just paid in the city are not in the save yet.
		int money = GameSave.getPoints();
		Play.tap(activity.findViewById(R.id.cityMenu));
		Play.tap(showing(MenuDialog.class).findViewById(R.id.menu4));
		PromptDialog quit = showing(PromptDialog.class);
		assertEquals(GameData.tipsTexts[11], ((TextView) quit.findViewById(R.id.tipsContent)).getText().toString());
		Play.tap(quit.findViewById(R.id.tipButtonL));
		Play.waitFor(R.layout.menu);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.menuContinue).getVisibility());
		// The main menu has read the save again.
		assertEquals(money, GameSave.getPoints());
	}

	@Test
	public void storyDialogueOfTheFirstVisitShowsItsLinesInTurnAndCloses() {
		startGame(1);
		continueSavedGame();
		TextView text = (TextView) waitForView(R.id.dialogText);
		View dialogue = activity.findViewById(R.id.cityDialogLayout);
		for (int line = 0; line < GameData.mapStrings[0].length; line++) {
			assertEquals(GameData.mapStrings[0][line].trim(), text.getText().toString());
			// The speaker's portrait shows on the side of the line.
			int side = GameData.mapBytes[0][line * 4 + 1];
			assertNotNull(((ImageView) activity.findViewById(side == 0 ? R.id.dialogImg0 : R.id.dialogImg1)).getDrawable());
			Play.idle(1600);
			Play.tap(dialogue);
		}
		assertEquals(View.INVISIBLE, dialogue.getVisibility());
	}

	@Test
	public void cityScriptOfTheLeagueStepRecruitsAndOpensTheOtherBuildings() {
		startGame(3);
		// What the first two city visits opened: the city, the racetrack, the club and shop, pay offers.
		GameSave.setCounter(35, 1);
		for (int building = 46; building <= 48; building++)
			GameSave.setCounter(building, 1);
		GameSave.setCounter(40, 2);
		continueSavedGame();
		waitForView(R.id.dialogText);
		assertEquals(3, GameSave.getCounter(40));
		for (int building = 49; building <= 51; building++)
			assertEquals(1, GameSave.getCounter(building));
		assertTrue(GameSave.indexOfValue((byte) 0, 11) != -1);
		assertTrue(GameSave.indexOfValue((byte) 1, 12) != -1);
	}

	@Test
	public void aTipAndTheScriptEndPostedInOneTickAreBothCarriedOut() throws Exception {
		continueGame(3);
		Field loop = MainActivity.class.getDeclaredField("gameLoop"), screen = GameEngine.class.getDeclaredField("cityScreen");
		loop.setAccessible(true);
		screen.setAccessible(true);
		final CityMenuScreen city = (CityMenuScreen) screen.get(loop.get(activity));
		// The loop thread shows a tip and ends its script before the UI thread runs.
		Thread tick = new Thread(() -> {
			city.applyPath(0, new int[] { 6, 16 });
			city.markCell(0, (byte) 1);
		});
		tick.start();
		tick.join();
		Play.idle(100);
		PromptDialog tip = showing(PromptDialog.class);
		assertEquals(GameData.tipsTexts[16], ((TextView) tip.findViewById(R.id.tipsContent)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.cityMenu).getVisibility());
	}

	@Test
	public void tutorialTipOfTheFirstVisitLeadsToTheRacetracksMatchPreview() {
		startGame(1);
		continueSavedGame();
		skipDialogue();
		TextView tip = (TextView) waitForView(R.id.tipText);
		assertEquals(GameData.teachTexts[GameData.teachInfo[0][3]], tip.getText().toString());
		assertEquals(1, GameSave.getTeachFlag(0));
		Play.tap(activity.findViewById(R.id.tipFinger));
		assertEquals(GameData.teachTexts[GameData.teachInfo[0][7]], tip.getText().toString());
		assertLiesOn(activity.findViewById(R.id.tipFinger), activity.findViewById(R.id.cityRacetrack));
		Play.tap(activity.findViewById(R.id.tipFinger));
		ContrastDialog preview = showing(ContrastDialog.class);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.cityAbsolute).getVisibility());
		// The preview goes on with a tip of its own, to its start button.
		assertEquals(GameData.teachTexts[GameData.teachInfo[19][3]],
				((TextView) preview.findViewById(R.id.tipText)).getText().toString());
	}

	@Test
	public void previewTutorialPutsEachFingerOnTheControlItsStepWorks() {
		// The first visit's tip leads to the preview; with its first tutorial (and the player
		// card's) taught, the next points at the own player, the opponent, then the start.
		startGame(2);
		GameSave.markTaught(19);
		GameSave.markTaught(21);
		continueSavedGame();
		skipDialogue();
		Play.tap(waitForView(R.id.tipFinger));
		Play.tap(activity.findViewById(R.id.tipFinger));
		ContrastDialog preview = showing(ContrastDialog.class);
		View finger = preview.findViewById(R.id.tipFinger);
		assertTouches(preview, preview.findViewById(R.id.contrastLeftMember1));
		Play.tap(finger);
		Play.tap(showing(FootballerInfoDialog.class).findViewById(R.id.footerBack));
		assertTouches(preview, preview.findViewById(R.id.contrastRightMember1));
		Play.tap(finger);
		Play.tap(showing(FootballerInfoDialog.class).findViewById(R.id.footerBack));
		assertTouches(preview, preview.findViewById(R.id.contrastStart));
		Play.tap(finger);
		Play.waitFor(R.layout.game);
	}

	@Test
	public void leagueTitleShowsItsRewardBeforeTheStoryGoesOn() {
		continueGame(6);
		RewardDialog reward = waitForDialog(RewardDialog.class);
		backThenCancel(reward);
		assertEquals(String.valueOf(GameData.initInfo[29][0] * 10000), shownNumber((TextView) reward.findViewById(R.id.rewardMoneyText)));
		Play.tap(reward.findViewById(R.id.rewardBack));
		assertFalse(reward.isShowing());
		TextView text = (TextView) waitForView(R.id.dialogText);
		assertEquals(GameData.mapStrings[3][0].trim(), text.getText().toString());
	}

	@Test
	public void storyGateSendsAnUnpaidPlayerBackAndOpensTheNextCityWhenPaid() {
		continueGame(6);
		SmsPayDialog gate = reachTheStoryGate();
		assertEquals(GameData.smsTipsTexts[6], ((TextView) gate.findViewById(R.id.qqsmsContent)).getText().toString());
		backThenCancel(gate);
		Play.tap(gate.findViewById(R.id.qqsmsOk));
		Play.tap(gate.findViewById(R.id.qqsmsOk));
		Play.waitFor(R.layout.menu);
		assertEquals(3, GameSave.getCounter(40));
		assertEquals(0, GameSave.getCounter(36));

		Play.tap(activity.findViewById(R.id.menuContinue));
		Play.waitFor(R.layout.city);
		passTheStoryGate();
		// The subway tip leads to the map, whose own tip takes the player to the new city.
		TextView tip = (TextView) waitForView(R.id.tipText);
		assertEquals(4, GameSave.getCounter(40));
		assertEquals(1, GameSave.getCounter(36));
		assertEquals(GameData.teachTexts[GameData.teachInfo[3][3]], tip.getText().toString());
		assertLiesOn(activity.findViewById(R.id.tipFinger), activity.findViewById(R.id.citySubwayStation));
		Play.tap(activity.findViewById(R.id.tipFinger));
		FacilityDialog map = showing(FacilityDialog.class);
		assertTouches(map, map.findViewById(R.id.bigMapImageView2));
		Play.tap(map.findViewById(R.id.tipFinger));
		assertFalse(map.isShowing());
		Play.waitFor(R.layout.city);
		assertEquals(1, GameSave.getCounter(0));
		TextView text = (TextView) waitForView(R.id.dialogText);
		assertEquals(GameData.mapStrings[0][0].trim(), text.getText().toString());
		assertEquals(5, GameSave.getCounter(40));
	}

	@Test
	public void afterTheStoryTheRacetrackOffersMoreCupsHeldInTheirOwnCity() {
		continueGame(6);
		passTheStoryGate();
		waitForView(R.id.tipText);
		Play.tap(activity.findViewById(R.id.tipFinger));
		Play.tap(showing(FacilityDialog.class).findViewById(R.id.tipFinger));
		Play.waitFor(R.layout.city);
		skipDialogue();
		waitForScriptEnd();
		// The matches of the other three cities are won.
		while (GameSave.level < GameData.initInfo[32][0])
			GameSave.advanceStep((byte) 0);

		// The task of the system menu names the first cup and its city.
		Play.tap(activity.findViewById(R.id.cityMenu));
		MenuDialog menu = showing(MenuDialog.class);
		Play.tap(menu.findViewById(R.id.menu0));
		String task = ((TextView) showing(TaskDialog.class).findViewById(R.id.taskTextView)).getText().toString();
		assertTrue(task, task.contains(GameData.cityNameTexts[0]) && task.contains(GameData.matchTipTexts[7]));
		Play.tap(showing(TaskDialog.class).findViewById(R.id.taskBack));
		Play.tap(menu.findViewById(R.id.menuBack));

		Play.tap(activity.findViewById(R.id.cityRacetrack));
		MoreCupDialog cups = showing(MoreCupDialog.class);
		tapItem((AdapterView<?>) cups.findViewById(R.id.moreCupListView), 0);
		PromptDialog elsewhere = showing(PromptDialog.class);
		assertEquals(GameData.tipsTexts[75], ((TextView) elsewhere.findViewById(R.id.tipsContent)).getText().toString());
		Play.tap(elsewhere.findViewById(R.id.tipButtonL));
		Play.tap(cups.findViewById(R.id.moreCupBack));
		assertFalse(cups.isShowing());

		// The subway takes the player back to the first city, where the first cup is held.
		Play.tap(activity.findViewById(R.id.citySubwayStation));
		Play.tap(showing(FacilityDialog.class).findViewById(R.id.bigMapImageView1));
		Play.waitFor(R.layout.city);
		assertEquals(0, GameSave.getCounter(0));
		waitForScriptEnd();
		Play.tap(activity.findViewById(R.id.cityRacetrack));
		tapItem((AdapterView<?>) showing(MoreCupDialog.class).findViewById(R.id.moreCupListView), 0);
		LookResultDialog bracket = showing(LookResultDialog.class);
		assertEquals(String.valueOf(GameData.initInfo[29][7] * 10000),
				shownNumber((TextView) bracket.findViewById(R.id.lookResultAwardMoney)));
		assertEquals(GameSave.myTeam, GameSave.teamPicks[0][0]);
		Play.tap(bracket.findViewById(R.id.startMatch));
		assertNotNull(showing(ContrastDialog.class));
		assertEquals(GameData.cupLeagueInfo[7][0], GameSave.opponentTeam);
	}

	/** Closes the league prize and skips the dialogue that follow the league title, up to the pay gate. */
	private SmsPayDialog reachTheStoryGate() {
		Play.tap(waitForDialog(RewardDialog.class).findViewById(R.id.rewardBack));
		skipDialogue();
		return waitForDialog(SmsPayDialog.class);
	}

	/** Pays the story gate, through the pay stand-in told to answer paid. */
	private void passTheStoryGate() {
		SmsPayDialog gate = reachTheStoryGate();
		ActivitySuperPaySDK.answerPaid = true;
		Play.tap(gate.findViewById(R.id.qqsmsOk));
		Play.tap(gate.findViewById(R.id.qqsmsOk));
		assertFalse(gate.isShowing());
	}

	/** Presses the device's Back key on the dialog: the exit dialog asks, and its Cancel goes back to the dialog. */
	private void backThenCancel(Dialog dialog) {
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.noticeDialog.isShowing());
		((AlertDialog) activity.noticeDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Play.idle(100);
		assertFalse(activity.noticeDialog.isShowing());
		assertTrue(dialog.isShowing());
	}

	/** Skips the story dialogue once it shows and its opening pause is over. */
	private void skipDialogue() {
		waitForView(R.id.dialogText);
		Play.idle(1600);
		Play.tap(activity.findViewById(R.id.dialogSkip));
	}

	/** Waits until the city script is over (the menu button is back) and answers the prompts it leaves. */
	private void waitForScriptEnd() {
		waitForView(R.id.cityMenu);
		Play.idle(500);
		Play.closePrompts();
	}

	/** Starts the game and plays the story (as won matches) up to the given level. */
	private void startGame(int level) {
		activity = Play.start();
		GameSave.initNewGame();
		while (GameSave.level < level)
			GameSave.advanceStep((byte) 0);
	}

	/** Saves, restarts the game and continues the save from the main menu into the city. */
	private void continueSavedGame() {
		GameSave.saveAll();
		Play.stop();
		activity = Play.start();
		Play.tap(activity.findViewById(R.id.menuContinue));
		Play.waitFor(R.layout.city);
	}

	/**
	 * A save at the given story level with every building of the first city open, as its city
	 * scripts leave it (the recruit, the player put on the market, the tips shown).
	 */
	private void saveFirstCity(int level) {
		startGame(level);
		GameSave.setCounter(35, 1);
		for (int building = 46; building <= 51; building++)
			GameSave.setCounter(building, 1);
		GameSave.markVisited(11);
		GameSave.setRating(11);
		GameSave.addEntry((byte) 0, GameSave.makeEntry(11, 0, 0, 100, 0, 0, 0, 0));
		GameSave.setOrAddStat((byte) 10, GameSave.countEntries((byte) 0));
		GameSave.markVisited(12);
		GameSave.addEntry((byte) 1, GameSave.makeEntry(12, 5, 0, 100, 0, 0, 0, 0));
		// The five-star player offered after the first match and turned down goes to the market too.
		GameSave.addEntry((byte) 1, GameSave.makeEntry(10, 5, 0, 100, 0, 0, 0, 0));
		GameSave.setCounter(40, 3);
		for (int flag = 0; flag <= 23; flag++)
			GameSave.markTaught(flag);
		GameSave.markTaught(26);
	}

	/** That save of the first city, continued into the city. */
	private void continueGame(int level) {
		saveFirstCity(level);
		continueSavedGame();
		waitForScriptEnd();
	}

	/** Lets the game run until a dialog of the class shows. */
	private static <T extends Dialog> T waitForDialog(Class<T> type) {
		long end = System.currentTimeMillis() + 10000;
		T dialog;
		while ((dialog = newest(type)) == null) {
			assertTrue(type.getSimpleName() + " not shown", System.currentTimeMillis() < end);
			Play.idle(50);
		}
		return dialog;
	}

	private static Bitmap picture(View image) {
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	/** The number a text of digit pictures shows. */
	private static String shownNumber(TextView text) {
		StringBuilder digits = new StringBuilder();
		Spanned shown = (Spanned) text.getText();
		for (ImageSpan digit : shown.getSpans(0, shown.length(), ImageSpan.class)) {
			String source = digit.getSource();
			digits.append(source.substring(source.lastIndexOf('/') + 1, source.length() - ".png".length()));
		}
		return digits.toString();
	}

	/** Lets the game run until the view is in the activity and shown. */
	private View waitForView(int id) {
		long end = System.currentTimeMillis() + 10000;
		View view;
		while ((view = activity.findViewById(id)) == null || !view.isShown()) {
			assertTrue("view not shown", System.currentTimeMillis() < end);
			Play.idle(50);
		}
		return view;
	}

	/** The newest dialog of the given class that is showing, or null. */
	private static <T extends Dialog> T newest(Class<T> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--)
			if (type.isInstance(shown.get(i)) && shown.get(i).isShowing())
				return type.cast(shown.get(i));
		return null;
	}

	private static <T extends Dialog> T showing(Class<T> type) {
		T dialog = newest(type);
		assertNotNull(type.getSimpleName() + " not showing", dialog);
		return dialog;
	}

	/** The place of the person in a list of the squad (0) or the market (1), sorted by grade as shown. */
	private static int place(int list, int person) {
		int[] pairs = GameSave.getTeamStats((byte) 0, (byte) list);
		for (int i = 0; i < pairs.length >> 1; i++)
			if (pairs[(i << 1) + 1] == person)
				return i;
		return -1;
	}

	private static int[] centreInWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		at[0] += view.getWidth() / 2;
		at[1] += view.getHeight() / 2;
		return at;
	}

	/** A finger's tap at the view's place on the dialog's window: it reaches what lies there. */
	private static void tapAt(Dialog dialog, View view) {
		int[] at = centreInWindow(view);
		dialog.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, at[0], at[1]));
		dialog.dispatchTouchEvent(event(MotionEvent.ACTION_UP, at[0], at[1]));
		Play.idle(100);
	}

	/** The view lies wholly within the other on the screen, as the tutorial's finger on the building it names. */
	private static void assertLiesOn(View view, View under) {
		int[] at = new int[2], on = new int[2];
		view.getLocationInWindow(at);
		under.getLocationInWindow(on);
		assertTrue(at[0] >= on[0] && at[1] >= on[1] && at[0] + view.getWidth() <= on[0] + under.getWidth()
				&& at[1] + view.getHeight() <= on[1] + under.getHeight());
	}

	/** The tip's finger touches the control, within a few pixels, and it and its text lie wholly on the screen. */
	private static void assertTouches(Dialog dialog, View control) {
		int[] at = new int[2], on = new int[2], text = new int[2];
		View finger = dialog.findViewById(R.id.tipFinger), tip = dialog.findViewById(R.id.tipText);
		View screen = dialog.getWindow().getDecorView();
		finger.getLocationInWindow(at);
		control.getLocationInWindow(on);
		tip.getLocationInWindow(text);
		assertTrue(at[0] <= on[0] + control.getWidth() + 3 && on[0] <= at[0] + finger.getWidth() + 3
				&& at[1] <= on[1] + control.getHeight() + 3 && on[1] <= at[1] + finger.getHeight() + 3);
		assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + finger.getWidth() <= screen.getWidth() && at[1] + finger.getHeight() <= screen.getHeight());
		assertTrue(text[0] >= 0 && text[1] >= 0 && text[0] + tip.getWidth() <= screen.getWidth() && text[1] + tip.getHeight() <= screen.getHeight());
	}

	private static MotionEvent event(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** Taps the item of the list at the position: the list reports the click of that item. */
	private static void tapItem(AdapterView<?> list, int position) {
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		assertNotNull("item " + position + " not shown", child);
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
		Play.idle(100);
	}

	/** Holds a finger on the child of the list until the long press fires. */
	private static void longPress(ViewGroup list, View child) {
		int x = child.getLeft() + child.getWidth() / 2, y = child.getTop() + child.getHeight() / 2;
		list.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, x, y));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		Play.idle(100);
	}
}
