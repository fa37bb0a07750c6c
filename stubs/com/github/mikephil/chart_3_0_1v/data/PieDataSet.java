// Stand-in for the repackaged MPAndroidChart 3.0.1's PieDataSet (com.github.mikephil.chart_3_0_1v;
// no registry serves it here): the slices of a pie and how they are to look; this stand-in draws
// nothing, so the looks are only kept.
package com.github.mikephil.chart_3_0_1v.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

	/** Where a slice's value or label is written: on the slice or outside it on a line. */
	public enum ValuePosition {
		INSIDE_SLICE, OUTSIDE_SLICE
	}

	private final List<PieEntry> entries;
	private final String label;
	/**
	 * The slice looks below are only stored, and only the colours can be read back; nothing draws
	 * them here, unlike the library.
	 */
	private float sliceSpace;
	private float selectionShift = 18f;
	private float valueLinePart2Length = 0.4f;
	private List<Integer> colors = new ArrayList<Integer>();
	private List<Integer> valueTextColors = new ArrayList<Integer>();
	private List<Integer> valueLineColors = new ArrayList<Integer>();
	private ValuePosition xValuePosition = ValuePosition.INSIDE_SLICE;
	private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;

	public PieDataSet(List<PieEntry> entries, String label) {
		this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
		this.label = label;
	}

	public List<PieEntry> getValues() {
		return entries;
	}

	public int getEntryCount() {
		return entries.size();
	}

	public PieEntry getEntryForIndex(int index) {
		return entries.get(index);
	}

	public String getLabel() {
		return label;
	}

	public void setSliceSpace(float spaceDp) {
		sliceSpace = spaceDp;
	}

	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public void setValueLinePart2Length(float length) {
		valueLinePart2Length = length;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public List<Integer> getColors() {
		return colors;
	}

	public void setValueTextColors(List<Integer> colors) {
		valueTextColors = colors;
	}

	/** The colours of the lines to the values written outside the slices, slice by slice. */
	public void setValueLineColors(List<Integer> colors) {
		valueLineColors = colors;
	}

	public void setXValuePosition(ValuePosition position) {
		xValuePosition = position;
	}

	public void setYValuePosition(ValuePosition position) {
		yValuePosition = position;
	}
}
