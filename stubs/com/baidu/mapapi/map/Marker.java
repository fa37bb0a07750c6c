// Stand-in for Baidu map's Marker (the map service cannot be had here): a mark on the map.
package com.baidu.mapapi.map;

public class Marker {

	private final BaiduMap map;

	Marker(BaiduMap map) {
		this.map = map;
	}

	/** Takes the mark off its map. */
	public void remove() {
		map.removeOverlay(this);
	}
}
