/*
 * Builds a dialog with a date picker over a 24-hour time picker; show displays it, and the OK
 * button reads both pickers into one Calendar and passes its time in ms to the listener.
 */
package com.peltenor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/** A dialog to pick a day and a time of day together; "确定" hands the moment over in ms. */
public class DateTimePickerDialog {

	/** Told the moment picked, in ms since the epoch (seconds cleared). */
	public interface OnDateTimeSetListener {
		void onDateTimeSet(long dateTime);
	}

	private final AlertDialog dialog;

	public DateTimePickerDialog(Context context, final OnDateTimeSetListener listener) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		Calendar now = Calendar.getInstance();
		// The time picker starts at the current hour and minute; the date picker starts at today
		// by its own default.
		timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
		box.addView(datePicker);
		box.addView(timePicker);
		dialog = new AlertDialog.Builder(context)
				.setView(box)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Calendar picked = Calendar.getInstance();
						// clear zeroes every field first, so seconds and milliseconds come out as
						// 0 instead of those of the current moment.
						picked.clear();
						// getMonth is 0-based like Calendar's month field, so it goes in
						// unchanged.
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						if (listener != null) {
							listener.onDateTimeSet(picked.getTimeInMillis());
						}
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	public void show() {
		dialog.show();
	}
}
