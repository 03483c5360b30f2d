// Stand-in for the AMap location SDK (location device/service; not rebuilt): there is no location device, so each startLocation reports one failure (error 12) to the listener on the main thread, also in continuous mode (no device to read again); only a test's own call to setDevicePosition gives the device a position, which is then reported as a fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    // AMap 错误码 12：缺少定位权限 / 定位服务不可用
    private static final int ERROR_NO_PERMISSION_OR_SERVICE = 12;

    private static double[] sDevicePosition;

    /** The position the device reports (null: none, the default). */
    public static void setDevicePosition(double[] latLng) {
        sDevicePosition = latLng;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                AMapLocation location = new AMapLocation("lbs");
                if (sDevicePosition != null) {
                    location.setLatitude(sDevicePosition[0]);
                    location.setLongitude(sDevicePosition[1]);
                    mListener.onLocationChanged(location);
                    return;
                }
                location.errorCode = ERROR_NO_PERMISSION_OR_SERVICE;
                location.errorInfo = "缺少定位权限或定位服务不可用 (no location permission/service)";
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        // The option is kept but never read, so its mode, interval and once-only flag change
        // nothing here.
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}
