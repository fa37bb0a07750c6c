// Stand-in for the repackaged MPAndroidChart 3.0.1's ComponentBase (com.github.mikephil.chart_3_0_1v;
// no registry serves it here): a part of a chart that can be turned off.
package com.github.mikephil.chart_3_0_1v.components;

public abstract class ComponentBase {

	private boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
