/*
 * Implementers supply the coordinates and label used to place a point.
 */
package com.welvoro.cdm.utils.map.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 地图上的一个点：位置与标题
 */
public interface ClusterItem {
    LatLng getPosition();

    String getTitle();
}
