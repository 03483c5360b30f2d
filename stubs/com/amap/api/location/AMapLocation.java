// Stand-in for the AMap location SDK (location device/service; not rebuilt): a location result; error code 0 means a valid fix.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    int errorCode;
    String errorInfo;
    String city;
    String cityCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * City and city code are never filled here, so they stay null; the real SDK fills them from
     * the address of the fix.
     */
    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
