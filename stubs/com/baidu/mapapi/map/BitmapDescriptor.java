// Stand-in for Baidu map's BitmapDescriptor (the map service cannot be had here): the picture of a
// mark, by its resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
