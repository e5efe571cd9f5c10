// Stand-in for AMap map SDK's BitmapDescriptor: a marker's image, here the drawable resource it comes from (the
// stand-in map draws no markers).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
