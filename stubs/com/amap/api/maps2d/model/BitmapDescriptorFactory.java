// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): builds icons.
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
