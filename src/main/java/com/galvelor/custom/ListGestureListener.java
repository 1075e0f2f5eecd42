/*
 * Turns gestures on the horizontal list view into list actions. A down stops any scrolling, and a
 * fling passes its horizontal velocity to the list. A scroll shifts the list's shared scroll
 * position and then requests a layout. A confirmed single tap is hit-tested against the visible
 * children so that the item listeners can be told which item was hit.
 */
package com.galvelor.custom;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
    private HorizontialListView listView;

    ListGestureListener(HorizontialListView listView) {
        this.listView = listView;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return listView.stopScrolling();
    }

    @Override
    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
        return listView.fling(velocityX);
    }

    @Override
    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        // The scroll offset is changed while holding the list view's monitor, so it does not
        // interleave with other code that locks the same object. Dragging left gives a positive
        // distanceX, which increases scrollPos.
        synchronized (listView) {
            listView.scrollPos += (int) distanceX;
        }
        listView.requestLayout();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        Rect bounds = new Rect();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View childView = listView.getChildAt(i);
            int left = childView.getLeft();
            int right = childView.getRight();
            int top = childView.getTop();
            int bottom = childView.getBottom();
            bounds.set(left, top, right, bottom);
            if (bounds.contains((int) event.getX(), (int) event.getY())) {
                if (listView.onItemClickListener != null) {
                    // Item positions start one past firstPosition. With firstPosition 4, the third
                    // child (i = 2) reports position 4 + 1 + 2 = 7.
                    int position = listView.firstPosition + 1 + i;
                    long id = listView.adapter.getItemId(position);
                    listView.onItemClickListener.onItemClick(listView, childView, position, id);
                }
                if (listView.onItemSelectedListener != null) {
                    int position = listView.firstPosition + 1 + i;
                    long id = listView.adapter.getItemId(position);
                    listView.onItemSelectedListener.onItemSelected(listView, childView, position, id);
                }
                // Only the first child whose bounds contain the tap is reported.
                break;
            }
        }
        // The tap is consumed even when it hits no child.
        return true;
    }
}
