// Stand-in for Android-PickerView 4.1.x's OptionsPickerView (com.bigkoo.pickerview; no registry
// serves it here): one wheel of options, each shown by its IPickerViewData text (else toString),
// telling the OnOptionsSelectListener which one was chosen.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

	private final NumberPicker wheel;

	public OptionsPickerView(PickerOptions options) {
		super(options);
		wheel = addWheel();
		setPicker(null);
	}

	/** The options of the wheel; the first is chosen. */
	public void setPicker(List<T> optionsItems) {
		int count = optionsItems == null ? 0 : optionsItems.size();
		String[] texts = new String[Math.max(1, count)];
		texts[0] = "";
		for (int i = 0; i < count; i++) {
			T item = optionsItems.get(i);
			texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
					: String.valueOf(item);
		}
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(texts.length - 1);
		wheel.setDisplayedValues(texts);
		wheel.setValue(0);
	}

	@Override
	public void returnData() {
		if (mPickerOptions.optionsSelectListener != null) {
			// There is only one wheel here, unlike the library, which can link up to three, so the
			// second and third indices passed on are always 0.
			mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
		}
	}
}
