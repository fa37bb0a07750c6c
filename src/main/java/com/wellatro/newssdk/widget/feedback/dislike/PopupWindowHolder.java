/*
 * Keeps at most one tracked popup through a weak reference; tracking a new window dismisses the
 * previous one first, and tracking null only forgets the old one without dismissing it.
 */
package com.wellatro.newssdk.widget.feedback.dislike;

import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

public class PopupWindowHolder {

    static WeakReference<PopupWindow> current;

    public static void dismissCurrent() {
        if (current != null) {
            PopupWindow popupWindow = current.get();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            current = null;
        }
    }

    public static void track(PopupWindow popupWindow) {
        if (popupWindow == null) {
            current = null;
            return;
        }
        dismissCurrent();
        current = new WeakReference<>(popupWindow);
    }
}
