/*
 * Records one purchase off the calling thread. run() opens a PurchaseDatabase, stores the purchase
 * through updatePurchase, and closes the database. It then passes the stored result, with the
 * purchase details, to the registered purchase observer if one is set.
 */
package com.galvelor.footBall;

import android.content.Context;

final class PurchaseTask implements Runnable {
	private final String extra;
	private final PurchaseState item;
	private final String notificationId;
	private final String signedData;
	private final long time;
	private final Context context;

	PurchaseTask(Context context,
			String notificationId, String signedData, PurchaseState item, long time,
			String extra) {
		this.context = context;
		this.notificationId = notificationId;
		this.signedData = signedData;
		this.item = item;
		this.time = time;
		this.extra = extra;
	}

	public final void run() {
		PurchaseDatabase postPurchase = new PurchaseDatabase(context);
		
		int result = postPurchase.updatePurchase(notificationId, signedData, item, time, extra);
		
		postPurchase.close();
		
		// The null check and the call share the lock on ResponseHandler.class. With no observer,
		// the result is dropped after it is stored.
		synchronized (ResponseHandler.class) {
			if (ResponseHandler.purchaseObserver != null)
				ResponseHandler.purchaseObserver.postPurchaseStateChange(item, signedData, result, time, extra);
		}
	}
}
