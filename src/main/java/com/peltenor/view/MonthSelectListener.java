package com.peltenor.view;

/** Told the month picked in the calendar popups, as "yyyy-MM". */
public interface MonthSelectListener {

	void onMonthSelected(String month);
}
