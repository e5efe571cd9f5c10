/*
 * Lets the user enter an amount of energy and start a charge on one pile. initUI reads epNumber
 * and epId from the intent, then fetchData() loads the pile's name, number, power, prices and
 * image, and replaces epId with the server's value. Each edit of the quantity field posts epId and
 * the text to the budget endpoint, and the returned amount is shown only if the text has not
 * changed since. The confirm button calls putData with charge type "3". If that reply has
 * non-empty data, it opens ChargingActivity with that value as "olId" and finishes. A "501" code
 * in any of the three replies clears saved login data and restarts at LoginActivity.
 */
package com.welvoro.cdm.Home.Charge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.bean.ShowUserPrivateBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

/**
 * 定量充电
 * 充电服务——充电模式点击进入
 */

public class QuantitativeChargingActivity extends BaseActivity {
    /**
     * Set only after the pile-info reply succeeds with non-empty data; stays null before that.
     */
    private ShowUserPrivateBean.DataBean dataBean;
    private ImageView imgChargingMode;//充电图标
    private EditText editElectricQuantity;//充电电量
    private TextView tvMoney;//费用
    private TextView tvElectricPileName;//商家充电桩名称
    private TextView tvIdNumber;//id
    private TextView btnSure;
    private TextView tvDianfieNumber;//电费
    private TextView tvFuwufeiNumber;//服务费
    private TextView tvPowers;//功率

    private RelativeLayout relativeLayout;

    /**
     * epNumber--id
     */
    private String epNumber;
    /**
     * Starts as the intent's "epId" and is overwritten by the server's value once pile info loads.
     * The budget and order requests send whichever value is current when they run.
     */
    private String epId;

    /**
     * Rebuilt by putData before each launch of ChargingActivity.
     */
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantitative_charging);
        initUI();

    }

    @Override
    protected void initUI() {
        setHeaderTitle("定量充电");

        editElectricQuantity = findViewById(R.id.edit_electric_quantity);
        // Both extras are read before fetchData() runs, because that request sends epNumber.
        epNumber = getIntent().getStringExtra("epNumber");
        epId = getIntent().getStringExtra("epId");

        relativeLayout = findViewById(R.id.relative_layout);
        tvElectricPileName = findViewById(R.id.tv_electric_pile_name);
        tvIdNumber = findViewById(R.id.tv_id_number);
        tvMoney = findViewById(R.id.tv_money);
        tvPowers = findViewById(R.id.tv_powers);

        btnSure = findViewById(R.id.tv_sure);
        tvDianfieNumber = findViewById(R.id.tv_dianfie_number);
        tvFuwufeiNumber = findViewById(R.id.tv_fuwufei_number);
        imgChargingMode = findViewById(R.id.img_charging_mode);

        // The request is asynchronous, so the shadow and listeners below are set up before its
        // reply can arrive.
        fetchData();

        setShadowDrawable(relativeLayout, 8, Color.parseColor("#1A000000"), 8, 2, 2);

        // Tapping the background container hides the soft keyboard through closeInput.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput();
            }
        });

        TextView chargeRate = findViewById(R.id.tv_dianfei);
        // Underlines the two fee labels that onClickById opens fee details for.
        chargeRate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        TextView serversRate = findViewById(R.id.tv_fuwufei);
        serversRate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        editElectricQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Clearing the field resets the amount to "0" without a request. Every other edit
                // sends one, so typing "12" posts "1" and then "12".
                if (str.equals("")) {
                    tvMoney.setText("0");
                    return;
                }
                // If pile info has not loaded yet, this still uses the epId from the intent.
                fetchData(epId, str);
            }
        });
    }


    // 给出预消费金额
    public void fetchData(String epId, String electricquantity) {

        RequestParams params = new RequestParams();
        params.add("epId", epId);
        params.add("electricquantity", electricquantity);
        Post("http://prod.evcharge.example" + Constant.BudgetMoney, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // Success is matched with contains("200"), while the logout case needs an
                    // exact "501".
                    if (jsonObject.getString("code").contains("200")) {
                        // Drops empty results and stale replies. If the user typed "12" then
                        // "123", the reply for "12" no longer matches the field and is ignored, so
                        // a late reply cannot overwrite a newer amount.
                        if (jsonObject.getString("data").equals("")
                                || !electricquantity.equals(editElectricQuantity.getText().toString())) {
                            return;
                        }

                        tvMoney.setText(jsonObject.getString("data"));
                    } else if (jsonObject.getString("code").equals("501")) {
                        // Clears the stored account and password, then opens login with NEW_TASK
                        // and CLEAR_TASK so back navigation cannot return to this screen.
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(QuantitativeChargingActivity.this);
                        LocalSaveUtils.clearpassword(QuantitativeChargingActivity.this);
                        Intent intent = new Intent(QuantitativeChargingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    //统一点击事件
    public void onClickById(View v) {
        // Dispatches clicks for the top-up link, the two fee labels and the confirm button by view
        // id.
        switch (v.getId()) {
            case R.id.to_chong_zhi:
                launchActivity(RechargeActivity.class, null);
                break;
            case R.id.tv_dianfei:
                // 获取详细费用信息
                Bundle bundle = new Bundle();
                bundle.putString("epId", epId);
                // The electricity-fee label sends emType "A" and the service-fee label sends "B".
                // Both pass the current epId to CostDescriptionActivity.
                bundle.putString("emType", "A");
                launchActivity(CostDescriptionActivity.class, bundle);
                break;

            case R.id.tv_fuwufei:
                // 获取详细费用信息
                Bundle bundle1 = new Bundle();
                bundle1.putString("epId", epId);
                bundle1.putString("emType", "B");
                launchActivity(CostDescriptionActivity.class, bundle1);
                break;

            case R.id.tv_sure:

                // The text is trimmed first, so a field of only spaces is also rejected.
                if (editElectricQuantity.getText().toString().trim().equals("")) {
                    toast("请输入需要充电电量");
                    return;
                }

                // Charge type "3" is sent with the trimmed quantity, for example "20" for an input
                // of " 20 ".
                this.putData("3", editElectricQuantity.getText().toString().trim());
                break;
        }

    }


    /**
     * Same shadow helper as OrderDetailActivity's: it builds a ShadowDrawable from the arguments,
     * switches the view to a software layer and sets the drawable as its background.
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int shadowOffsetX, int shadowOffsetY) {
        ShadowDrawable mShadowDrawable = new ShadowDrawable.Builder()
                //设置控件圆角
                .setShapeRadius(shapeRadius)
                //设置阴影颜色
                .setShadowColor(shadowColor)
                /* 设置阴影大小 */
                .setShadowRadius(shadowRadius)
                //设置阴影的x轴偏移量
                .setOffsetX(shadowOffsetX)
                //设置阴影的y轴偏移量
                .setOffsetY(shadowOffsetY)
                .builder();

        // 关闭硬件加速
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, mShadowDrawable);
    }


    /**
     * Shows a progress dialog, which both callbacks dismiss, then loads pile info by epNumber.
     */
    public void fetchData() {
        showProgress();
        RequestParams params = new RequestParams();

        params.add("epNumber", epNumber);

        Post("http://prod.evcharge.example" + Constant.SHOW_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").contains("200")) {
                        ShowUserPrivateBean bean = JSON.parseObject(responseString, ShowUserPrivateBean.class);
                        // A "200" reply with empty data only shows a toast and leaves the views,
                        // dataBean and epId unchanged.
                        if (jsonObject.getString("data").equals("")) {
                            toast("暂无信息");
                            return;
                        }
                        dataBean = bean.getData();
                        tvElectricPileName.setText(bean.getData().getEpName());
                        tvIdNumber.setText(bean.getData().getEpNumber());
                        tvPowers.setText(bean.getData().getPowers() + "kw");
                        // price1 goes to the electricity-fee view and price2 to the service-fee
                        // view.
                        tvDianfieNumber.setText(String.valueOf(bean.getData().getElectricMoneyEntity().getPrice1()));
                        tvFuwufeiNumber.setText(String.valueOf(bean.getData().getElectricMoneyEntity().getPrice2()));
                        Glide.with(QuantitativeChargingActivity.this).load("http://prod.evcharge.example" + bean.getData().getEpPurl()).into(imgChargingMode);

                        // Later budget and order requests now use the server's pile id instead of
                        // the intent extra.
                        epId = dataBean.getEpId();

                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(QuantitativeChargingActivity.this);
                        LocalSaveUtils.clearpassword(QuantitativeChargingActivity.this);
                        Intent intent = new Intent(QuantitativeChargingActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
                // A network failure only shows a toast. The screen keeps its empty labels and the
                // intent's epId.
                toast("获取电桩信息失败");
            }
        });


    }

    /**
     * Creates the charging order. chargetype and electricquantity come from the confirm handler,
     * and the token, epId and cached balance are added here.
     */
    public void putData(String chargetype, String electricquantity) {
        // Stays unclickable until a callback runs. Both callbacks re-enable it outside their try
        // blocks, so a thrown exception cannot leave it disabled.
        btnSure.setClickable(false);//防止重复点击
        showProgressWithMsg("启动中");
        OkGo.<BaseBean>post("https://prod.evcharge.example" + Constant.ADD_ORDER_LIST_ENTITY)
                .params("token", LocalSaveUtils.getKey2Value(this, "token"))
                .params("epId", this.epId)
                .params("chargetype", chargetype)
                .params("olMoney", MyApplication.getApp().getUserInfo().getData().getBalance() + "")
                .params("electricquantity", electricquantity)
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            disMisDialog();
                            if (response.body().getCode().contains("200")) {

                                toast(response.body().getMsg());
                                // Non-empty data is treated as the new order id and passed on as
                                // "olId". An empty value only shows the toast and keeps the user
                                // on this screen.
                                if (!response.body().getData().equals("")) {
                                    bundle = new Bundle();
                                    bundle.putString("epNumber", epNumber);
                                    bundle.putString("epId", epId);
                                    bundle.putString("olId", response.body().getData());
                                    launchActivity(ChargingActivity.class, bundle);
                                    QuantitativeChargingActivity.this.finish();
                                }
                            } else if (response.body().getCode().equals("501")) {
                                toast(response.body().getMsg());
                                LocalSaveUtils.clear(QuantitativeChargingActivity.this);
                                LocalSaveUtils.clearpassword(QuantitativeChargingActivity.this);
                                Intent intent = new Intent(QuantitativeChargingActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                toast(response.body().getMsg());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                        btnSure.setClickable(true);
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            // The error body may not hold a message, so the toast is guarded and
                            // the button is re-enabled either way.
                            toast(response.body().getMsg());

                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                        btnSure.setClickable(true);
                    }
                });
    }
}
