/*
 * Shows one charging station and lets the user mark it as a favourite. onCreate reads the station
 * id, binds the views, then requests the station with the saved account and the shared
 * coordinates. A successful response stores the StationModel and fills every label through
 * setContent. The favourite button does nothing until that model exists, then calls the change
 * endpoint and relabels itself from the response.
 */
package com.welvoro.cdm.Station.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.view.utils.ObjectUtils;

import cz.msebera.android.httpclient.Header;

/**
 * 电站详情：名称、地址、距离、电价、空闲/总桩数、营业时间、停车费、电话，可收藏或取消收藏
 */
public class StationDetailActivity extends BaseActivity {

    /**
     * 0 when the extra is missing; sent as id to both requests.
     */
    private int stationId;
    /**
     * Null until the detail request succeeds; collectStation returns early while it is null.
     */
    private StationModel stationModel;
    private TextView tv_station_name, tv_address, tv_distance, tv_price, tv_price_detail, tv_station_num,
            tv_busine_hours, tv_park_fee, tv_service_tel, tv_collect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_detail);
        // Read before the request starts, because getStationDetailData sends it.
        stationId = getIntent().getIntExtra("flag_station_id", 0);
        initUI();
        getStationDetailData();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("电站详情");
        tv_station_name = findViewById(R.id.tv_station_name);
        tv_address = findViewById(R.id.tv_address);
        tv_distance = findViewById(R.id.tv_distance);
        tv_price = findViewById(R.id.tv_price);
        tv_price_detail = findViewById(R.id.tv_price_detail);
        tv_station_num = findViewById(R.id.tv_station_num);
        tv_busine_hours = findViewById(R.id.tv_busine_hours);
        tv_park_fee = findViewById(R.id.tv_park_fee);
        tv_service_tel = findViewById(R.id.tv_service_tel);
        tv_collect = findViewById(R.id.tv_collect);
        tv_collect.setOnClickListener(v -> collectStation());
    }

    private void getStationDetailData() {
        showProgress();
        RequestParams params = new RequestParams();
        params.put("phone", LocalSaveUtils.getAccount(mContext));
        // Read from shared statics at request time, so whatever location was stored last is what
        // gets sent.
        params.add("lat", OrderStatusConst.LAT);
        params.add("lng", OrderStatusConst.LON);
        params.add("id", stationId + "");
        Get("https://api.example/shop/stationInfo/stationDeatail", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    // Code "0" is success; these endpoints put their error text under msg, not
                    // message as the order screens do.
                    if (object.getString("code").equals("0")) {
                        stationModel = JSONObject.parseObject(object.getString("data"), StationModel.class);
                        setContent();
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    private void setContent() {
        tv_station_name.setText(stationModel.getStationName());
        tv_address.setText(stationModel.getAddress());
        // The raw distance string goes through ObjectUtils.stringToDouble before "km" is appended.
        tv_distance.setText(ObjectUtils.stringToDouble(stationModel.getDisatance()) + "km");
        tv_price.setText("¥" + stationModel.getFee() + "/度");
        tv_price_detail.setText("电费 ¥" + stationModel.getElectricityFee() + " + 服务费 ¥" + stationModel.getServiceFee());
        // The free/total pile text comes from ObjectUtils.getStationNumber, followed by the power
        // level in kW.
        tv_station_num.setText(ObjectUtils.getStationNumber(stationModel.getCountPile(), stationModel.getTotalPile()) + " ｜" + stationModel.getPowerLevel() + "kw");
        tv_busine_hours.setText("营业时间：" + stationModel.getBusineHours());
        tv_park_fee.setText("停车费：" + stationModel.getParkFee());
        tv_service_tel.setText("客服电话：" + stationModel.getServiceTel());
        tv_collect.setText(stationModel.isCollect() ? "已收藏" : "收藏");
    }

    /**
     * 收藏或取消收藏，以返回的收藏状态为准
     */
    private void collectStation() {
        // Ignores taps before the detail has loaded, since the result would be written into the
        // model.
        if (stationModel == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("phone", LocalSaveUtils.getAccount(mContext));
        params.add("id", stationId + "");
        Get("https://api.example/shop/collect/change", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("0")) {
                        // getBooleanValue gives false when isCollect is absent, so the label then
                        // shows as not favourited.
                        stationModel.setCollect(object.getJSONObject("data").getBooleanValue("isCollect"));
                        tv_collect.setText(stationModel.isCollect() ? "已收藏" : "收藏");
                    }
                    // The message is shown on success and failure alike.
                    toast(object.getString("msg"));
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
