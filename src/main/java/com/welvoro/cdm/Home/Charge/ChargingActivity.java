/*
 * Polls one charging order and shows its pile name, state, energy, cost and duration, and lets the
 * user stop charging. The order id and pile id come from the launching intent. While the screen is
 * in the foreground, a timer calls fetchData every five seconds. A settled order (state "4") and a
 * successful stop both lead to showDetail, which opens the order detail screen with the same order
 * id and closes this one.
 */
package com.welvoro.cdm.Home.Charge;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.OrderDetail;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.view.utils.MyTimerNew;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 充电中：显示充电订单（电量、金额、时长、状态），页面显示时定时刷新；停止充电后结算并进入订单详情
 */
public class ChargingActivity extends BaseActivity {
    /**
     * Poll interval in milliseconds: 5 × 1000 = 5000, so one order query every five seconds.
     */
    private static final int TIME_REFRESH = 5 * 1000;
    /**
     * Display text for charge states "1" to "3", indexed by state minus one. fetchData never
     * reaches the last entry, because state "4" leaves the screen first.
     */
    private static final String[] STATES = new String[]{"启动中", "充电中", "停止中", "已完成"};
    private TextView tvName;
    private TextView tvStatus;
    private TextView tvElectricquantity;
    private TextView tvMoney;
    private TextView tvTime;
    private TextView btnStop;
    private String epId;
    private String olId;

    /**
     * Each tick of the loop timer re-queries the order. The timer starts in onResume and stops in
     * onPause and onDestroy.
     */
    private MyTimerNew timer = new MyTimerNew(ChargingActivity.this) {
        @Override
        public void timerCallBack() {
            fetchData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charging);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("充电中");
        epId = getIntent().getStringExtra("epId");
        olId = getIntent().getStringExtra("olId");
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        tvElectricquantity = findViewById(R.id.tv_electricquantity);
        tvMoney = findViewById(R.id.tv_olMoney);
        tvTime = findViewById(R.id.tv_eqtime);
        btnStop = findViewById(R.id.btn_stop);
        btnStop.setOnClickListener(v -> stopCharging());
    }

    @Override
    protected void onResume() {
        super.onResume();
        timer.startLoopTimer(TIME_REFRESH);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping here means no queries run while another screen, such as the order detail, is in
        // front.
        timer.stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.stopTimer();
    }

    /**
     * 查询充电订单；已结算（4）时进入订单详情
     */
    private void fetchData() {
        RequestParams params = new RequestParams();
        params.add("olId", olId);
        Post("http://prod.evcharge.example" + Constant.SHOW_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (!jsonObject.getString("code").equals("200")) {
                        toast(jsonObject.getString("msg"));
                        return;
                    }
                    OrderDetail.DataBean data = JSON.parseObject(responseString, OrderDetail.class).getData();
                    // A settled order leaves the screen before any of the fields below are filled.
                    if (data.getChargestate().equals("4")) {
                        showDetail();
                        return;
                    }
                    tvName.setText(data.getElectricPileEntity().getEpName());
                    // Maps the numeric state to text; for example, "2" gives index 1, which is
                    // "充电中".
                    tvStatus.setText(STATES[Integer.parseInt(data.getChargestate()) - 1]);
                    tvElectricquantity.setText(data.getElectricquantity2() + "度");
                    tvMoney.setText(data.getOlMoney2() + "元");
                    tvTime.setText(data.getChargetime());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * 停止充电并结算
     */
    private void stopCharging() {
        // The button stays disabled until the stop request answers, so repeated taps cannot send
        // several stop requests. Both callbacks enable it again.
        btnStop.setClickable(false);
        showProgress();
        RequestParams params = new RequestParams();
        params.add("epId", epId);
        Post("http://prod.evcharge.example" + Constant.DO_QUERY_STOP_CHARGE, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                btnStop.setClickable(true);
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // The server message is shown whatever the code, but only a 200 goes on to the
                    // order detail.
                    toast(jsonObject.getString("msg"));
                    if (jsonObject.getString("code").equals("200")) {
                        showDetail();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                btnStop.setClickable(true);
                toast("停止失败");
            }
        });
    }

    /**
     * Finishing here pauses and destroys this screen, which stops the poll timer.
     */
    private void showDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("olId", olId);
        launchActivity(OrderDetailActivity.class, bundle);
        finish();
    }
}
