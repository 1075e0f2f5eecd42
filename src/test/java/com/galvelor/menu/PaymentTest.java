/*
 * Enters the city from a prepared save, opens the shop and buys items through the SMS pay dialog.
 * The static flag ActivitySuperPaySDK.answerPaid decides whether a payment succeeds. The first
 * test checks points, messageFlags and the saved stores for a money item; the second checks that a
 * one-time player joins the squad once. Two further tests check that BillingService stops itself
 * on a confirm notice and that InstallManager copies an asset into the app's files.
 */
package com.galvelor.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.galvelor.GameTestRunner;
import com.galvelor.Play;
import com.galvelor.city.GameData;
import com.galvelor.city.GameSave;
import com.galvelor.footBall.BillingService;
import com.galvelor.footBall.MainActivity;
import com.galvelor.footBall.R;

import cwa.zy.superPaySdk.ActivitySuperPaySDK;
import cwa.zy.superPaySdk.install.InstallCallback;
import cwa.zy.superPaySdk.install.InstallManager;

import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "land")
public class PaymentTest {

	@After
	public void tearDown() {
		// answerPaid is static, so without this reset the next test's payments would succeed.
		ActivitySuperPaySDK.answerPaid = false;
		Play.stop();
	}

	/**
	 * A saved new game at the given level and city story step, with the club and shop open,
	 * continued into the city after a new start.
	 */
	private static MainActivity enterCity(int level, int step) {
		Play.start();
		GameSave.initNewGame();
		// advanceStep is called until GameSave.level reaches the requested level, as finishing
		// matches would do.
		while (GameSave.level < level) {
			GameSave.advanceStep((byte) 0);
		}
		GameSave.setCounter(40, step);
		GameSave.setCounter(47, 1);
		GameSave.saveAll();
		Play.stop();
		MainActivity activity = Play.start();
		// Continue reacts to ACTION_DOWN, while the city shop button below is touched with
		// ACTION_UP.
		touch(activity.findViewById(R.id.menuContinue), MotionEvent.ACTION_DOWN);
		Play.waitFor(R.layout.city);
		Play.idle(300);
		// Closes the prompts the city opens with, so the next getLatestDialog returns the shop.
		Play.closePrompts();
		return activity;
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 1, 1, 0);
		view.dispatchTouchEvent(event);
		// The event is recycled after dispatch, and the 100 ms idle gives the handlers time to run
		// their work.
		event.recycle();
		Play.idle(100);
	}

	/** Taps a shop item and returns the SMS pay dialog it opens. */
	private static SmsPayDialog tapItem(ShopDialog shop, int item) {
		GridView grid = (GridView) shop.findViewById(R.id.shopGridView);
		// performItemClick needs a view for the item, so the adapter builds one for that position,
		// and the position also serves as the id.
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
		Play.idle(100);
		return (SmsPayDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void shopPurchaseGrantsMoneyOnlyWhenPaidAndSavesIt() {
		MainActivity activity = enterCity(2, 2);
		touch(activity.findViewById(R.id.cityShop), MotionEvent.ACTION_UP);
		ShopDialog shop = (ShopDialog) ShadowDialog.getLatestDialog();
		int points = GameSave.getPoints();

		SmsPayDialog pay = tapItem(shop, 0);
		// With answerPaid false, the first OK grants nothing; the second OK closes the dialog,
		// still with no points and flag 0.
		touch(pay.findViewById(R.id.qqsmsOk), MotionEvent.ACTION_DOWN);
		assertEquals(points, GameSave.getPoints());
		assertEquals(0, GameSave.messageFlags[0]);
		touch(pay.findViewById(R.id.qqsmsOk), MotionEvent.ACTION_DOWN);
		assertFalse(pay.isShowing());
		assertEquals(points, GameSave.getPoints());
		assertEquals(0, GameSave.messageFlags[0]);

		ActivitySuperPaySDK.answerPaid = true;
		pay = tapItem(shop, 0);
		touch(pay.findViewById(R.id.qqsmsOk), MotionEvent.ACTION_DOWN);
		// A paid item adds its payGoodsInfo column 2 times 10000 to the points; for example, 5
		// there gives 50000.
		int paid = points + GameData.payGoodsInfo[0][2] * 10000;
		assertEquals(paid, GameSave.getPoints());
		assertEquals(1, GameSave.messageFlags[0]);
		touch(pay.findViewById(R.id.qqsmsOk), MotionEvent.ACTION_DOWN);
		assertFalse(pay.isShowing());
		// Closing the pay dialog leaves the shop open beneath it.
		assertTrue(shop.isShowing());
		assertEquals(paid, GameSave.getPoints());

		// What was saved comes back, once the game has stopped.
		Play.stop();
		// The flag is cleared in memory, so reading 1 back from loadMessages shows it came from
		// the stored messages.
		GameSave.messageFlags[0] = 0;
		GameSave.loadMessages("footballsms");
		assertEquals(1, GameSave.messageFlags[0]);
		// initNewGame resets the points, so the value checked next can only come from loadGame.
		GameSave.initNewGame();
		GameSave.loadGame("footBall");
		assertEquals(paid, GameSave.getPoints());
	}

	@Test
	public void paidFiveStarPlayerJoinsOnceAndIsThenMarkedOpen() {
		MainActivity activity = enterCity(2, 2);
		touch(activity.findViewById(R.id.cityShop), MotionEvent.ACTION_UP);
		ShopDialog shop = (ShopDialog) ShadowDialog.getLatestDialog();
		int squad = GameSave.countEntries((byte) 0);

		ActivitySuperPaySDK.answerPaid = true;
		SmsPayDialog pay = tapItem(shop, 5);
		touch(pay.findViewById(R.id.qqsmsOk), MotionEvent.ACTION_DOWN);
		assertEquals(squad + 1, GameSave.countEntries((byte) 0));
		// The new member is appended at index squad, and its column 0 holds item 5's payGoodsInfo
		// column 2.
		assertEquals(GameData.payGoodsInfo[5][2], GameSave.getValue((byte) 0, squad, 0));
		// Closes the prompts raised by the new member before the second OK.
		Play.closePrompts();
		touch(pay.findViewById(R.id.qqsmsOk), MotionEvent.ACTION_DOWN);
		assertFalse(pay.isShowing());

		GridView grid = (GridView) shop.findViewById(R.id.shopGridView);
		View item = grid.getAdapter().getView(5, null, grid);
		// After the purchase, oneTimeLayout has a background, and tapping the item again opens no
		// dialog and adds no member.
		assertTrue(item.findViewById(R.id.oneTimeLayout).getBackground() != null);
		int dialogs = ShadowDialog.getShownDialogs().size();
		grid.performItemClick(item, 5, 5);
		Play.idle(100);
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(squad + 1, GameSave.countEntries((byte) 0));
	}

	@Test
	public void storeNoticeAnsweredBillingUnavailableStopsTheServiceWithoutBindingAgain() {
		// A confirm-notification intent is started on BillingService; the test expects billing to
		// be unavailable.
		Intent confirm = new Intent("com.example.dungeons.CONFIRM_NOTIFICATION")
				.putExtra("notification_id", new String[] { "1" });
		BillingService service = Robolectric.buildService(BillingService.class, confirm).create()
				.startCommand(0, 7).get();
		// Running the main looper lets the posted replies arrive before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		// Exactly one bound connection means the service bound once and did not bind again after
		// the unavailable answer.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
	}

	@Test
	public void payInstallPackageIsCopiedFromTheAssetsIntoTheAppsFiles() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		InstallManager manager = InstallManager.getInstance();
		manager.setContext(context);
		// The callback methods are left empty; only the copied file is checked.
		manager.setCallback(new InstallCallback() {
			public void onVersionChecked(int installedVersion, int apkVersion) {
			}

			public void onInstalled() {
			}

			public void onError(String error) {
			}
		});
		// checkUpdate must copy the named asset byte for byte into the app's private files, which
		// getFileStreamPath locates.
		manager.checkUpdate("com.example.pay", "logo.png");
		assertArrayEquals(context.getAssets().open("logo.png").readAllBytes(),
				Files.readAllBytes(context.getFileStreamPath("logo.png").toPath()));
	}
}
