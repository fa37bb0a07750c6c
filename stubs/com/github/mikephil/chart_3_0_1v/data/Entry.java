// Stand-in for the repackaged MPAndroidChart 3.0.1's Entry (com.github.mikephil.chart_3_0_1v; no
// registry serves it here): one value of a chart, with an object of the caller's kept beside it.
package com.github.mikephil.chart_3_0_1v.data;

public class Entry {

	private final float y;
	private final Object data;

	/**
	 * Unlike the library's Entry, no x value is kept, only y and data.
	 */
	public Entry(float y, Object data) {
		this.y = y;
		this.data = data;
	}

	public float getY() {
		return y;
	}

	/** The caller's object given with the value. */
	public Object getData() {
		return data;
	}
}
