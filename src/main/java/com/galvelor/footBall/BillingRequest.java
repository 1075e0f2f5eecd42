package com.galvelor.footBall;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

/**
 * One request to the store's billing service. runRequest sends it at once when the service is
 * bound; otherwise it binds and queues the request, and onServiceConnected sends it then.
 */
abstract class BillingRequest {
	private final BillingService service;
	private final int startId;

	BillingRequest(BillingService service, int startId) {
		this.service = service;
		this.startId = startId;
	}

	final int getStartId() {
		return startId;
	}

	/**
	 * False only when the request could neither be sent nor queued for a bind.
	 */
	final boolean runRequest() {
		if (runIfConnected())
			return true;
		if (service.bindMarketService()) {
			BillingService.pendingRequests.add(this);
			return true;
		}
		return false;
	}

	/**
	 * Sends the request when the service is bound. A request the store gives an id to waits in
	 * sentRequests until the store's RESPONSE_CODE intent for that id arrives.
	 */
	final boolean runIfConnected() {
		if (BillingService.sService != null) {
			try {
				Bundle response = BillingService.sService.a(makeRequest());
				Log.i("BillingService", getClass().getSimpleName() + ": "
						+ BillingResult.fromCode(response.getInt("RESPONSE_CODE",
								BillingResult.RESULT_ERROR.ordinal())));
				long requestId = response.getLong("REQUEST_ID", -1L);
				if (requestId >= 0)
					BillingService.sentRequests.put(Long.valueOf(requestId), this);
				return true;
			} catch (RemoteException e) {
				// The service is gone; a false result makes the caller bind again.
				BillingService.sService = null;
			}
		}
		return false;
	}

	/**
	 * The request's fields common to every request; the subclass adds its own.
	 */
	final Bundle newRequest(String method) {
		Bundle request = new Bundle();
		request.putString("BILLING_REQUEST", method);
		request.putInt("API_VERSION", 1);
		request.putString("PACKAGE_NAME", service.getPackageName());
		return request;
	}

	abstract Bundle makeRequest();
}
