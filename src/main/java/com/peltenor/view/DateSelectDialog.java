/*
 * Finds the framework's day spinner by its resource name once the parent has built the picker, and
 * hides it.
 */
package com.peltenor.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

/** A date picker for choosing a month: the day column is hidden, the day passed stays as it is. */
public class DateSelectDialog extends DatePickerDialog {

	public DateSelectDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
		super(context, theme, listener, year, month, day);
		DatePicker picker = getDatePicker();
		// 0 when the platform has no id named "day"; then, or when the picker layout lacks that
		// view, the day column stays visible.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		View dayColumn = dayId == 0 ? null : picker.findViewById(dayId);
		if (dayColumn != null) {
			dayColumn.setVisibility(View.GONE);
		}
	}
}
