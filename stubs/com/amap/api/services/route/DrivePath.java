// Stand-in for the AMap search SDK (AMap web services; not rebuilt): one driving path; duration in seconds.
package com.amap.api.services.route;

public class DrivePath {
    private long mDuration;

    public long getDuration() {
        return mDuration;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }
}
