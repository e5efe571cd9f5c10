/*
 * Builds a full-size map view and a one-shot location client, and acts as the client's listener.
 * The host adds getMapView to its layout and forwards onCreate, onResume, onPause and onDestroy;
 * onCreate also starts locating. Each successful location result is kept as the current location
 * and moves or creates the my-location marker. moveLocalStation and getLocation rely on that
 * stored location.
 */
package com.welvoro.cdm.utils.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * 高德地图图层：地图视图（由调用方加入布局）与定位。定位成功后记下当前位置，
 * 设置了定位图标时在该位置画出“我的位置”标记。
 */
public class GaodeLbsLayerImpl implements AMapLocationListener {

    private final MapView mapView;
    private final AMap aMap;
    private final AMapLocationClient locationClient;
    private AMapLocation location;
    private Marker locationMarker;
    private int locationRes;

    public GaodeLbsLayerImpl(Context context) {
        mapView = new MapView(context);
        mapView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        aMap = mapView.getMap();
        locationClient = new AMapLocationClient(context.getApplicationContext());
        // Once mode delivers a single location per startLocation call, so the location is not
        // refreshed unless locating starts again.
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(this);
    }

    public AMap getAMap() {
        return aMap;
    }

    public View getMapView() {
        return mapView;
    }

    /**
     * “我的位置”标记的图标；不设置则不画
     */
    public void setLocationRes(int locationRes) {
        this.locationRes = locationRes;
    }

    /**
     * 最近一次定位，定位成功前为 null
     */
    public AMapLocation getLocation() {
        return location;
    }

    /**
     * 地图移到当前位置
     */
    public void moveLocalStation() {
        if (location != null) {
            // Only the camera centre moves; the zoom level stays as it is.
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Failed or null results are ignored, so the previous good location is kept.
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        location = aMapLocation;
        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
        // The marker is created once and moved on later results.
        if (locationMarker != null) {
            locationMarker.setPosition(position);
        } else if (locationRes != 0) {
            locationMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(locationRes)).position(position));
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The map view needs this call before it is shown, so hosts must forward it from their own
        // onCreate.
        mapView.onCreate(savedInstanceState);
        locationClient.startLocation();
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        // The location client is stopped and released before the map view is torn down.
        locationClient.onDestroy();
        mapView.onDestroy();
    }
}
