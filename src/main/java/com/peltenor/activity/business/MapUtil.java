/*
 * Wraps Baidu map calls in static helpers. Both lookups are asynchronous: each makes its own
 * GeoCoder or PoiSearch, sets a one-shot listener, starts the request and returns at once. When
 * the answer arrives, the listener destroys the searcher and then calls either onError or
 * onResult, never both. Callers therefore get one callback per answer and have nothing to release
 * themselves.
 */
package com.peltenor.activity.business;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.peltenor.bean.LocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip screens' use of the Baidu map: setting a map view up, a marker, the address and places
 * at a point (reverse geocoding), and the places near a point by keyword, a page at a time.
 */
public class MapUtil {

    /** How far from the point a nearby search looks, in metres. */
    private static final int SEARCH_RADIUS = 10000;
    /** Places a page of a nearby search holds. */
    private static final int PAGE_SIZE = 15;

    /** Told the address at a point, as a place, and the places around it. */
    public interface PoiCallback {
        /**
         * addressBean is the point itself with its address and a name; list is the SDK's place
         * list as received, which may be null or empty.
         */
        void onResult(LocationBean addressBean, List<PoiInfo> list);

        void onError();
    }

    /** Told the places a nearby search found on the page asked for. */
    public interface PoiSearchCallback {
        /**
         * poiResult is the raw SDK answer, passed on so callers can read what the converted list
         * leaves out, such as paging.
         */
        void onResult(List<LocationBean> list, PoiResult poiResult);

        void onError();
    }

    private MapUtil() {
    }

    /**
     * Only the scale bar and the zoom buttons are toggled; nothing else about the map is set.
     */
    public static void initMapView(MapView mapView, boolean showScale, boolean showZoom) {
        mapView.showScaleControl(showScale);
        mapView.showZoomControls(showZoom);
    }

    /** Puts a mark with the icon at the point; with moveTo the map is centred on it. */
    public static Marker addMarker(double latitude, double longitude, int icon, BaiduMap map, int zIndex, boolean moveTo) {
        LatLng point = new LatLng(latitude, longitude);
        // addOverlay returns the general overlay type, and options built as MarkerOptions give a
        // Marker, hence the cast. A higher zIndex draws above lower ones.
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(icon)).zIndex(zIndex));
        if (moveTo) {
            // Only the centre moves; the zoom level is kept.
            map.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
        }
        return marker;
    }

    /**
     * The address at the point and the places around it; the place is named after the nearest of
     * them, or its address when none is near.
     */
    public static void reverseGeoCode(final double latitude, final double longitude, final PoiCallback callback) {
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Destroyed first, before any early return, so the coder is released on success
                // and on error alike.
                coder.destroy();
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    callback.onError();
                    return;
                }
                LocationBean address = new LocationBean();
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                address.setAddStr(result.getAddress());
                List<PoiInfo> places = result.getPoiList();
                // Example: a point with places [X, Y] is named X; with no places, its name and its
                // address are the same string.
                if (places != null && !places.isEmpty()) {
                    address.setLocName(places.get(0).name);
                } else {
                    address.setLocName(result.getAddress());
                }
                callback.onResult(address, places);
            }
        });
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latitude, longitude)));
    }

    /** The places near the point whose name or address holds the keyword; pages from 0. */
    public static void searchNearby(LatLng centre, String keyword, int page, final PoiSearchCallback callback) {
        final PoiSearch search = PoiSearch.newInstance();
        search.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                search.destroy();
                if (result == null || (result.error != SearchResult.ERRORNO.NO_ERROR
                        && result.error != SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
                    callback.onError();
                    return;
                }
                List<LocationBean> places = new ArrayList<LocationBean>();
                // A null place list also ends as an empty list, so onResult never gets null for
                // places.
                if (result.getAllPoi() != null) {
                    for (PoiInfo info : result.getAllPoi()) {
                        LocationBean place = new LocationBean();
                        place.setLocName(info.name);
                        place.setAddStr(info.address);
                        // Each place is copied into a LocationBean with its name, address and
                        // coordinates, keeping the SDK's order.
                        place.setLatitude(info.location.latitude);
                        place.setLongitude(info.location.longitude);
                        places.add(place);
                    }
                }
                callback.onResult(places, result);
            }
        });
        // Example: page 2 at 15 a page asks for the 31st to 45th matching places within 10 km of
        // centre.
        search.searchNearby(new PoiNearbySearchOption().location(centre).keyword(keyword)
                .radius(SEARCH_RADIUS).pageNum(page).pageCapacity(PAGE_SIZE));
    }
}
