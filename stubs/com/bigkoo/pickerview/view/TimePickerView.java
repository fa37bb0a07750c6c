// Stand-in for Android-PickerView 4.1.x's TimePickerView (com.bigkoo.pickerview; no registry serves
// it here): wheels for the shown fields of year (1900-2100), month, day, hour, minute and second,
// starting at now, telling the OnTimeSelectListener the chosen date.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

	private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };
	private static final String[] DEFAULT_LABELS = { "年", "月", "日", "时", "分", "秒" };

	private final Calendar date = Calendar.getInstance();
	private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

	public TimePickerView(PickerOptions options) {
		super(options);
		String[] labels = options.labels != null ? options.labels : DEFAULT_LABELS;
		// Years are fixed at 1900-2100 and the wheels start at the current time whatever the
		// options set, unlike the library, which honours a date and range given to its builder.
		int[][] ranges = { { 1900, 2100 }, { 1, 12 }, { 1, 31 }, { 0, 23 }, { 0, 59 }, { 0, 59 } };
		for (int i = 0; i < FIELDS.length; i++) {
			if (options.type == null || i >= options.type.length || !options.type[i]) {
				continue;
			}
			final String label = labels[i] == null ? "" : labels[i];
			NumberPicker wheel = addWheel();
			wheel.setMinValue(ranges[i][0]);
			wheel.setMaxValue(ranges[i][1]);
			wheel.setFormatter(new NumberPicker.Formatter() {
				@Override
				public String format(int value) {
					return (value < 10 ? "0" + value : String.valueOf(value)) + label;
				}
			});
			wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					fitDays();
				}
			});
			wheels[i] = wheel;
		}
		for (int i = 0; i < FIELDS.length; i++) {
			if (wheels[i] != null) {
				int value = date.get(FIELDS[i]);
				wheels[i].setValue(FIELDS[i] == Calendar.MONTH ? value + 1 : value);
			}
		}
		fitDays();
	}

	/** The day wheel ends at the last day of the chosen month. */
	private void fitDays() {
		if (wheels[2] == null) {
			return;
		}
		Calendar month = Calendar.getInstance();
		month.clear();
		month.set(wheels[0] != null ? wheels[0].getValue() : date.get(Calendar.YEAR),
				wheels[1] != null ? wheels[1].getValue() - 1 : date.get(Calendar.MONTH), 1);
		wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void returnData() {
		Calendar chosen = (Calendar) date.clone();
		chosen.set(Calendar.MILLISECOND, 0);
		chosen.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 0; i < FIELDS.length; i++) {
			if (wheels[i] != null && i != 2) {
				chosen.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? wheels[i].getValue() - 1 : wheels[i].getValue());
			}
		}
		chosen.set(Calendar.DAY_OF_MONTH, wheels[2] != null ? wheels[2].getValue()
				: Math.min(date.get(Calendar.DAY_OF_MONTH), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
		if (mPickerOptions.timeSelectListener != null) {
			mPickerOptions.timeSelectListener.onTimeSelect(chosen.getTime(), clickView);
		}
	}
}
