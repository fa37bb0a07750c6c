// Stand-in for the repackaged MPAndroidChart 3.0.1's PieData (com.github.mikephil.chart_3_0_1v; no
// registry serves it here): a pie's one data set, with the formatter and size of its value texts.
package com.github.mikephil.chart_3_0_1v.data;

import com.github.mikephil.chart_3_0_1v.formatter.IValueFormatter;

public class PieData {

	private final PieDataSet dataSet;
	private IValueFormatter valueFormatter;
	private float valueTextSize = 13f;

	public PieData(PieDataSet dataSet) {
		this.dataSet = dataSet;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	public void setValueFormatter(IValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public IValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setValueTextSize(float size) {
		// Kept only; nothing here draws the value texts.
		valueTextSize = size;
	}

	/** The sum of the slices' values. */
	public float getYValueSum() {
		float sum = 0f;
		for (PieEntry entry : dataSet.getValues()) {
			sum += entry.getValue();
		}
		return sum;
	}
}
