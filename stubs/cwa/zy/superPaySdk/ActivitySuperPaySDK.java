package cwa.zy.superPaySdk;

import android.app.Activity;

/**
 * Stand-in for the SMS pay SDK's pay screen. No SMS can be sent here: every order is answered not
 * paid, by calling the order's listener back with a failed result. Only a test may set answerPaid,
 * to have orders answered paid.
 */
public final class ActivitySuperPaySDK {
	public static boolean answerPaid = false;

	public static void a(Activity activity, d order, String number) {
		order.listener.a(new b(order.goodsId, answerPaid, false));
	}
}
