/*
 * A single callback that hands the picked month string back from a calendar popup.
 */
package com.peltenor.view;

import java.text.ParseException;

/**
 * Told the month picked in the calendar popups, as "yyyy-MM"; a listener that reads it as a date
 * may throw ParseException, which the popups catch.
 */
public interface MonthSelectListener {

	void onMonthSelected(String month) throws ParseException;
}
