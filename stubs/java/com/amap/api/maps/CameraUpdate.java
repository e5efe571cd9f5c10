// Stand-in for AMap map SDK's CameraUpdate: a change of the camera, made by CameraUpdateFactory and applied by
// AMap.moveCamera. A null target or NaN zoom keeps the current one; bounds are fitted into the view less padding.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition camera, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target != null ? target : camera.target,
                    AMap.clampZoom(Float.isNaN(zoom) ? camera.zoom : zoom));
        }
        double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
        double north = Projection.y(bounds.northeast.latitude), south = Projection.y(bounds.southwest.latitude);
        int w = width > 2 * padding ? width - 2 * padding : width;
        int h = height > 2 * padding ? height - 2 * padding : height;
        double fit = Math.min(log2(w / (256 * (east - west))), log2(h / (256 * (south - north))));
        LatLng centre = new LatLng(Projection.latitude((north + south) / 2),
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        return new CameraPosition(centre, AMap.clampZoom((float) fit));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
