/*
 * Shows charging stations as markers on an AMap map and lets the user open a station's summary
 * popup from a marker. initUI builds the map through GaodeLbsLayerImpl and creates the
 * MarkerOverlay; setValue must then supply the area and the center point before the station list
 * is requested, since both requests read center. The list is fetched when the map finishes loading
 * and again whenever the fragment becomes visible with an area code set, and each station becomes
 * a marker. A marker tap swaps icons, loads that station's detail and shows a popup that leads to
 * navigation or to the detail screen. Resume, pause and destroy are passed on to the map layer.
 */
package com.welvoro.cdm.Station.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.NaviLatLng;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.SearchStationListActivity;
import com.welvoro.cdm.Station.activity.StationDetailActivity;
import com.welvoro.cdm.Station.activity.StationMainActivity;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.base.BaseFragment;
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
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnClickOutsideListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class StationMainFragment extends BaseFragment implements AMap.OnMapLoadedListener, MarkerClickListener {

    private AMap aMap;
    private MapView mapView;
    /**
     * The highlighted marker; it stays null until the first tap and is always set together with
     * lastMarkerItemModel.
     */
    private Marker lastMarker;
    // station shown by lastMarker, used to restore its default icon
    private MarkerItemModel lastMarkerItemModel;
    /**
     * Set only by setValue; the list request and the detail request both read it, so it must be
     * set before either runs.
     */
    private LatLng center;
    private ImageView iv_local, iv_traffic, iv_navigation;
    private GaodeLbsLayerImpl gaodeLbsLayer;
    private ConstraintLayout cl_map_view;
    private MarkerOverlay markerOverlay;
    /**
     * Set only by setValue and forwarded as extras to the station search screen.
     */
    private String areaCode, areaCity;
    /**
     * Replaced with the parsed list after each successful list response.
     */
    List<StationModel> listStationModel = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_station_map;
    }

    @Override
    public void initUI(View rootView) {
        iv_local = rootView.findViewById(R.id.iv_local);
        iv_traffic = rootView.findViewById(R.id.iv_traffic);
        iv_navigation = rootView.findViewById(R.id.iv_navigation);
        cl_map_view = rootView.findViewById(R.id.cl_map_view);

        gaodeLbsLayer = new GaodeLbsLayerImpl(getContext());
        aMap = gaodeLbsLayer.getAMap();
        mapView = (MapView) gaodeLbsLayer.getMapView();
        // The layer creates the MapView, and it only appears once added to the cl_map_view
        // container.
        cl_map_view.addView(mapView);
        gaodeLbsLayer.setLocationRes(R.mipmap.ic_mine_loac_two);
        // Registered before the layer's onCreate, so the map's load callback reaches onMapLoaded
        // and starts the first list request.
        aMap.setOnMapLoadedListener(this);
        gaodeLbsLayer.onCreate(savedInstanceState);

        // initData needs aMap to exist, so it must follow the map setup above.
        initListener();
        initData();
    }

    public void initListener() {
        iv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gaodeLbsLayer.moveLocalStation();
                // After the layer moves to the user's location, the camera zoom is set to level
                // 14.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
            }
        });
        // The city name and code stay null in the extras until setValue has run.
        iv_traffic.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), SearchStationListActivity.class);
            intent.putExtra("flag_city_name", areaCity);
            intent.putExtra("flag_city_code", areaCode);
            startActivity(intent);
        });
        iv_navigation.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), StationMainActivity.class);
            startActivity(intent);

        });
    }

    /**
     * Marker taps come back to onClick(Marker, MarkerItemModel).
     */
    public void initData() {
        // The overlay is bound to aMap and reports marker taps to this fragment.
        markerOverlay = new MarkerOverlay(aMap);
        markerOverlay.setMarkerClickListener(this);
        markerOverlay.zoomToSpanWithCenter();
    }

    /**
     * areaCity is kept and sent as flag_city_name. stationLong, stationLat and areaCode
     * must not be null, because Log.e rejects a null message. Double.parseDouble throws on text
     * that is not a number.
     */
    public void setValue(String areaCity, String areaCode, String stationLong, String stationLat) {
        Log.e("111111stationLng", stationLong);
        Log.e("111111stationLat", stationLat);
        Log.e("111111areaId", areaCode);
        this.areaCode = areaCode;
        this.areaCity = areaCity;
        // LatLng takes latitude first, so the arguments are swapped relative to setValue's
        // parameter order.
        center = new LatLng(Double.parseDouble(stationLat), Double.parseDouble(stationLong));
        // Passes the new center on to the marker overlay.
        markerOverlay.setCenterPointNew(center);
    }

    @Override
    public void onMapLoaded() {
        Log.e("111111地图", "onMapLoaded");
        getStationListData();
    }

    /**
     * The map layer needs resume, pause and destroy passed on to keep its MapView in step with the
     * fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        gaodeLbsLayer.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refreshes stations each time the fragment is shown, but only once setValue has given a
        // non-empty areaCode.
        if (isVisibleToUser && ObjectUtils.isNotEmpty(areaCode)) {
            getStationListData();
        }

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
        // Restores the previous marker's icon: boutique flag 0 gives the plain default icon, any
        // other value the boutique default; e.g. tapping station A (flag 0) then B (flag 1) sets A
        // back to iv_default_station and B to iv_boutique_click.
        if (lastMarker != null) {
            if (lastMarkerItemModel.getStationModel().getIsBoutique() == 0) {
                lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_default_station));
            } else {
                lastMarker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_boutique_default));
            }
        }
        // Tapping the same marker twice restores it and then highlights it again, so it stays
        // selected.
        lastMarker = marker;
        lastMarkerItemModel = markerItemModel;
        Log.e("111111", "" + markerItemModel.getmLatLng().latitude);
        if (markerItemModel.getStationModel().getIsBoutique() == 0) {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_default_station_choose));
        } else {
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_boutique_click));
        }
        // The detail request receives the marker so the popup can navigate to it or reset its
        // icon.
        getStationDetailData(markerItemModel.getStationModel().getId(), marker);
    }

    /**
     * Opens the navigation screen from the layer's current location to the tapped marker's
     * position, with the gps extra set to false.
     */
    private void startAMapNavi(Marker marker) {
        Intent gpsintent = new Intent(getContext(), GDNavigationActivity.class);
        gpsintent.putExtra("gps", false);
        gpsintent.putExtra("start",
                new NaviLatLng(gaodeLbsLayer.getLocation().getLatitude(), gaodeLbsLayer.getLocation().getLongitude()));
        gpsintent.putExtra("end", new NaviLatLng(marker.getPosition().latitude, marker.getPosition().longitude));
        startActivity(gpsintent);
    }

    private void getStationListData() {
        // The progress dialog is only shown when an area code exists, though both callbacks still
        // dismiss it.
        if (ObjectUtils.isNotEmpty(areaCode)) {
            showProgress();
        }
        RequestParams params = new RequestParams();
        // The query is built from the map center and the area, not from the user's location.
        params.add("lng", "" + center.longitude);
        params.add("lat", "" + center.latitude);
        params.add("areaCode", areaCode);
        Get("https://prod.station-api.example/shop/stationInfo/selectStationMap", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("111站点执行", "失败");
                try {
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                Log.e("111站点111111", responseString + "");
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    Log.e("111站点", object.toString() + "");
                    // Only code "0" counts as success; a missing code makes getString return null,
                    // and the equals call then throws into the catch below.
                    if (object.getString("code").equals("0")) {
                        listStationModel = JSONObject.parseArray(object.getString("data"), StationModel.class);
                        // A null data array counts as zero stations, so an empty marker list is
                        // still set and added.
                        int stationSize = listStationModel != null ? listStationModel.size() : 0;
                        List<MarkerItemModel> markList = new ArrayList<>();
                        for (int i = 0; i < stationSize; i++) {
                            MarkerItemModel markerItemModel = new MarkerItemModel();
                            // Each station's latitude and longitude become the marker position,
                            // and the StationModel travels with it for icon choice and the detail
                            // request.
                            markerItemModel.setmLatLng(new LatLng(listStationModel.get(i).getStationLat(), listStationModel.get(i).getStationLng()));
                            markerItemModel.setId(listStationModel.get(i).getId());
                            markerItemModel.setStationModel(listStationModel.get(i));
                            markList.add(markerItemModel);
                        }
                        // The overlay receives the full new list and then draws it on the map.
                        markerOverlay.setMarkList(markList);
                        markerOverlay.addToMap();
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    // A response that fails to parse ends here, leaving the markers already on the
                    // map unchanged.
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Loads one station's detail by id and, on success, shows it in a popup anchored to the tapped
     * marker.
     */
    private void getStationDetailData(int id, Marker marker) {
        showProgress();
        RequestParams params = new RequestParams();
        // The logged-in account's phone number goes with the request, along with the map center
        // rather than the marker's position.
        params.put("phone", LocalSaveUtils.getAccount(getContext()));
        params.add("lat", "" + center.latitude);
        params.add("lng", "" + center.longitude);
        params.add("id", "" + id);
        Get("https://prod.station-api.example/shop/stationInfo/stationDeatail", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    Log.e("111站点详情", object.toString() + "");
                    if (object.getString("code").equals("0")) {
                        StationModel stationModel = JSONObject.parseObject(object.getString("data"), StationModel.class);
                        // The popup is filled from the freshly parsed detail, not from the list
                        // entry behind the marker.
                        CustomPopupStationView customPopupView = new CustomPopupStationView(getContext());
                        customPopupView.setContent(stationModel);
                        // The three callbacks are, in order, cancel to start navigation, confirm
                        // to open the detail screen with the station id, and tapping outside to
                        // reset the marker icon.
                        customPopupView.setListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                if (marker != null) {
                                    startAMapNavi(marker);
                                }
                            }
                        }, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Intent intent = new Intent(getContext(), StationDetailActivity.class);
                                intent.putExtra("flag_station_id", id);
                                startActivity(intent);
                            }
                        }, new OnClickOutsideListener() {
                            @Override
                            public void onClickOutside() {
                                // Tapping outside resets only the icon; lastMarker keeps pointing
                                // at this marker, so the next marker tap resets it again.
                                if (stationModel.getIsBoutique() == 0) {
                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_default_station));
                                } else {
                                    marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.iv_boutique_default));
                                }
                            }
                        });
                        // The popup is shown without a dimmed background and shifted 200 pixels
                        // up, keeping the map and marker visible.
                        new XPopup.Builder(getContext())
                                .hasShadowBg(false)
                                .offsetY(-200)
                                .asCustom(customPopupView)
                                .show();
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
