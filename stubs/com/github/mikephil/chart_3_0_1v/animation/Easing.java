// Stand-in for the repackaged MPAndroidChart 3.0.1's Easing (com.github.mikephil.chart_3_0_1v; no
// registry serves it here): the names of the chart animations' easing curves.
package com.github.mikephil.chart_3_0_1v.animation;

public class Easing {

	public enum EasingOption {
		/**
		 * Only this one of the library's easing options is present.
		 */
		EaseInOutQuad
	}
}
