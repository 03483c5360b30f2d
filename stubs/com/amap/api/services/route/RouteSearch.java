// Stand-in for the AMap search SDK (AMap web services; not rebuilt): a driving route search answers one straight path from start to end (duration at 30 km/h over the great-circle distance); without a start or end it answers a network error and no result. Old 3-method listener (bus/drive/walk).
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class RouteSearch {
    // 网络错误：连不上高德服务器
    private static final int ERROR_NETWORK = 1802;
    private static final int SUCCESS = 1000;

    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                // Only the two end points are read; the mode, passed-by points, avoid areas and
                // avoid road that AMap routes by change nothing here.
                LatLonPoint from = query.fromAndTo.from;
                LatLonPoint to = query.fromAndTo.to;
                if (from == null || to == null) {
                    mListener.onDriveRouteSearched(null, ERROR_NETWORK);
                    return;
                }
                double p1 = Math.toRadians(from.getLatitude()), p2 = Math.toRadians(to.getLatitude());
                double dl = Math.toRadians(to.getLongitude() - from.getLongitude());
                double metres = 6371000 * Math.acos(Math.min(1, Math.sin(p1) * Math.sin(p2) + Math.cos(p1) * Math.cos(p2) * Math.cos(dl)));
                DrivePath path = new DrivePath();
                // Straight-line distance at 30000/3600 ≈ 8.33 m/s: 3000 m gives round(360.0) = 360
                // s, where AMap would time the road path.
                path.setDuration(Math.round(metres / (30000 / 3600.0)));
                mListener.onDriveRouteSearched(new DriveRouteResult(from, to, Collections.singletonList(path)), SUCCESS);
            }
        });
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;
        final int mode;
        final List<LatLonPoint> passedByPoints;
        final List<List<LatLonPoint>> avoidPolygons;
        final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }
}
