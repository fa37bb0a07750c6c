// Stand-in for the repackaged MPAndroidChart 3.0.1's Description (com.github.mikephil.chart_3_0_1v;
// no registry serves it here): the chart's description text in a corner.
package com.github.mikephil.chart_3_0_1v.components;

public class Description extends ComponentBase {
}
