/*
 * Binds to the store's billing service and handles the billing intents delivered to it. onStart
 * routes each intent by its action. Notification confirmations and purchase-information requests
 * become request objects. Purchase-state changes are verified, and each purchase is handed to a
 * PurchaseTask thread. Response codes are logged against the requests held in sentRequests.
 * Requests wait in the static pendingRequests queue until onServiceConnected stores the binder in
 * sService and runs them in order. Once the queue drains, the service stops itself using the
 * highest start id it processed.
 */
package com.galvelor.footBall;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 计费服务
 */
public class BillingService extends Service implements ServiceConnection {
	/**
	 * Holds requests still waiting for a connection, oldest first. onServiceConnected reads from
	 * the head and removes each request only after it runs.
	 */
	static LinkedList pendingRequests = new LinkedList();
	/**
	 * Maps a request id, as a Long, to its request. onStart removes the entry when that id's
	 * response code arrives.
	 */
	static HashMap sentRequests = new HashMap();
	/**
	 * Set on connect and cleared on disconnect, so null means there is no live binding.
	 */
	static com.b.a.a.b sService;

	private void handlePurchaseStateChanged(int startId,
			String signedData, String signature) {
		// A null list skips the whole batch, so no notification is confirmed for it.
		ArrayList purchases = PurchaseVerifier.verifyPurchase(signedData, signature);
		if (purchases != null) {
			ArrayList notificationIds = new ArrayList();
			for (Iterator localIterator = purchases.iterator(); localIterator
					.hasNext();) {
				PurchaseInfo info = (PurchaseInfo) localIterator.next();
				// A purchase without a notification id is still processed but is not confirmed.
				if (info.notificationId != null)
					notificationIds.add(info.notificationId);

				PurchaseState item = info.item;
				String signedData1 = info.signedData;
				String signature1 = info.signature;
				long time = info.time;
				String extra = info.extra;
				// Each purchase runs on its own thread, so database writes and observer calls
				// happen off this thread, in no fixed order.
				new Thread(new PurchaseTask(this,signature1,
						signedData1, item, time, extra)).start();
				
			}
			// All collected ids are confirmed in one request under the same startId.
			if (!notificationIds.isEmpty())
				confirmNotifications(startId,
						(String[]) notificationIds
								.toArray(new String[notificationIds.size()]));
		}
	}

	private boolean confirmNotifications(int paramInt, String[] paramArrayOfString) {
		// Returns whatever runRequest reports. The callers in this class ignore it.
		return new ConfirmNotifications(this, paramInt, paramArrayOfString).runRequest();
	}

	final boolean bindMarketService() {
		try {
			Log.i("BillingService", "binding to Market billing service");
			// Flag 1 is Context.BIND_AUTO_CREATE. A false result means the service is absent or
			// the bind was refused. The store's package makes the intent explicit, as binding needs.
			if (bindService(new Intent(
					"com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
					this, 1))
				return true;
			else {
				Log.e("BillingService", "Could not bind to service.");
				return false;
			}
		} catch (SecurityException s) {
			Log.e("BillingService", "Security exception: " + s);
		}
		return false;
	}


	public final void unbindMarketService() {
		try {
			// unbindService throws IllegalArgumentException when nothing is bound. Swallowing it
			// makes a repeated unbind harmless.
			unbindService(this);
			
		} catch (IllegalArgumentException e) {
		}
	}


	public IBinder onBind(Intent paramIntent) {
		// Returning null means no client can bind, so the service is driven only by start intents.
		return null;
	}

	public void onServiceConnected(ComponentName paramComponentName,
			IBinder paramIBinder) {
		Log.d("BillingService", "Billing service connected");
		sService = com.b.a.a.c.a(paramIBinder);
		// -1 means no request has run yet, in which case stopSelf is skipped when the queue is
		// empty.
		int startId = -1;
		while (true) {
			BillingRequest request = (BillingRequest) pendingRequests.peek();
			if (request == null) {
				if (startId >= 0) {
					Log.i("BillingService", "stopping service, startId: "
							+ startId);
					stopSelf(startId);
				}
				return;
			}

			// A request that still cannot run stays at the head of the queue. The service rebinds,
			// and the request is retried on the next connection.
			if (!request.runIfConnected()) {
				bindMarketService();
				return;
			}
			pendingRequests.remove();
			// Tracks the largest start id handled. stopSelf(startId) only stops the service if no
			// newer start has arrived, so later intents keep it alive.
			if (startId < request.getStartId()) {
				startId = request.getStartId();
			}

		}

	}

	public void onServiceDisconnected(ComponentName paramComponentName) {
		Log.w("BillingService", "Billing service disconnected");
		sService = null;
	}

	public void onStart(Intent intent, int startId) {
		String action = intent.getAction();
		Log.i("BillingService", "handleCommand() action: " + action);
		if ("com.example.dungeons.CONFIRM_NOTIFICATION".equals(action))
			confirmNotifications(startId, intent.getStringArrayExtra("notification_id"));
		else if ("com.example.dungeons.GET_PURCHASE_INFORMATION".equals(action))
		{
			String[] arrayOfString = new String[1];
			// The single notification id is wrapped in an array to match the request's
			// constructor.
			arrayOfString[0] = intent.getStringExtra("notification_id");
			new GetPurchaseInformation(this, startId, arrayOfString).runRequest();
		}
		else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action))
			handlePurchaseStateChanged(startId, intent.getStringExtra("inapp_signed_data"), 
					intent.getStringExtra("inapp_signature"));
		else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
			// Defaults to -1 when the extra is missing.
			long requestId = intent.getLongExtra("request_id", -1L);
			// If the code is missing, the default is RESULT_ERROR's ordinal, so fromCode yields
			// RESULT_ERROR.
			BillingResult result = BillingResult.fromCode(intent.getIntExtra("response_code", BillingResult.RESULT_ERROR.ordinal()));
			BillingRequest request = (BillingRequest)sentRequests.get(Long.valueOf(requestId));
			if (request != null)
				Log.d("BillingService", request.getClass().getSimpleName() + ": " + result);
			// The entry is removed whether or not it was found.
			sentRequests.remove(Long.valueOf(requestId));
		}
	}
}
