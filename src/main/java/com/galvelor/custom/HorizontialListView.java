package com.galvelor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * A list laid out left to right, scrolled by dragging and flinging. Only the children that show are
 * kept; child i is adapter position firstPosition + 1 + i.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
    ListAdapter adapter;
    /** Position just left of the first child; -1 while position 0 is the first child. */
    int firstPosition = -1;
    /** Scroll offset asked for by the gestures, in pixels from the start of the list. */
    int scrollPos;
    OnItemClickListener onItemClickListener;
    OnItemSelectedListener onItemSelectedListener;
    /** Scroll offset of the current layout. */
    private int layoutPos;
    /** Left edge of the first child. */
    private int leftEdge;
    /** Largest offset; known once the last item has been laid out. */
    private int maxPos = Integer.MAX_VALUE;
    /** Position to show first at the next layout; -1 for none. */
    private int selection = -1;
    private Scroller scroller;
    private GestureDetector gestureDetector;

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new ListGestureListener(this));
    }

    public void setListAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        firstPosition = -1;
        scrollPos = layoutPos = leftEdge = 0;
        maxPos = Integer.MAX_VALUE;
        scroller.forceFinished(true);
        requestLayout();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        setListAdapter(adapter);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls the list so that position is the first item shown; the list keeps no selection.
     */
    @Override
    public void setSelection(int position) {
        selection = position;
        requestLayout();
    }

    boolean stopScrolling() {
        scroller.forceFinished(true);
        return true;
    }

    synchronized boolean fling(float velocityX) {
        scroller.fling(scrollPos, 0, (int) -velocityX, 0, 0, maxPos, 0, 0);
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = super.dispatchTouchEvent(event);
        return gestureDetector.onTouchEvent(event) || handled;
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (selection >= 0) {
            // The layout starts again at that position, scrolled by the widths of the items before it.
            removeAllViewsInLayout();
            scroller.forceFinished(true);
            firstPosition = Math.min(selection, adapter.getCount() - 1) - 1;
            scrollPos = leftEdge = 0;
            for (int i = 0; i <= firstPosition; i++) {
                scrollPos += measure(adapter.getView(i, null, this)).getMeasuredWidth();
            }
            layoutPos = scrollPos;
            selection = -1;
        }
        if (scroller.computeScrollOffset()) {
            scrollPos = scroller.getCurrX();
        }
        if (scrollPos > maxPos) {
            scrollPos = maxPos;
            scroller.forceFinished(true);
        }
        if (scrollPos < 0) {
            scrollPos = 0;
            scroller.forceFinished(true);
        }
        int width = getWidth();
        int dx = layoutPos - scrollPos;
        // Children that move out of sight are dropped.
        while (getChildCount() > 0 && getChildAt(0).getRight() + dx <= 0) {
            leftEdge += getChildAt(0).getMeasuredWidth();
            removeViewInLayout(getChildAt(0));
            firstPosition++;
        }
        while (getChildCount() > 0 && getChildAt(getChildCount() - 1).getLeft() + dx >= width) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        leftEdge += dx;
        int rightEdge = leftEdge;
        for (int i = 0; i < getChildCount(); i++) {
            rightEdge += getChildAt(i).getMeasuredWidth();
        }
        // Gaps are filled from the adapter, first on the right, then on the left.
        int next = firstPosition + 1 + getChildCount();
        while (rightEdge < width && next < adapter.getCount()) {
            rightEdge += addChild(next, -1);
            if (next == adapter.getCount() - 1) {
                maxPos = Math.max(0, scrollPos + rightEdge - width);
            }
            next++;
        }
        while (leftEdge > 0 && firstPosition >= 0) {
            leftEdge -= addChild(firstPosition, 0);
            firstPosition--;
        }
        int x = leftEdge;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        layoutPos = scrollPos;
        // A fling goes on with another layout pass.
        if (!scroller.isFinished()) {
            post(new LayoutRequestRunnable(this));
        }
    }

    // Adds the view for position at index (-1 = at the end) and returns its width.
    private int addChild(int position, int index) {
        View child = adapter.getView(position, null, this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, index, params, true);
        return measure(child).getMeasuredWidth();
    }

    private View measure(View child) {
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        return child;
    }
}
