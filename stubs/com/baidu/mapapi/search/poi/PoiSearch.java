// Stand-in for Baidu search's PoiSearch (a map service that cannot be had here): it knows only the
// places given to setPlaces (a test's call) and answers a nearby search from them, on the main
// thread: the places within the radius whose name or address holds the keyword, nearest first, a
// page at a time.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

	private static final List<PoiInfo> PLACES = new ArrayList<PoiInfo>();

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	/** For tests: the places the map service knows from now on. */
	public static synchronized void setPlaces(List<PoiInfo> places) {
		PLACES.clear();
		PLACES.addAll(places);
	}

	/** The places the map service knows (the geocoder answers from them too). */
	public static synchronized List<PoiInfo> knownPlaces() {
		return new ArrayList<PoiInfo>(PLACES);
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		final LatLng centre = option.location;
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (PoiInfo place : knownPlaces()) {
			boolean named = option.keyword.isEmpty() || (place.name != null && place.name.contains(option.keyword))
					|| (place.address != null && place.address.contains(option.keyword));
			if (named && distance(centre, place.location) <= option.radius) {
				found.add(place);
			}
		}
		Collections.sort(found, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(centre, a.location), distance(centre, b.location));
			}
		});
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		int to = Math.min(found.size(), from + option.pageCapacity);
		final PoiResult result = new PoiResult();
		if (from == to) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			result.setPoiInfo(new ArrayList<PoiInfo>(found.subList(from, to)));
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		listener = null;
	}

	/** Metres between two points on the earth. */
	private static double distance(LatLng a, LatLng b) {
		double dLat = Math.toRadians(b.latitude - a.latitude);
		double dLng = Math.toRadians(b.longitude - a.longitude);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
				* Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}
}
