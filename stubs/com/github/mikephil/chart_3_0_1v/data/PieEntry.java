// Stand-in for the repackaged MPAndroidChart 3.0.1's PieEntry (com.github.mikephil.chart_3_0_1v; no
// registry serves it here): one slice, its value and label, and whether its label is shown (this
// build's addition, used to hide the labels of small slices).
package com.github.mikephil.chart_3_0_1v.data;

public class PieEntry extends Entry {

	private final String label;
	private final boolean showLabel;

	public PieEntry(float value, String label, boolean showLabel) {
		this(value, label, null, showLabel);
	}

	public PieEntry(float value, String label, Object data, boolean showLabel) {
		super(value, data);
		this.label = label;
		this.showLabel = showLabel;
	}

	public float getValue() {
		return getY();
	}

	public String getLabel() {
		return label;
	}

	public boolean isShowLabel() {
		return showLabel;
	}
}
