// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): supplies "my location" to the map.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
