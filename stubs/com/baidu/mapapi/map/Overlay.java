// Stand-in for Baidu map's Overlay (the map service cannot be had here): something drawn on a map.
package com.baidu.mapapi.map;

public class Overlay {

	final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	/** Takes it off its map. */
	public void remove() {
		map.removeOverlay(this);
	}
}
