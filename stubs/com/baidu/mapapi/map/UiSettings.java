// Stand-in for Baidu map's UiSettings (the map service cannot be had here): which gestures the
// map answers.
package com.baidu.mapapi.map;

public final class UiSettings {

	private boolean zoomGesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		this.zoomGesturesEnabled = enabled;
	}
}
