package com.amap.api.maps.model;

/**
 * Stand-in for AMap map SDK's BitmapDescriptor: a marker's image, here the drawable resource it comes from (the
 * stand-in map draws no markers).
 */
public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
