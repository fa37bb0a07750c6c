/*
 * Adds nothing: every argument goes straight to DateSelectDialog, which hides the day column in
 * the same way.
 */
package com.peltenor.view;

import android.content.Context;

/** The forms screen's name for DateSelectDialog. */
public class BusEvents extends DateSelectDialog {

	public BusEvents(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
		super(context, theme, listener, year, month, day);
	}
}
