// Stand-in for AMap map SDK's CameraPosition: where the map looks (centre and zoom level 3..20).
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
