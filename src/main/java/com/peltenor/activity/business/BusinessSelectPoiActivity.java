/*
 * Lets the user pick a place on a map and returns the chosen place's name to the caller. onCreate
 * binds the views and runs initMap, which configures the map, builds the location client and
 * starts it. The first usable fix stops the client, drops a marker and calls reverseGeocode, which
 * fills a list of nearby points with one extra entry at the top. Finished map movements also call
 * reverseGeocode unless followMapStatus or ignoreMapChange tell it to skip one. List taps and the
 * search screen's result move the map, and submit sends the selected point's name back with result
 * code 30000.
 */
package com.peltenor.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.sdu.didi.openapi.DIOpenSDK;
import com.peltenor.adapter.PoiListAdapter2;
import com.peltenor.bean.LocationBean;
import com.peltenor.mobileclient.MainApplication;
import com.peltenor.mobileclient.BaseActivity;
import com.peltenor.mobileclient.R;
import com.peltenor.util.ActivityNavigator;
import com.peltenor.util.LogUtil;
import com.peltenor.util.ToastUtil;
import com.peltenor.util.UserSession;

import java.util.ArrayList;
import java.util.List;

public class BusinessSelectPoiActivity extends BaseActivity {
    @BindView(R.id.u1)
    MapView mMapView;
    @BindView(R.id.u5)
    ListView listview;
    @BindView(R.id.u4)
    ImageView ivMLPLoading;
    @BindView(R.id.u3)
    ImageView ivDw;
    @BindView(R.id.e8)
    ImageView titleLeftImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.hv)
    Button btnSubmit;
    @BindView(R.id.u2)
    ImageView ivLocationTip;
    @BindView(R.id.tw)
    ImageView ivSearch;

    private BaiduMap baiduMap;
    private PoiListAdapter2 poiAdapter;
    private LocationBean currentLocation;
    private Marker locationMarker = null;
    /**
     * Set when the search screen returns a place; the next geocode result puts searchedPoi at the
     * top of the list and clears this flag.
     */
    boolean useSearchedPoi = false;
    /**
     * Set by selectPoi so the map movement it starts does not rebuild the list; reverseGeocode
     * consumes it by clearing it and returning early.
     */
    boolean ignoreMapChange = false;
    PoiInfo searchedPoi;
    /**
     * The point that submit returns; null until a geocode result or a list tap sets it.
     */
    private PoiInfo selectedPoi = null;
    /**
     * Both of these are static, so every instance of this screen shares one list and one
     * animation; reverseGeocode clears and refills the same list on each result.
     */
    private static Animation loadingAnimation = null;
    private static List<PoiInfo> poiList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.peltenor.mobileclient.R.layout.ce);
        ButterKnife.bind(this);
        initMap();
    }

    private void initMap() {
        MapUtil.initMapView(mMapView, true, true);
        baiduMap = mMapView.getMap();
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);
        baiduMap.getUiSettings().setZoomGesturesEnabled(true);
        mMapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        // The client must exist before startLocation runs, since start is called on it directly;
        // the locate button below reuses this same client.
        initLocationClient();
        startLocation();
        ivDw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLocation();
            }
        });
    }

    private LocationClient locationClient = null;

    /**
     * Because the listener stops the client after the first usable fix, the 1000 ms scan span only
     * keeps requesting fixes while they come back unusable.
     */
    private void initLocationClient() {
        DIOpenSDK.registerApp(context, UserSession.DIDI_APPID, UserSession.DIDI_SECRET);
        locationClient = new LocationClient(MainApplication.getContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
        option.setCoorType("bd09ll");// 返回百度经纬度坐标系
        option.setScanSpan(1000);// 连续定位请求间隔1000ms
        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);// gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
        option.setIsNeedLocationPoiList(true);// 需要POI结果
        option.setIgnoreKillProcess(false);// stop时不保留定位进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);
    }

    /**
     * Called once from initMap and again by each tap on the locate button; every usable fix
     * replaces the marker and reloads the list.
     */
    public void startLocation() {
        locationClient.start();
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null and failed fixes are dropped without stopping the client, so locating
            // continues until a usable fix arrives.
            if (bdLocation == null || (bdLocation.getLocType() != BDLocation.TypeGpsLocation
                    && bdLocation.getLocType() != BDLocation.TypeNetWorkLocation
                    && bdLocation.getLocType() != BDLocation.TypeOffLineLocation
                    && bdLocation.getLocType() != BDLocation.TypeCacheLocation)) {
                return;
            }
            // A new bean per fix, so values from an earlier fix are never carried over;
            // reverseGeocode replaces currentLocation again with the geocoder's result.
            currentLocation = new LocationBean();
            currentLocation.setProvince(bdLocation.getProvince());
            currentLocation.setCity(bdLocation.getCity());
            currentLocation.setDistrict(bdLocation.getDistrict());
            currentLocation.setStreet(bdLocation.getStreet());
            currentLocation.setLatitude(bdLocation.getLatitude());
            currentLocation.setLongitude(bdLocation.getLongitude());
            currentLocation.setTime(bdLocation.getTime());
            currentLocation.setLocType(bdLocation.getLocType());
            currentLocation.setRadius(bdLocation.getRadius());
            currentLocation.setAddStr(bdLocation.getAddrStr());
            if (bdLocation.getPoiList() != null && !bdLocation.getPoiList().isEmpty()) {
                LogUtil.log("ss:" + ((Poi) bdLocation.getPoiList().get(0)).getName());
            }
            // Speed, satellite count and direction are copied only for GPS fixes, and street name
            // and operator only for network fixes; offline and cached fixes keep just the common
            // fields.
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {
                currentLocation.setSpeed(bdLocation.getSpeed());
                currentLocation.setSatellite(bdLocation.getSatelliteNumber());
                currentLocation.setDirection(bdLocation.getDirection());
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) {
                currentLocation.setLocName(bdLocation.getStreet());
                currentLocation.setOperationers(bdLocation.getOperators());
            }
            // Stopping here makes each start one-shot; without it the 1000 ms scan span would keep
            // delivering fixes and redrawing the marker every second.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }

            // On the first fix no marker exists yet, so the whole map is cleared; later fixes
            // remove only the previous marker.
            if (locationMarker != null) {
                locationMarker.remove();
            } else {
                baiduMap.clear();
            }
            LogUtil.log("点位成功");
            // Skips the next finished map movement once, since this fix already geocodes its own
            // position below.
            followMapStatus = false;

            locationMarker = MapUtil.addMarker(bdLocation.getLatitude(),
                    bdLocation.getLongitude(), R.drawable.oj, baiduMap, 0, true);
            reverseGeocode(new LatLng(bdLocation.getLatitude(),
                    bdLocation.getLongitude()), true);
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    };

    /**
     * True means a finished map movement geocodes the new center; false makes the listener skip
     * one movement and reset the flag to true.
     */
    private boolean followMapStatus = true;
    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Example: after a fix sets the flag false, the first finished movement only resets
            // it, and the second finished movement geocodes its center.
            if (followMapStatus) {
                LatLng curLatlng = new LatLng(mapStatus.target.latitude,
                        mapStatus.target.longitude);
                reverseGeocode(curLatlng, true);
            } else {
                followMapStatus = true;
            }
        }
    };
    /**
     * Message 1 hides the list and starts the spinning loader; message 0 stops the loader and
     * shows the list again. The Handler is created with the activity, so both run on the main
     * thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    if (ivMLPLoading != null) {
                        ivMLPLoading.clearAnimation();
                        ivMLPLoading.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case 1: {
                    // The animation is reloaded each time the loader is shown and kept in the
                    // static field.
                    loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.x);
                    listview.setVisibility(View.GONE);
                    ivMLPLoading.setVisibility(View.VISIBLE);
                    ivMLPLoading.startAnimation(loadingAnimation);
                    break;
                }
            }
        }
    };

    /**
     * Shows the loader, then asks MapUtil for the address and nearby points at latLng. The
     * callback rebuilds poiList with one entry at the top (the searched place, or else the
     * geocoded address itself), displays it and selects that top entry.
     */
    public void reverseGeocode(final LatLng latLng, final boolean reverse) {
        // A pending list tap consumes this flag here, so the map movement the tap started does not
        // replace the list the user is choosing from.
        if (ignoreMapChange) {
            ignoreMapChange = false;
            return;
        }
        if (ivMLPLoading != null) {
            // Only a hidden loader triggers message 1, so repeated calls during one request do not
            // restart the animation.
            if (ivMLPLoading.getVisibility() == View.GONE) {
                uiHandler.sendEmptyMessageDelayed(1, 0);
            }
        }
        MapUtil.reverseGeoCode(latLng.latitude, latLng.longitude,
                new MapUtil.PoiCallback() {
                    @Override
                    public void onResult(LocationBean addressBean, List<PoiInfo> list) {
                        currentLocation = (LocationBean) addressBean.clone();
                        LogUtil.log(currentLocation.getLocName() + "xx" + currentLocation.getAddStr());
                        if (poiList == null) {
                            poiList = new ArrayList<>();
                        }
                        // The list is cleared even when the result list is null, so a lookup with
                        // no points leaves only the single top entry added below.
                        poiList.clear();
                        if (list != null) {
                            poiList.addAll(list);
                        } else {
                            ToastUtil.show(context, "未找到热点");
                        }
                        // 搜索返回的地点或当前位置放在列表首位
                        if (useSearchedPoi) {
                            poiList.add(0, searchedPoi);
                            selectedPoi = searchedPoi;
                            useSearchedPoi = false;
                        } else {
                            PoiInfo poiInfo = new PoiInfo();
                            poiInfo.location = new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude());
                            poiInfo.name = currentLocation.getLocName();
                            poiInfo.address = currentLocation.getAddStr();
                            poiList.add(0, poiInfo);
                        }
                        showPoiList(poiList);
                        // Both branches insert at index 0, so this always selects the entry just
                        // added, and the adapter highlights it.
                        selectedPoi = poiList.get(0);
                        // showPoiList creates poiAdapter on its first call, so it is non-null by
                        // this point.
                        poiAdapter.setSelectedPoi(selectedPoi);
                    }

                    @Override
                    public void onError() {
                        // Hides the spinner without retrying. Moving the map or locating again
                        // starts a new request.
                        uiHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * ignoreMapChange is set before the map animates, so the finished movement to the tapped point
     * does not geocode and rebuild the list.
     */
    public void selectPoi(PoiInfo poiInfo) {
        ignoreMapChange = true;
        selectedPoi = poiInfo;
        poiAdapter.setSelectedPoi(selectedPoi);
        baiduMap.animateMapStatus(MapStatusUpdateFactory
                .newLatLng(poiInfo.location));
    }


    /**
     * The adapter and its item-click handler are created on the first call only; later calls pass
     * the list through setData.
     */
    private void showPoiList(List<PoiInfo> lists) {
        ivMLPLoading.clearAnimation();
        ivMLPLoading.setVisibility(View.GONE);
        listview.setVisibility(View.VISIBLE);
        if (poiAdapter == null) {
            poiAdapter = new PoiListAdapter2(listview,
                    lists, R.layout.gq);
            listview.setAdapter(poiAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectPoi((PoiInfo) poiAdapter.getItem(position));
                }
            });
        } else {
            poiAdapter.setData(lists);
        }
    }

    /**
     * Reached through the debouncing listeners set up by the ViewBinder for the same three ids.
     */
    @OnClick({R.id.e8, R.id.hv, R.id.tw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.peltenor.mobileclient.R.id.e8:
                ActivityNavigator.finish(context);
                break;
            case R.id.hv:
                // selectedPoi starts null, so submitting before the first geocode result or list
                // tap shows a toast and keeps the screen open.
                if (selectedPoi == null) {
                    ToastUtil.show(context, "请选择一个地点");
                    return;
                }
                Intent intent = new Intent();
                // Only the point's name is returned, under the extra addr with result code 30000.
                intent.putExtra("addr", selectedPoi.name);
                setResult(30000, intent);
                finish();
                break;
            case R.id.tw:
                Intent intent1 = new Intent(context, SearchPoiActivity.class);
                // currentLocation is null until the first usable fix arrives, so the search screen
                // can receive a null location.
                intent1.putExtra("location", currentLocation);
                startActivityForResult(intent1, 1000);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply with result code 1000 carries the chosen place as a LocationBean; it becomes
        // both currentLocation and searchedPoi, and useSearchedPoi makes the next geocode result
        // put it at the top.
        if (resultCode == 1000) {
            currentLocation = (LocationBean) data.getSerializableExtra("location");
            LogUtil.log(currentLocation == null ? "ss" : "zz");
            searchedPoi = new PoiInfo();
            searchedPoi.address = currentLocation.getAddStr();
            searchedPoi.name = currentLocation.getLocName();
            useSearchedPoi = true;
            searchedPoi.location = new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude());
            // The list is not rebuilt here; it is rebuilt by the reverseGeocode that a finished
            // map movement triggers, which is where useSearchedPoi is consumed.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng
                    (currentLocation.getLatitude(), currentLocation.getLongitude())));
        }
    }

    @Override
    protected void onPause() {
        // The MapView gets each activity lifecycle call from here: pause and resume are forwarded
        // before the superclass call.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and the client stopped before the map is destroyed, so no
        // later fix reaches a listener that draws on the map.
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the same bundle after the activity's own state.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
}
