// Stand-in for the AMap location SDK (location device/service; not rebuilt): location request options.
package com.amap.api.location;

public class AMapLocationClientOption {
    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }

    public enum AMapLocationMode {
        /**
         * Only this mode is here; AMap also has Battery_Saving and Device_Sensors.
         */
        Hight_Accuracy
    }
}
