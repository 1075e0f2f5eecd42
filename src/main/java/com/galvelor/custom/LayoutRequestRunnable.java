/*
 * Runnable that makes the horizontal list view request a new layout each time it runs.
 */
package com.galvelor.custom;

final class LayoutRequestRunnable implements Runnable {
    private HorizontialListView listView;

    LayoutRequestRunnable(HorizontialListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.requestLayout();
    }
}
