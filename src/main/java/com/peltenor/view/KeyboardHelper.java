/*
 * Checks every layout of the activity's window for how much of the root view's height lies below
 * the visible frame, and reports each crossing of the threshold once.
 */
package com.peltenor.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** Tells a screen when the soft keyboard comes up or goes down, with the keyboard's height in px. */
public class KeyboardHelper {

	public interface KeyboardListener {
		void onKeyboardShown(int height);

		void onKeyboardHidden(int height);
	}

	/** A covered bottom higher than this share of the screen counts as a keyboard. */
	private static final float KEYBOARD_SHARE = 0.15f;

	public static void register(Activity activity, final KeyboardListener listener) {
		final View root = activity.getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Starts false, so nothing is reported until the keyboard first appears.
			private boolean shown;

			@Override
			public void onGlobalLayout() {
				Rect visible = new Rect();
				root.getWindowVisibleDisplayFrame(visible);
				int covered = root.getRootView().getHeight() - visible.bottom;
				// Root height 2000, visible bottom 1200: covered 800 exceeds 300, so shown.
				boolean nowShown = covered > root.getRootView().getHeight() * KEYBOARD_SHARE;
				if (nowShown != shown) {
					shown = nowShown;
					if (nowShown) {
						listener.onKeyboardShown(covered);
					} else {
						listener.onKeyboardHidden(covered);
					}
				}
			}
		});
	}
}
