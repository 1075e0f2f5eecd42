package com.galvelor.footBall;

import android.os.Handler;
import android.os.Looper;

/**
 * Told of each stored purchase. PurchaseTask calls postPurchaseStateChange on its own thread;
 * onPurchaseStateChange then runs on the UI thread.
 */
public abstract class PurchaseListener {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId, String orderId);

	final void postPurchaseStateChange(final PurchaseState purchaseState, final String itemId,
			int count, long time, final String extra) {
		handler.post(new Runnable() {
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, extra);
			}
		});
	}
}
