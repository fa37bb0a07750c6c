/*
 * Implementers supply the two abstract callbacks; onEditConfirmed forwards to onTipEntered unless
 * it is overridden, so both names reach one handler.
 */
package com.peltenor.util;

/** Told what was picked in the reminder popups: a time of day, or the reminder's text. */
public interface TimeSelectListener {

	void onTimeSelected(int hour, int min);

	void onTipEntered(String text);

	/** PopupHelper's name for onTipEntered. */
	default void onEditConfirmed(String text) { onTipEntered(text); }
}
