package com.galvelor.footBall;

import java.util.ArrayList;

/**
 * Checks the store's signed purchase data before anything is stored or confirmed.
 */
final class PurchaseVerifier {
	/**
	 * No public key of the store ships with the game, so no signature can be checked and no
	 * purchase is trusted: the result is always null, and BillingService stores and confirms
	 * nothing.
	 */
	static ArrayList verifyPurchase(String signedData, String signature) {
		return null;
	}
}
