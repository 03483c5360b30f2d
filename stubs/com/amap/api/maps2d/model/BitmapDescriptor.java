// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): an icon, kept as its resource id.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
