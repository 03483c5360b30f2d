/*
 * Shows a map with the shop's location, finds the device's position and draws a driving route from
 * there to the shop. initView reads the shop coordinates from the intent extras named by LAT and
 * LON and calls init, which sets up the map, the route search and the location client once. The
 * map's location layer hands over its listener through activate. Each successful fix is passed to
 * that listener, stored as the start point and used to start an asynchronous drive route search.
 * The search result replaces everything on the map with a route overlay. Lifecycle methods forward
 * to the MapView and stop, restart or destroy the location client.
 */
package com.selbenia.dedian.ui.activity.goods;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.selbenia.dedian.R;
import com.selbenia.dedian.base.BaseActivity;
import com.selbenia.dedian.utils.DriveRouteColorfulOverLay;
import com.selbenia.dedian.utils.TLog;
import com.selbenia.dedian.utils.TimeUtils;

/**
 * 高德地图
 */

public class MapActivity extends BaseActivity implements LocationSource,
        AMapLocationListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {

    private AMap aMap;
    private MapView mapView;
    private Intent intent;
    /**
     * Set by activate and cleared by deactivate; while it is null, location fixes are neither
     * forwarded to the map nor used for routing.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private ProgressDialog progDialog = null;
    private RouteSearch mRouteSearch;
    /**
     * Intent extra keys; the caller must put both coordinates as decimal strings, because initView
     * parses them with Double.parseDouble.
     */
    public static String LAT = "supplier_latitude";
    public static String LON = "supplier_longitude";

    private DriveRouteResult mDriveRouteResult;
    private LatLonPoint mStartPoint;//起点，当前位置
    private LatLonPoint mEndPoint;//终点，商家位置

    /**
     * Kept because initView runs inside super.onCreate and gets no bundle; onCreate has to assign
     * it before that call so mapView.onCreate receives the saved state.
     */
    private Bundle savedState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class sets the layout (setContentView()) and then calls initView, which creates
        // the map view of that layout and reads it through init().
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, because the layout only exists once the base class has
        // set it.
        findViewById(R.id.img_back).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedState);
        intent = getIntent();
        // parseDouble throws on a missing or non-numeric extra, so the activity cannot start
        // without both coordinates.
        double lat = Double.parseDouble(intent.getStringExtra(LAT));
        double lng = Double.parseDouble(intent.getStringExtra(LON));
        mEndPoint = new LatLonPoint(lat, lng);

        init();
    }

    private void init() {
        // The null check makes this setup run only once per activity instance, even if init is
        // called again.
        if (aMap == null) {
            TLog.e("AmapErr", "getMap--");
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);
            aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类

            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                    fromResource(R.drawable.navigation));//设置定位蓝点的Style
            // Alpha 0 makes the accuracy circle's border and fill invisible, so only the
            // navigation icon marks the user.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            aMap.setMyLocationStyle(myLocationStyle);

            MarkerOptions markerOptions = new MarkerOptions();
            // This shop marker is removed again by aMap.clear() as soon as a route result arrives.
            markerOptions.position(new LatLng(mEndPoint.getLatitude(), mEndPoint.getLongitude()));
            markerOptions.icon(BitmapDescriptorFactory.
                    fromResource(R.drawable.position_map));
            aMap.addMarker(markerOptions);

            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

            // Enabling the location layer makes the map call activate with its listener, which
            // onLocationChanged needs before it forwards any fix.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

            initLoc();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // The client is null after onDestroy's deactivate; otherwise this restarts location
        // stopped in onSaveInstanceState, and the next fix starts a new route search.
        if (mlocationClient != null) {
            mlocationClient.startLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Location is only stopped here; onResume starts the same client again.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and destroys the location client and drops the listener before the map view itself
        // is destroyed.
        deactivate();
        mapView.onDestroy();
    }

    /**
     * 初始化定位
     */
    private void initLoc() {
        if (mlocationClient == null) {
            // 初始化定位
            mlocationClient = new AMapLocationClient(this);
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位模式为高精度模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000 * 60 * 10);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();
            // The hud stays up until the first onLocationChanged callback, which dismisses it
            // whether or not the fix succeeded.
            loadingHud("正在定位");
        }
    }

    /**
     * 保存定位监听
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        TLog.e("AmapErr", "activate--");
        mListener = listener;
    }

    /**
     * 取消定位
     */
    @Override
    public void deactivate() {
        TLog.e("AmapErr", "deactivate--");
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Clearing the reference keeps onResume from restarting the destroyed client.
        mlocationClient = null;
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        TLog.e("AmapErr", "onLocationChanged--");
        // Dismissed before any check, so a failed or ignored fix still clears the locating hud.
        hudDismiss();
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Each good fix becomes the new start point and starts a fresh search; the end
                // point stays the shop position from the intent.
                mStartPoint = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
                searchRouteResult();
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                TLog.e("AmapErr", errText);
            }
        }
    }


    /**
     * Needs mStartPoint to be set, as onLocationChanged does; the searching hud it shows is
     * dismissed in onDriveRouteSearched.
     */
    public void searchRouteResult() {
        loadingHud("正在搜索");
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo,
                0, null,
                null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路

        mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        hudDismiss();
        // Clearing happens before the rCode check, so even a failed search leaves the map without
        // the shop marker and without any earlier route.
        aMap.clear();// 清理地图上的所有覆盖物
        // Only code 1000 counts as success; any other code, a null result or a null path list
        // shows the same error message.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    // Only the first returned path is drawn, and its endpoints come from the
                    // result's start and target positions rather than from mStartPoint and
                    // mEndPoint.
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    DriveRouteColorfulOverLay drivingRouteOverlay = new DriveRouteColorfulOverLay(
                            aMap, drivePath,
                            new LatLng(mDriveRouteResult.getStartPos()
                                    .getLatitude(), mDriveRouteResult
                                    .getStartPos().getLongitude()),
                            new LatLng(mDriveRouteResult.getTargetPos()
                                    .getLatitude(), mDriveRouteResult
                                    .getTargetPos().getLongitude()), null);
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    // The overlay's markers are null-checked before titling; both titles show the
                    // same path duration, formatted by TimeUtils.getFriendlyTime.
                    if (null != drivingRouteOverlay.startMarker) {
                        // The long duration is cast to int for getFriendlyTime.
                        int duration = (int) drivePath.getDuration();
                        drivingRouteOverlay.startMarker.setTitle("起点：您的位置\n时长：" + TimeUtils.getFriendlyTime(duration));
                    }
                    if (null != drivingRouteOverlay.endMarker) {
                        int duration = (int) drivePath.getDuration();
                        drivingRouteOverlay.endMarker.setTitle("终点：" + "\n时长：" + TimeUtils.getFriendlyTime(duration));
                    }

                } else if (result != null && result.getPaths() == null) {
                    showErrorMessage("规划路线失败");
                }
            } else {
                showErrorMessage("规划路线失败");
            }
        } else {
            showErrorMessage("规划路线失败");
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back image, wired in onCreate, is the only click handled here.
            case R.id.img_back:
                finishActivity();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_map;
    }
}
