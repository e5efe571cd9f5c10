package com.amap.api.maps.model;

/**
 * Stand-in for AMap map SDK's BitmapDescriptorFactory: makes marker images from drawable resources.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
