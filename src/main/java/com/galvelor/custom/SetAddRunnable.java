/*
 * Runnable that, when run, adds every element of the set given at construction to the activity's
 * selectedIds.
 */
package com.galvelor.custom;

import java.util.Set;

final class SetAddRunnable implements Runnable {
    private MyActivity activity;
    private final Set items;

    SetAddRunnable(MyActivity activity, Set items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void run() {
        activity.selectedIds.addAll(items);
    }
}
