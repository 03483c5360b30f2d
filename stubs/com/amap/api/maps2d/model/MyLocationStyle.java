// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): style of the "my location" dot (recorded, not drawn).
package com.amap.api.maps2d.model;

public class MyLocationStyle {
    BitmapDescriptor myLocationIcon;
    int strokeColor;
    int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }
}
