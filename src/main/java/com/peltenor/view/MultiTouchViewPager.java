/*
 * A ViewPager that can still intercept touch events with more than one pointer after a child has
 * asked it not to intercept. It keeps a copy of the last disallow request, and dispatchTouchEvent
 * briefly lifts that request for multi-pointer events.
 */
package com.peltenor.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiTouchViewPager extends ViewPager {
    private boolean disallowIntercept = false;

    public MultiTouchViewPager(Context context) {
        super(context);
    }

    public MultiTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Keeping a copy lets dispatchTouchEvent check whether a child is currently blocking
        // interception.
        this.disallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        // For multi-touch events, interception is re-enabled while dispatching,
        // then the previous disallow state is restored
        boolean handledEvent;
        if (ev.getPointerCount() > 1 && disallowIntercept) {
            // These calls go through the override above, so disallowIntercept is false during the
            // dispatch and true again afterward.
            requestDisallowInterceptTouchEvent(false);
            handledEvent = super.dispatchTouchEvent(ev);
            requestDisallowInterceptTouchEvent(true);
        }  else {
            handledEvent = super.dispatchTouchEvent(ev);
        }
        return handledEvent;
    }
}
