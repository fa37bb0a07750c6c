/*
 * Shows a system date picker that starts on today's date and records the picked date as
 * year-month-day text.
 */
package com.peltenor.tool;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public class MyDatePickerDialog {
	private Context context;
	private String dateString;
	public MyDatePickerDialog(Context context) {
		this.context=context;
	}
	public String getDate(){
		Calendar calendar=Calendar.getInstance();
		DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, hence the +1, and no part is zero-padded, so month
				// index 0 becomes 1.
				dateString=year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			}
		};
		DatePickerDialog dialog=new DatePickerDialog(context, listener, 
				calendar.get(Calendar.YEAR)
				, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
		return dateString;
	}
	
}
