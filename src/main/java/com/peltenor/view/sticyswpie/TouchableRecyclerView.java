/*
 * Adds one step to RecyclerView's touch interception. On ACTION_DOWN, when the adapter is a
 * StickyHeaderAdapter, it asks whether the row under the finger is the open bill and collapses the
 * open bill otherwise; everything else is plain RecyclerView behaviour.
 */
package com.peltenor.view.sticyswpie;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The bills' list (FormsDetailsFragment): a touch that goes down anywhere but on the bill whose
 * actions are open closes that bill first, as swipe lists do.
 */
public class TouchableRecyclerView extends RecyclerView {

    public TouchableRecyclerView(Context context) {
        super(context);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN && getAdapter() instanceof StickyHeaderAdapter) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            // Empty space under the finger gives NO_POSITION, which isOpen treats as not open, so
            // that case collapses too.
            int position = touched == null ? NO_POSITION : getChildAdapterPosition(touched);
            StickyHeaderAdapter adapter = (StickyHeaderAdapter) getAdapter();
            if (!adapter.isOpen(position)) {
                adapter.collapseAll();
            }
        }
        // The touch is not consumed here. A tap on another bill first closes the open one and then
        // reaches that row, opening it; taps on the open bill's own buttons leave it open.
        return super.onInterceptTouchEvent(e);
    }
}
