// Stand-in for Baidu search's GeoCoder (a map service that cannot be had here): it answers a
// reverse geocode, on the main thread, from the places PoiSearch knows (PoiSearch.setPlaces): the
// places within a kilometre of the point, nearest first, and the nearest one's address.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GeoCoder {

	/** How far around the point places count as its surroundings, in metres. */
	private static final double AROUND = 1000;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.location;
		List<PoiInfo> around = new ArrayList<PoiInfo>();
		for (PoiInfo place : PoiSearch.knownPlaces()) {
			if (distance(point, place.location) <= AROUND) {
				around.add(place);
			}
		}
		Collections.sort(around, new Comparator<PoiInfo>() {
			@Override
			public int compare(PoiInfo a, PoiInfo b) {
				return Double.compare(distance(point, a.location), distance(point, b.location));
			}
		});
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = point;
		result.poiList = around;
		// The address is the nearest known place's own, left empty when no place lies within a
		// kilometre or the nearest has none, unlike the Baidu geocoder, which gives the point's
		// street address.
		if (!around.isEmpty() && around.get(0).address != null) {
			result.address = around.get(0).address;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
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
