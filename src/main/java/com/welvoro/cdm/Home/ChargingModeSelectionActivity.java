/*
 * Lets the user pick quantitative charging for a pile whose number arrives in the intent. On
 * creation, it asks the server for the pile's id by that number. The click handler then passes
 * both the number and the id to the quantitative charging screen.
 */
package com.welvoro.cdm.Home;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.Charge.QuantitativeChargingActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.ShowUserPrivateBean;
import com.welvoro.cdm.utils.Constant;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 充电模式选择：按电量充电（定量充电）
 */
public class ChargingModeSelectionActivity extends BaseActivity {
    private String epNumber;
    /**
     * Filled only by a successful lookup in fetchData. The click handler reads whatever it holds
     * at the moment of the click.
     */
    private String epId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging_mode_selection);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("充电模式");
        epNumber = getIntent().getStringExtra("epNumber");
        findViewById(R.id.tv_quantitative).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("epNumber", epNumber);
            bundle.putString("epId", epId);
            launchActivity(QuantitativeChargingActivity.class, bundle);
        });
        // The lookup runs once per creation, after the click handler is set.
        fetchData();
    }

    /**
     * 按电桩编号查询电桩ID
     */
    private void fetchData() {
        RequestParams params = new RequestParams();
        params.add("epNumber", epNumber);
        Post("http://prod.evcharge.example" + Constant.SHOW_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // An empty "data" string means no pile matches the number, so a toast is shown
                    // and epId is left unchanged.
                    if (jsonObject.getString("data").equals("")) {
                        toast("暂无信息");
                        return;
                    }
                    epId = JSON.parseObject(responseString, ShowUserPrivateBean.class).getData().getEpId();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }
}
