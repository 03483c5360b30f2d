// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): map control settings (recorded, nothing drawn).
package com.amap.api.maps2d;

public class UiSettings {
    boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
