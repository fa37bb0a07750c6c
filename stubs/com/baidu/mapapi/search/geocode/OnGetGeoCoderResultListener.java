// Stand-in for Baidu search's OnGetGeoCoderResultListener (the map service cannot be had here).
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
