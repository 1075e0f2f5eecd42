package com.galvelor.footBall;

import android.os.Bundle;

/**
 * Tells the store that the purchases with these notification ids have been stored.
 */
final class ConfirmNotifications extends BillingRequest {
	private final String[] notifyIds;

	ConfirmNotifications(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		this.notifyIds = notifyIds;
	}

	final Bundle makeRequest() {
		Bundle request = newRequest("CONFIRM_NOTIFICATIONS");
		request.putStringArray("NOTIFY_IDS", notifyIds);
		return request;
	}
}
