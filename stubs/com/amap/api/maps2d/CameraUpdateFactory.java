// Stand-in for the AMap 2D map SDK (map renderer + tile service; not rebuilt): builds camera changes.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }

    /** The stand-in draws nothing, so only the zoom is kept; the centre has nowhere to show. */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(zoom);
    }
}
