/*
 * Shows a date-picker dialog tied to a TextView. Before the dialog opens, the picker is set to the
 * view's "yyyy-MM-dd" text. On confirm, the chosen date is written back in that same zero-padded
 * form.
 */
package com.peltenor.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期帮助类
 *
 */
public class DatePickerHelper {
    Context context;
    TextView tv;

    public DatePickerHelper(Context context, TextView tv) {
        this.context = context;
        this.tv = tv;
    }

    public void showDialog(String hintInfo) {
        final DatePicker picker = new DatePicker(context);

        // If the text is empty, the picker keeps its default date. If the text can't be parsed,
        // the picker is set to today.
        if (!"".equals(tv.getText().toString())) {
            Calendar cal = Calendar.getInstance();
            try {
                cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(tv.getText().toString()));
            } catch (ParseException e) {
                cal.setTime(new Date());
            }
            // Calendar.MONTH is zero-based, the same as the picker's month, so it is passed on
            // unchanged; no change listener is needed.
            picker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
        }

        new AlertDialog.Builder(context).setView(picker)
                .setTitle(hintInfo)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getMonth() is zero-based, so values below 9 are months 1 to 9 and need a
                        // leading zero: getMonth() 2 gives "-03", and day 5 gives "-05".
                        if (picker.getMonth() < 9) {
                            if (picker.getDayOfMonth() < 10) {
                                tv.setText(new StringBuilder().append(picker.getYear()).append("-0")
                                        .append(picker.getMonth() + 1).append("-0").append(picker.getDayOfMonth()));
                            } else {
                                tv.setText(new StringBuilder().append(picker.getYear()).append("-0")
                                        .append(picker.getMonth() + 1).append("-").append(picker.getDayOfMonth()));
                            }
                        } else {
                            // getMonth() 9 to 11 are months 10 to 12, which already have two
                            // digits.
                            if (picker.getDayOfMonth() < 10) {
                                tv.setText(new StringBuilder().append(picker.getYear()).append("-")
                                        .append(picker.getMonth() + 1).append("-0").append(picker.getDayOfMonth()));
                            } else {
                                tv.setText(new StringBuilder().append(picker.getYear()).append("-")
                                        .append(picker.getMonth() + 1).append("-").append(picker.getDayOfMonth()));
                            }
                        }
                    }
                }).show();
    }
}
