/*
 * Runnable that calls the activity's refresh method each time it runs.
 */
package com.galvelor.custom;

final class RefreshRunnable implements Runnable {
    private MyActivity activity;

    RefreshRunnable(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refresh();
    }
}
