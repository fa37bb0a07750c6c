/*
 * Forwards every scroll change of a ScrollView to one optional listener, with the new and old
 * offsets. The listener is held until replaced, and nothing is sent while it is null.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells a listener each time it scrolls (the points page fades its title bar
 * in as it scrolls).
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Called on every scroll change, including those made by code, with pixel offsets.
     */
    public interface OnObservableScrollViewListener {
        void onObservableScrollViewListener(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    /**
     * Holds at most one listener; setting another replaces it, and null turns notification off.
     */
    private OnObservableScrollViewListener listener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnObservableScrollViewListener(OnObservableScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call comes first so the platform's own scroll handling is done before the
        // listener runs.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onObservableScrollViewListener(l, t, oldl, oldt);
        }
    }
}
