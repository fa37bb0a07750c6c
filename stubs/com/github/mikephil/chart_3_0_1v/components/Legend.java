// Stand-in for the repackaged MPAndroidChart 3.0.1's Legend (com.github.mikephil.chart_3_0_1v; no
// registry serves it here): where the chart's legend goes; this stand-in draws none, so it is kept.
package com.github.mikephil.chart_3_0_1v.components;

public class Legend extends ComponentBase {

	public enum LegendVerticalAlignment {
		TOP, CENTER, BOTTOM
	}

	public enum LegendHorizontalAlignment {
		LEFT, CENTER, RIGHT
	}

	public enum LegendOrientation {
		HORIZONTAL, VERTICAL
	}

	/**
	 * These settings are only kept; nothing here lays out or draws a legend, unlike the library.
	 */
	private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
	private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
	private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
	private boolean drawInside;

	public void setVerticalAlignment(LegendVerticalAlignment value) {
		verticalAlignment = value;
	}

	public void setHorizontalAlignment(LegendHorizontalAlignment value) {
		horizontalAlignment = value;
	}

	public void setOrientation(LegendOrientation value) {
		orientation = value;
	}

	/** Whether the legend is drawn inside the chart's area. */
	public void setDrawInside(boolean value) {
		drawInside = value;
	}
}
