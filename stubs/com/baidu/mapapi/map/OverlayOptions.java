// Stand-in for Baidu map's OverlayOptions (the map service cannot be had here): how an overlay is
// to be made.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay create(BaiduMap map);
}
