package com.peltenor.view.whellview.adapters;

import android.content.Context;

import com.peltenor.view.whellview.MyWheelView;

/** The whole numbers min..max on a wheel, each written with the format given (e.g. "%02d"). */
public class NumericWheelAdapter implements MyWheelView.Adapter {

	protected final Context context;
	private final int min;
	private final int max;
	private final String format;
	private int textSize = 16;

	public NumericWheelAdapter(Context context, int min, int max) {
		this(context, min, max, null);
	}

	public NumericWheelAdapter(Context context, int min, int max, String format) {
		this.context = context;
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = min + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}

	@Override
	public int getTextSize() {
		return textSize;
	}

	/** In sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}
}
