package com.galvelor.footBall;

import android.os.Bundle;

import java.security.SecureRandom;

/**
 * Asks the store for the purchases behind these notification ids. The answer comes back as a
 * PURCHASE_STATE_CHANGED intent; the fresh nonce ties it to this request.
 */
final class GetPurchaseInformation extends BillingRequest {
	private final String[] notifyIds;

	GetPurchaseInformation(BillingService service, int startId, String[] notifyIds) {
		super(service, startId);
		this.notifyIds = notifyIds;
	}

	final Bundle makeRequest() {
		Bundle request = newRequest("GET_PURCHASE_INFORMATION");
		request.putLong("NONCE", new SecureRandom().nextLong());
		request.putStringArray("NOTIFY_IDS", notifyIds);
		return request;
	}
}
