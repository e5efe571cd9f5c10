/*
 * Shows stations on a map and lets the user pick one to see its details or navigate to it.
 * onCreate reads the search, filter and city-centre extras, builds the map, puts a marker at the
 * stored user position and creates a MarkerOverlay around the centre. Once the map reports it has
 * loaded, all stations for the area code are fetched and drawn through the overlay, and the camera
 * is fitted to them. Tapping a station marker highlights it, restores the icon of the previously
 * highlighted marker and fetches that station's details into a popup whose actions start
 * navigation or open the detail screen. The isSearch extra decides, in both requests, whether the
 * intent's city centre or the stored position is sent as lat and lng.
 */
package com.welvoro.cdm.Station.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.main_home.navigation.GDNavigationActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.map.GaodeLbsLayerImpl;
import com.welvoro.cdm.utils.map.cluster.MarkerClickListener;
import com.welvoro.cdm.utils.map.cluster.MarkerItemModel;
import com.welvoro.cdm.utils.map.cluster.MarkerOverlay;
import com.welvoro.cdm.view.CustomPopupStationView;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnClickOutsideListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class StationMapNewActivity extends BaseActivity implements AMap.OnMapLoadedListener, MarkerClickListener {

    private GaodeLbsLayerImpl gaodeLbsLayer;
    private AMap aMap;
    private MapView mapView;
    private ImageView iv_local, iv_traffic, iv_navigation;
    private ConstraintLayout cl_map_view;
    private ImageView iv_map_back;
    private MarkerOverlay markerOverlay;
    private GeocodeSearch geocoderSearch;
    /**
     * Marker currently showing the selected icon; it is null until the first tap.
     */
    private Marker lastMarker;
    // station shown by lastMarker, used to restore its icon
    private MarkerItemModel lastMarkerModel;
    LoadingPopupView loadingPopupView;
    private int shortType = 1;
    /**
     * Point that the overlay's initial zoom and the camera bounds are built around; it starts at
     * the intent's city centre and is reset by the locate button.
     */
    private LatLng center;
    /**
     * Optional filter string from the intent, forwarded to the list request only when it is not
     * empty.
     */
    private String filteProperties;
    private String areaCode;
    private String cityCenterLat;
    private String cityCenterLon;
    List<StationModel> listStationModel = new ArrayList<StationModel>();
    /**
     * A non-empty value makes both requests send the intent's city centre instead of the stored
     * position, and makes the list handler add the centre to the overlay's points.
     */
    private String isSearch = "";
    private String cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_map_new);
        loadingPopupView = new XPopup.Builder(this).asLoading();
        Intent intent = getIntent();
        shortType = intent.getIntExtra("flag_station_id", 1);
        filteProperties = getIntent().getStringExtra("flag_station_choose");
        areaCode = getIntent().getStringExtra("flag_city_code");
        cityCenterLat = getIntent().getStringExtra("flag_city_center_lat");
        cityCenterLon = getIntent().getStringExtra("flag_city_center_lon");
        isSearch = getIntent().getStringExtra("flag_is_search");
        // Double.parseDouble throws on null or non-numeric text, so starting this screen requires
        // both city-centre extras to be decimal strings.
        center = new LatLng(Double.parseDouble(cityCenterLat), Double.parseDouble(cityCenterLon));
        // initUI creates gaodeLbsLayer and aMap, so it must come before gaodeLbsLayer.onCreate and
        // the addMarker call that use them.
        initUI();
        gaodeLbsLayer.onCreate(savedInstanceState);
        // This marker is added straight to aMap rather than through markerOverlay.
        aMap.addMarker(
                new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_mine_local))
                        .position(new LatLng(Double.parseDouble(OrderStatusConst.LAT), Double.parseDouble(OrderStatusConst.LON)))
        );
        initListener();
        // initData creates markerOverlay, which getStationListData and the locate button both use.
        initData();
    }

    @Override
    public void initUI() {
        iv_local = findViewById(R.id.iv_local);
        iv_traffic = findViewById(R.id.iv_traffic);
        iv_navigation = findViewById(R.id.iv_navigation);
        cl_map_view = findViewById(R.id.cl_map_view);
        iv_map_back = findViewById(R.id.iv_map_back);

        gaodeLbsLayer = new GaodeLbsLayerImpl(this);
        aMap = gaodeLbsLayer.getAMap();
        mapView = (MapView) gaodeLbsLayer.getMapView();
        cl_map_view.addView(mapView);
        // The station list is requested only from onMapLoaded, so markers are drawn onto a map
        // that has finished loading.
        aMap.setOnMapLoadedListener(this);
    }

    public void initListener() {
        geocoderSearch = new GeocodeSearch(this);
        iv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After this, cityCenterLat and cityCenterLon equal the stored position, so the
                // list request sends the same lat and lng whichever way isSearch points.
                cityCenterLat = OrderStatusConst.LAT;
                cityCenterLon = OrderStatusConst.LON;
                center = new LatLng(Double.parseDouble(cityCenterLat), Double.parseDouble(cityCenterLon));
                areaCode = OrderStatusConst.CITY_CODE;
                // Existing station markers are taken off before the reload adds the new list.
                markerOverlay.removeFromMap();
                getStationListData();
            }
        });
        iv_traffic.setOnClickListener(v -> {
            Intent intent = new Intent(this, SearchStationListActivity.class);
            startActivity(intent);
        });
        iv_navigation.setOnClickListener(v -> {
            Intent it = new Intent(this, StationMainActivity.class);
            startActivity(it);
        });
        iv_map_back.setOnClickListener(v -> {
            finish();
        });
    }

    public void initData() {
        markerOverlay = new MarkerOverlay(aMap, center);
        markerOverlay.setMarkerClickListener(this);
        // Sets an initial view around center before any station data arrives.
        markerOverlay.zoomToSpanWithCenter();
    }

    @Override
    public void onMapLoaded() {
        Log.e("111111地图","onMapLoaded");
        getStationListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        gaodeLbsLayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        gaodeLbsLayer.onDestroy();
    }

    @Override
    public void onClick(Marker marker, MarkerItemModel markerItemModel) {
        // Restores the previous selection's unselected icon, chosen by its isBoutique flag: 0
        // gives the default station icon and any other value gives the boutique icon.
        if (lastMarker != null && lastMarkerModel != null) {
            if (lastMarkerModel.getStationModel().getIsBoutique() == 0) {
                lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_default_station));
            } else {
                lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_boutique_default));
            }
        }
        lastMarker = marker;
        lastMarkerModel = markerItemModel;

        Log.e("111111点击地图", markerItemModel.getmLatLng().latitude + "");
        // The selected icon is chosen by the same isBoutique rule used for the unselected icons
        // above.
        if (markerItemModel.getStationModel().getIsBoutique() == 0) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_default_station_choose));
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_boutique_click));
        }
        // The marker is passed along so the popup can navigate to it and reset its icon when
        // dismissed.
        getStationDetailData(markerItemModel.getStationModel().getId(), marker);
    }

    /**
     * 开始导航
     */
    private void startAMapNavi(Marker marker) {
        // The start point is the map layer's current location and the end point is the tapped
        // marker's position.
        Intent intent = new Intent(this, GDNavigationActivity.class);
        intent.putExtra("gps", false);
        intent.putExtra("start",
                new NaviLatLng(gaodeLbsLayer.getLocation().getLatitude(), gaodeLbsLayer.getLocation().getLongitude()));
        intent.putExtra("end", new NaviLatLng(marker.getPosition().latitude, marker.getPosition().longitude));
        startActivity(intent);
    }

    private void getStationListData() {
        // Shown here and dismissed in both response callbacks.
        loadingPopupView.show();
        RequestParams paramses = new RequestParams();
        // In search mode the searched city centre is sent; otherwise the stored position is sent.
        if (ObjectUtils.isNotEmpty(isSearch)) {
            paramses.add("lat", cityCenterLat);
            paramses.add("lng", cityCenterLon);
        } else {
            paramses.add("lat", OrderStatusConst.LAT);
            paramses.add("lng", OrderStatusConst.LON);
        }
        paramses.add("areaCode", areaCode);
        if (ObjectUtils.isNotEmpty(filteProperties)) {
            paramses.add("filteProperties", filteProperties);
        }
        Get("http://api.example/shop/stationInfo/selectStationMap", paramses, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                try {
                    loadingPopupView.dismiss();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    loadingPopupView.dismiss();
                    JSONObject jsonObject = JSON.parseObject(s);
                    Log.e("111站点", "" + jsonObject.toString());
                    if (jsonObject.getString("code").equals("0")) {
                        // parseArray can yield null when data is absent; size then stays 0, so an
                        // empty marker list is drawn.
                        listStationModel = JSONObject.parseArray(jsonObject.getString("data"), StationModel.class);
                        int size = 0;
                        if (listStationModel != null) {
                            size = listStationModel.size();
                        }
                        Log.e("111站点数量", size + "");
                        List<MarkerItemModel> markList = new ArrayList<MarkerItemModel>();
                        for (int i1 = 0; i1 < size; i1++) {
                            MarkerItemModel markerItemModel = new MarkerItemModel();
                            // Each item carries the station's position, id and full StationModel,
                            // which onClick later reads for isBoutique and the detail id.
                            markerItemModel.setmLatLng(new LatLng(listStationModel.get(i1).getStationLat(), listStationModel.get(i1).getStationLng()));
                            markerItemModel.setId(listStationModel.get(i1).getId());
                            markerItemModel.setStationModel(listStationModel.get(i1));
                            markList.add(markerItemModel);
                        }
                        Log.e("111站点执行到这里了", markList.size() + "");
                        markerOverlay.setMarkList(markList);
                        // The list is set before addToMap, so the overlay draws the new stations.
                        markerOverlay.addToMap();
                        // Adding the centre to the overlay's points lets the computed bounds
                        // include the searched location as well as the stations.
                        if (ObjectUtils.isNotEmpty(isSearch)){
                            markerOverlay.addPoint(center);
                        }
                        LatLngBounds latLngBounds = markerOverlay.getLatLngBoundsNew(center);
                        // Fits the camera to the bounds with 50 pixels of padding.
                        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 50));
                    } else {
                        // This endpoint's error text is read from "msg", not "message".
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("111站点", Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * 获取某个站点的详情信息
     */
    private void getStationDetailData(int id, Marker marker) {
        // Progress is shown here and dismissed in the response callbacks.
        showProgress();
        RequestParams paramses = new RequestParams();
        paramses.put("phone", LocalSaveUtils.getAccount(mContext));
        // Uses the same lat and lng choice as the list request, so both requests describe the same
        // origin.
        if (ObjectUtils.isNotEmpty(isSearch)) {
            paramses.add("lat", cityCenterLat);
            paramses.add("lng", cityCenterLon);
        } else {
            paramses.add("lat", OrderStatusConst.LAT);
            paramses.add("lng", OrderStatusConst.LON);
        }
        paramses.add("id", id + "");
        Get("https://api.example/shop/stationInfo/stationDeatail", paramses, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                try {
                    disMisDialog();
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // Dismissed before parsing, so the dialog closes even if parsing throws.
                disMisDialog();
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    Log.e("111站点详情", "" + jsonObject.toString());
                    if (jsonObject.getString("code").equals("0")) {
                        StationModel stationModel = JSONObject.parseObject(jsonObject.getString("data"), StationModel.class);
                        CustomPopupStationView popupStationView = new CustomPopupStationView(StationMapNewActivity.this);
                        popupStationView.setContent(stationModel);
                        // Cancel starts navigation to the tapped marker, confirm opens the detail
                        // screen for this id, and a click outside restores the marker's unselected
                        // icon using the detail's isBoutique flag.
                        popupStationView.setListener(new OnCancelListener() {
                                                         @Override
                                                         public void onCancel() {
                                                             if (marker != null) {
                                                                 startAMapNavi(marker);
                                                             }
                                                         }
                                                     }, new OnConfirmListener() {
                                                         @Override
                                                         public void onConfirm() {
                                                             Intent it = new Intent(StationMapNewActivity.this, StationDetailActivity.class);
                                                             it.putExtra("flag_station_id", id);
                                                             startActivity(it);
                                                         }
                                                     },
                                new OnClickOutsideListener() {
                                    @Override
                                    public void onClickOutside() {
                                        if (stationModel.getIsBoutique() == 0) {
                                            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_default_station));
                                        } else {
                                            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_boutique_default));
                                        }
                                    }
                                });
                        XPopup.Builder builder = new XPopup.Builder(StationMapNewActivity.this);
                        // Shown without a shadow background and shifted up by 20 pixels.
                        builder.hasShadowBg(false).offsetY(-20).asCustom(popupStationView).show();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

}
