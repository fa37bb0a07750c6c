// Stand-in for the repackaged MPAndroidChart 3.0.1's ViewPortHandler (com.github.mikephil.chart_3_0_1v;
// no registry serves it here): the chart's drawing area, handed to value formatters.
package com.github.mikephil.chart_3_0_1v.utils;

/**
 * Empty in this stub, while MPAndroidChart's ViewPortHandler holds the chart's content rectangle
 * and its touch matrix.
 */
public class ViewPortHandler {
}
