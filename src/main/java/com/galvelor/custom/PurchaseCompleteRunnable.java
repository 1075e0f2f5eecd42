/*
 * Completes a purchase when run while the activity holds a callback. It saves all game data,
 * refreshes the callback, shows a prompt that joins two string resources with the activity's last
 * money delta, and clears the callback.
 */
package com.galvelor.custom;

import com.galvelor.city.GameSave;
import com.galvelor.footBall.R;
import com.galvelor.game.view.Util;

final class PurchaseCompleteRunnable implements Runnable {
    private MyActivity activity;

    PurchaseCompleteRunnable(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.callback != null) {
            GameSave.saveAll();
            activity.callback.refresh();
            String s2 = activity.getString(R.string.get);
            String s1 = activity.getString(R.string.yuan);
            String msg = new StringBuilder(String.valueOf(s2)).append(s1)
                    .append(activity.lastMoneyDelta).toString();
            Util.showPrompt(MyActivity.instance, null, (byte) 87, msg, null);
            // With the callback cleared, later runs do nothing until a new one is set.
            activity.callback = null;
        }
    }
}
