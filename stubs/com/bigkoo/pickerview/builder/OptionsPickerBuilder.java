// Stand-in for Android-PickerView 4.1.x's OptionsPickerBuilder (com.bigkoo.pickerview; no registry
// serves it here): gathers the settings of an options picker and builds it.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

	private final PickerOptions options = new PickerOptions();

	public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
		options.context = context;
		options.optionsSelectListener = listener;
	}

	public OptionsPickerBuilder setLayoutRes(int res, CustomListener listener) {
		options.layoutRes = res;
		options.customListener = listener;
		return this;
	}

	public OptionsPickerBuilder setDividerColor(int dividerColor) {
		options.dividerColor = dividerColor;
		return this;
	}

	public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
		options.textColorCenter = textColorCenter;
		return this;
	}

	public OptionsPickerBuilder setContentTextSize(int textSizeContent) {
		options.textSizeContent = textSizeContent;
		return this;
	}

	public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
		options.isCenterLabel = isCenterLabel;
		return this;
	}

	public <T> OptionsPickerView<T> build() {
		return new OptionsPickerView<T>(options);
	}
}
