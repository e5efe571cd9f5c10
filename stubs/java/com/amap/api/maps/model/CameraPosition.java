package com.amap.api.maps.model;

/**
 * Stand-in for AMap map SDK's CameraPosition: where the map looks (centre and zoom level 3..20; tilt and bearing kept).
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
