// Stand-in for the repackaged MPAndroidChart 3.0.1's IValueFormatter (com.github.mikephil.chart_3_0_1v;
// no registry serves it here): turns a value of the chart into the text written beside it.
package com.github.mikephil.chart_3_0_1v.formatter;

import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.utils.ViewPortHandler;

public interface IValueFormatter {
	String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
