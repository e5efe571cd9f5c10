/*
 * Data attached to each station marker through setObject in MarkerOverlay. addToMap reads the
 * position and the station's getIsBoutique, so both must be set before drawing. Click callbacks
 * hand the same object back.
 */
package com.welvoro.cdm.utils.map.cluster;

import com.amap.api.maps.model.LatLng;
import com.welvoro.cdm.Station.model.StationModel;

/**
 * 地图上的一个站点标记：位置、站点 id 与站点
 */
public class MarkerItemModel {
    private LatLng mLatLng;
    private int id;
    private StationModel stationModel;

    public LatLng getmLatLng() {
        return mLatLng;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public void setId(int id) {
        this.id = id;
    }

    public StationModel getStationModel() {
        return stationModel;
    }

    public void setStationModel(StationModel stationModel) {
        this.stationModel = stationModel;
    }
}
