/*
 * Shows a planned drive on an AMap 2D map as markers and frames the camera around it. The
 * constructor only stores the points. addToMap places start and end markers with their own
 * drawables, plus default markers for any through points. zoomToSpan picks a zoom level and centre
 * from the bounding box of all points. removeFromMap clears the whole map, which also removes
 * overlays added by other code.
 */
package com.selbenia.dedian.utils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.selbenia.dedian.R;

import java.util.List;

/**
 * 驾车路线覆盖物：起点、终点（及途经点）标记，并把镜头缩放到能容下整条路线
 */
public class DriveRouteColorfulOverLay {
    /** 2D 地图的缩放级别范围 */
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 19;

    private AMap mAMap;
    private LatLng mStartPoint;
    private LatLng mEndPoint;
    private List<LatLonPoint> mThroughPoints;

    /**
     * Set by addToMap and nulled by removeFromMap, which reads them to tell whether anything was
     * added.
     */
    public Marker startMarker;
    public Marker endMarker;

    /**
     * @param path          规划出的路线；检索 SDK 只给出时长、不含路段折线，故只标起终点
     * @param throughPoints 途经点，可为 null
     */
    public DriveRouteColorfulOverLay(AMap amap, DrivePath path, LatLng start, LatLng end,
                                     List<LatLonPoint> throughPoints) {
        this.mAMap = amap;
        this.mStartPoint = start;
        this.mEndPoint = end;
        this.mThroughPoints = throughPoints;
    }

    /**
     * 把起点、终点、途经点标记加到地图上
     */
    public void addToMap() {
        startMarker = mAMap.addMarker(new MarkerOptions().position(mStartPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation)));
        endMarker = mAMap.addMarker(new MarkerOptions().position(mEndPoint)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.position_map)));
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                // Through-point markers are not kept, so only clearing the map removes them.
                mAMap.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude())));
            }
        }
    }

    /**
     * 去掉本覆盖物已加的标记。地图只能整体清除覆盖物，所以已加过时清空地图；未加过时不动地图
     */
    public void removeFromMap() {
        // A second call finds both markers null and leaves the map alone.
        if (startMarker != null || endMarker != null) {
            mAMap.clear();
        }
        startMarker = null;
        endMarker = null;
    }

    /**
     * 按起终点（及途经点）的经纬度跨度选缩放级别并以路线中点为镜头中心，使整条路线可见
     */
    public void zoomToSpan() {
        double minLat = Math.min(mStartPoint.latitude, mEndPoint.latitude);
        double maxLat = Math.max(mStartPoint.latitude, mEndPoint.latitude);
        double minLng = Math.min(mStartPoint.longitude, mEndPoint.longitude);
        double maxLng = Math.max(mStartPoint.longitude, mEndPoint.longitude);
        if (mThroughPoints != null) {
            for (LatLonPoint point : mThroughPoints) {
                minLat = Math.min(minLat, point.getLatitude());
                maxLat = Math.max(maxLat, point.getLatitude());
                minLng = Math.min(minLng, point.getLongitude());
                maxLng = Math.max(maxLng, point.getLongitude());
            }
        }
        // The larger of the latitude and longitude spans in degrees decides the zoom, with the two
        // treated alike.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        float zoom = MAX_ZOOM;
        if (span > 0) {
            // 每放大一级可见跨度减半；多减一级给两端留边
            zoom = (float) (Math.log(360 / span) / Math.log(2)) - 1;
        }
        // A very wide span, such as 100 degrees, gives about 0.85, which the clamp raises to 3.
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        // The centre is the middle of the bounding box, which includes the through points, not
        // just the midpoint of the start and end.
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, zoom));
    }
}
