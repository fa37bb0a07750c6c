package com.peltenor.view;

import java.text.ParseException;

/** Told the month picked in the calendar popups, as "yyyy-MM". */
public interface MonthSelectListener {

	void onMonthSelected(String month) throws ParseException;
}
