package com.galvelor.footBall;

/**
 * Holds the one listener told of stored purchases. PurchaseTask reads it under the same class
 * lock that register takes.
 */
public final class ResponseHandler {
	static PurchaseListener purchaseObserver;

	public static synchronized void register(PurchaseListener listener) {
		purchaseObserver = listener;
	}
}
