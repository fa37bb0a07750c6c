/*
 * Formats chart values with a fixed two-decimal pattern and a percent sign, and blanks them for
 * pie slices whose label is hidden.
 */
package com.peltenor.util;

import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.data.PieEntry;
import com.github.mikephil.chart_3_0_1v.formatter.IValueFormatter;
import com.github.mikephil.chart_3_0_1v.utils.ViewPortHandler;

import java.text.DecimalFormat;

/**
 * The bill pies' slice values: the share in percent with two decimals ("12.50%"); a slice whose
 * label is not shown (one of the small slices after the first) gets no value either, so that the
 * small slices' texts do not run into each other.
 */
public class PercentValueFormatter implements IValueFormatter {

	/**
	 * Always prints two decimals, so 7 becomes "7.00"; the value is printed as given, never
	 * multiplied by 100.
	 */
	private final DecimalFormat format = new DecimalFormat("0.00");

	@Override
	public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
		// Only PieEntry carries the label flag; entries of other kinds always get their number.
		if (entry instanceof PieEntry && !((PieEntry) entry).isShowLabel()) {
			return "";
		}
		return format.format(value) + "%";
	}
}
