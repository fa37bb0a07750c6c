package com.peltenor.view.whellview.adapters;

import android.content.Context;

/** Numbers on a wheel followed by a unit ("2024 年", "05月"). */
public class LabelWheelAdapter extends NumericWheelAdapter {

	private String label = "";

	public LabelWheelAdapter(Context context, int min, int max) {
		super(context, min, max);
	}

	public LabelWheelAdapter(Context context, int min, int max, String format) {
		super(context, min, max, format);
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence number = super.getItemText(index);
		return number == null ? null : number + label;
	}
}
