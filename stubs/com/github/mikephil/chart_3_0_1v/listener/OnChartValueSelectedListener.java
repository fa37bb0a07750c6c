// Stand-in for the repackaged MPAndroidChart 3.0.1's OnChartValueSelectedListener
// (com.github.mikephil.chart_3_0_1v; no registry serves it here): told when a tap selects a value of
// the chart, or selects none.
package com.github.mikephil.chart_3_0_1v.listener;

import com.github.mikephil.chart_3_0_1v.data.Entry;
import com.github.mikephil.chart_3_0_1v.highlight.Highlight;

public interface OnChartValueSelectedListener {
	void onValueSelected(Entry e, Highlight h);

	void onNothingSelected();
}
