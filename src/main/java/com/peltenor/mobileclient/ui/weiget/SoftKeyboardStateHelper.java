/*
 * Compares the window's visible frame with the root view's height after each global layout and
 * turns crossings of a quarter of that height into open and closed events. A flag remembers the
 * last state, so each change is reported once. The helper registers itself in its constructor and
 * stays registered for the life of the view tree.
 */
package com.peltenor.mobileclient.ui.weiget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a screen's root view and tells its listeners when the soft keyboard opens or closes
 * (the visible part of the window shrinks by more than a quarter of the root's height).
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    /**
     * Listeners are only added; there is no way to remove one.
     */
    private final List<SoftKeyboardStateListener> listeners = new ArrayList<>();
    private final View activityRootView;
    /**
     * Starts false, so an open keyboard already at the first layout counts as an opening.
     */
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        // Registering here means the helper works as soon as it is built, with no start call.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = activityRootView.getRootView().getHeight();
        // The gap between root height and visible height; for a 1920px root showing 1000px, it is
        // 920, above 480, so listeners get 920.
        int heightDiff = rootHeight - (visible.bottom - visible.top);
        if (!isSoftKeyboardOpened && heightDiff > rootHeight / 4) {
            isSoftKeyboardOpened = true;
            // Listeners iterate over a copy, so one can add another during the callback without
            // breaking the loop.
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (isSoftKeyboardOpened && heightDiff < rootHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
