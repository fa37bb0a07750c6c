package com.peltenor.view.whellview.adapters;

import android.content.Context;

/**
 * The days a repeating bill can fall on: with item "星期" the weekdays 星期一..星期天 (first..last
 * being 1..7), otherwise numbers followed by the item ("01日").
 */
public class NumberWheelAdapter extends LabelWheelAdapter {

	private static final String WEEKDAYS = "一二三四五六天";

	private final String item;
	private final int first;

	public NumberWheelAdapter(Context context, int first, int last, String format, String item) {
		super(context, first, last, format);
		this.item = item;
		this.first = first;
		setLabel(item);
	}

	@Override
	public CharSequence getItemText(int index) {
		if ("星期".equals(item) && index >= 0 && index < getItemsCount()) {
			return item + WEEKDAYS.charAt((first + index - 1) % 7);
		}
		return super.getItemText(index);
	}
}
