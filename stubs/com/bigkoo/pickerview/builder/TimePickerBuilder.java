// Stand-in for Android-PickerView 4.1.x's TimePickerBuilder (com.bigkoo.pickerview; no registry
// serves it here): gathers the settings of a date/time picker and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {

	private final PickerOptions options = new PickerOptions();

	public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
		options.context = context;
		options.timeSelectListener = listener;
	}

	/** Which of year, month, day, hour, minute, second to show. */
	public TimePickerBuilder setType(boolean[] type) {
		options.type = type;
		return this;
	}

	public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
		options.layoutRes = res;
		options.customListener = listener;
		return this;
	}

	public TimePickerBuilder setLabel(String labelYear, String labelMonth, String labelDay,
			String labelHours, String labelMins, String labelSeconds) {
		options.labels = new String[] { labelYear, labelMonth, labelDay, labelHours, labelMins, labelSeconds };
		return this;
	}

	public TimePickerBuilder setDividerColor(int dividerColor) {
		options.dividerColor = dividerColor;
		return this;
	}

	public TimePickerBuilder setContentTextSize(int textSizeContent) {
		options.textSizeContent = textSizeContent;
		return this;
	}

	public TimePickerBuilder isDialog(boolean isDialog) {
		options.isDialog = isDialog;
		return this;
	}

	public TimePickerView build() {
		return new TimePickerView(options);
	}
}
