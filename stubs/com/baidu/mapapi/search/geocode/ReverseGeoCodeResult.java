// Stand-in for Baidu search's ReverseGeoCodeResult (the map service cannot be had here): a point's
// address and the places around it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

	LatLng location;
	String address = "";
	List<PoiInfo> poiList;

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	/** The places around the point, nearest first. */
	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
