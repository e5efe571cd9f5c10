/*
 * Owns the station markers on one map. setMarkList stores the stations, addToMap redraws one
 * marker per station, and removeFromMap clears them. The camera logic builds bounds around a
 * centre from the stations plus any extra points. Each point is mirrored through the centre so the
 * centre stays in the middle of the view. Construction registers the overlay as the map's marker
 * click listener.
 */
package com.welvoro.cdm.utils.map.cluster;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.welvoro.cdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点标记图层：把一组站点画到地图上（优选站与普通站图标不同），标记点击交给 MarkerClickListener；
 * 镜头以中心点为中心，范围包含所有站点。
 */
public class MarkerOverlay implements AMap.OnMarkerClickListener {

    private final AMap aMap;
    private LatLng center;
    /**
     * Held by reference; setMarkList does not copy the list.
     */
    private List<MarkerItemModel> markList = new ArrayList<>();
    private final List<LatLng> points = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private MarkerClickListener markerClickListener;

    public MarkerOverlay(AMap aMap) {
        this(aMap, null);
    }

    public MarkerOverlay(AMap aMap, LatLng center) {
        this.aMap = aMap;
        this.center = center;
        // Replaces any marker click listener set on this map earlier.
        aMap.setOnMarkerClickListener(this);
    }

    public void setMarkerClickListener(MarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    public void setMarkList(List<MarkerItemModel> markList) {
        this.markList = markList;
        // Extra points are dropped with each new list, so addPoint must come after setMarkList.
        // Markers are not redrawn until addToMap is called.
        points.clear();
    }

    /**
     * 额外纳入镜头范围的点（如搜索的位置）
     */
    public void addPoint(LatLng point) {
        points.add(point);
    }

    /**
     * 新的中心点，镜头移过去
     */
    public void setCenterPointNew(LatLng center) {
        this.center = center;
        zoomToSpanWithCenter();
    }

    /**
     * 画出站点标记（先去掉上次画的）
     */
    public void addToMap() {
        removeFromMap();
        for (MarkerItemModel item : markList) {
            // getIsBoutique 0 selects the default icon, and any other value selects the boutique
            // icon. Each item needs a non-null station model here.
            int icon = item.getStationModel().getIsBoutique() == 0 ? R.mipmap.iv_default_station : R.mipmap.iv_boutique_default;
            Marker marker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(icon)).position(item.getmLatLng()));
            // Attaching the model is how onMarkerClick recognises this overlay's markers.
            marker.setObject(item);
            markers.add(marker);
        }
    }

    public void removeFromMap() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    /**
     * 镜头以中心点为中心；没有站点时放大到中心点附近
     */
    public void zoomToSpanWithCenter() {
        if (center == null) {
            return;
        }
        if (markList.isEmpty() && points.isEmpty()) {
            // With nothing to frame, the camera zooms to level 12 around the centre.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 12));
        } else {
            // 50 pixels of padding keep edge markers off the screen border.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getLatLngBoundsNew(center), 50));
        }
    }

    /**
     * 以 center 为中心、包含所有站点与额外点的范围（每个点连同它关于中心的对称点）
     */
    public LatLngBounds getLatLngBoundsNew(LatLng center) {
        LatLngBounds.Builder builder = LatLngBounds.builder().include(center);
        List<LatLng> all = new ArrayList<>(points);
        for (MarkerItemModel item : markList) {
            all.add(item.getmLatLng());
        }
        for (LatLng p : all) {
            builder.include(p);
            // Example: centre 30,120 and point 30.1,120.2 add the mirror point 29.9,119.8, so the
            // box stays centred.
            builder.include(new LatLng(2 * center.latitude - p.latitude, 2 * center.longitude - p.longitude));
        }
        return builder.build();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!(marker.getObject() instanceof MarkerItemModel)) {
            // Other markers, such as a location marker, fall back to the map's default handling.
            return false;
        }
        if (markerClickListener != null) {
            markerClickListener.onClick(marker, (MarkerItemModel) marker.getObject());
        }
        // The click is consumed even when no listener is set.
        return true;
    }
}
