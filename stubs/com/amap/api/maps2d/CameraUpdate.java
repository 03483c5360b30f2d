// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): a camera change (zoom level and, when given, the centre).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
    final float zoom;
    final LatLng target;

    CameraUpdate(float zoom, LatLng target) {
        this.zoom = zoom;
        this.target = target;
    }
}
