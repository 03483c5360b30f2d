// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): a camera change (zoom level).
package com.amap.api.maps2d;

public final class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
