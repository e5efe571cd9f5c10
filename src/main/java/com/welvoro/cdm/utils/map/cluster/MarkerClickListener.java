/*
 * MarkerOverlay calls this with the tapped marker and its attached model.
 */
package com.welvoro.cdm.utils.map.cluster;

import com.amap.api.maps.model.Marker;

/**
 * 站点标记点击回调
 */
public interface MarkerClickListener {
    void onClick(Marker marker, MarkerItemModel markerItemModel);
}
