// Stand-in for the AMap search SDK (AMap web services; not rebuilt): result of a driving route search.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DriveRouteResult {
    private final LatLonPoint mStartPos;
    private final LatLonPoint mTargetPos;
    private final List<DrivePath> mPaths;

    public DriveRouteResult(LatLonPoint startPos, LatLonPoint targetPos, List<DrivePath> paths) {
        mStartPos = startPos;
        mTargetPos = targetPos;
        mPaths = paths;
    }

    public List<DrivePath> getPaths() {
        return mPaths;
    }

    public LatLonPoint getStartPos() {
        return mStartPos;
    }

    public LatLonPoint getTargetPos() {
        return mTargetPos;
    }
}
