/*
 * Listens for purchase state changes, logs each one through the activity's static helper, and adds
 * the item id of each purchased item to the activity's selectedIds.
 */
package com.galvelor.custom;

import android.util.Log;

import com.galvelor.footBall.PurchaseListener;
import com.galvelor.footBall.PurchaseState;

final class BillingListener extends PurchaseListener {
    private MyActivity activity;

    BillingListener(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchaseStateChange(PurchaseState purchaseState, String itemId, String orderId) {
        Log.i("Billing", "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
        // With an order id, the logged text is the state, a new line, a tab and the order id;
        // without one, only the state is logged.
        if (orderId == null) {
            MyActivity.logPurchaseState(itemId, purchaseState.toString());
        } else {
            MyActivity.logPurchaseState(itemId, new StringBuilder(String.valueOf(purchaseState)).append(
                    "\n\t").append(orderId).toString());
        }
        // Any other state is only logged and leaves selectedIds unchanged.
        if (purchaseState == PurchaseState.PURCHASED) {
            this.activity.selectedIds.add(itemId);
        }
    }
}
