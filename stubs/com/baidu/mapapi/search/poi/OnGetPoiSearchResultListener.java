// Stand-in for Baidu search's OnGetPoiSearchResultListener (the map service cannot be had here).
package com.baidu.mapapi.search.poi;

public interface OnGetPoiSearchResultListener {

	void onGetPoiResult(PoiResult result);
}
