// Stand-in for the repackaged MPAndroidChart 3.0.1's Highlight (com.github.mikephil.chart_3_0_1v; no
// registry serves it here): which value of which data set is selected.
package com.github.mikephil.chart_3_0_1v.highlight;

/**
 * Only x, y and the data set index are kept here; MPAndroidChart's Highlight also keeps the pixel
 * position of the touch, the stack index and the axis.
 */
public class Highlight {

	private final float x;
	private final float y;
	private final int dataSetIndex;

	/** x: the entry's index in a pie; y: its value. */
	public Highlight(float x, float y, int dataSetIndex) {
		this.x = x;
		this.y = y;
		this.dataSetIndex = dataSetIndex;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getDataSetIndex() {
		return dataSetIndex;
	}
}
