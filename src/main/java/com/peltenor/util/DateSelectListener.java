/*
 * Only onMonthSelected must be written; onDateSelected passes its values on to it unchanged.
 */
package com.peltenor.util;

/** Told the year and month (1-based) picked in the month popup. */
public interface DateSelectListener {

	void onMonthSelected(int year, int month);

	/** PopupHelper's name for onMonthSelected. */
	default void onDateSelected(int year, int month) { onMonthSelected(year, month); }
}
