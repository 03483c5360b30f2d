// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): a marker added to the map (not drawn).
package com.amap.api.maps2d.model;

public final class Marker {
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private String mTitle;

    public Marker(MarkerOptions options) {
        mPosition = options.position;
        mIcon = options.icon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
