package com.galvelor.footBall;

/**
 * State of a purchase as the store reports it; PurchaseDatabase stores it by its ordinal.
 */
public enum PurchaseState {
	PURCHASED,
	CANCELED,
	REFUNDED
}
