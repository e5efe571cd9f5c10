/*
 * Shows a charging pile the user has connected to and starts a charge order on it. At creation it
 * reads the pile number, pile id, energy amount and balance from the launching intent. It then
 * requests the pile's details by number and the user's balance by the stored token. The pile reply
 * replaces epId with the server's value, and the balance reply fills the money label and olMoney.
 * Pressing confirm posts an order; on success it hands the returned order id to ChargingActivity
 * and closes. Any of the three requests answering code "501" clears saved login data and restarts
 * at LoginActivity in a fresh task.
 */
package com.welvoro.cdm.Home.Charge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvoro.cdm.Home.ChargingModeSelectionActivity;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.bean.ShowUserPrivateBean;
import com.welvoro.cdm.bean.ShowUserinfoEntityBean;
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
 * <p>已连接界面</p>
 */
public class ConnectedActivity extends BaseActivity implements View.OnClickListener {


    private TextView btnSure;
    private TextView tvElectricPileName;
    private TextView tvIdNumber;
    private TextView tvDianfieNumber;
    private TextView tvFuwufeiNumber;
    private TextView tvPowers;
    private ImageView imgChargingMode;
    private RelativeLayout relativeLayout;
    /**
     * Sent as the chargetype parameter of the order; nothing in this class changes it from "1".
     */
    private String chargeType = "1";
    /**
     * Energy amount from the intent; an empty value is sent to the order as "0".
     */
    private String electricquantity; //电量
    /**
     * Starts as the intent's value and is overwritten by each successful setUserInfo reply.
     */
    private String olMoney; //余额
    /**
     * Pile number used to look the pile up and passed on to mode selection and ChargingActivity.
     */
    private String epNumber;//电桩编号
    /**
     * Starts as the intent's value and is replaced by the server's pile id once fetchData
     * succeeds.
     */
    private String epId; //电桩ID
    private TextView tvMoney;
    private TextView tvTitleRight;
    private TextView tvRechargeImmediately;
    private String olId;
    /**
     * Shared bundle, recreated before each launch so extras from an earlier launch do not carry
     * over.
     */
    private  Bundle bundle;
    /**
     * Pile data from the last successful fetchData reply; null until then.
     */
    private ShowUserPrivateBean.DataBean dataBean;
    private int flag=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);
        initUI();

    }

    @Override
    protected void initUI() {
        setHeaderTitle("已连接");
        // Extras are read before fetchData runs, because that request needs epNumber.
        electricquantity = getIntent().getStringExtra("electricquantity");
        olMoney = getIntent().getStringExtra("olMoney");
        epNumber = getIntent().getStringExtra("epNumber");
        epId = getIntent().getStringExtra("epId");
        tvMoney = findViewById(R.id.tv_money);
        tvRechargeImmediately = findViewById(R.id.tv_recharge_immediately);
        relativeLayout = findViewById(R.id.relative_layout);
        tvTitleRight = findViewById(R.id.tv_right_txt);
        // The right title text is hidden but still wired to onClick, which opens charging mode
        // selection.
        tvTitleRight.setVisibility(View.GONE);
        tvTitleRight.setOnClickListener(this);
        // Card background with corner radius 8, a translucent grey shadow of radius 8, and offsets
        // of 2 in x and y.
        setShadowDrawable(relativeLayout, 8, Color.parseColor("#33999999"), 8, 2, 2);
        btnSure = findViewById(R.id.btn_sure);
        tvElectricPileName = findViewById(R.id.tv_electric_pile_name);
        tvIdNumber = findViewById(R.id.tv_id_number);
        tvPowers = findViewById(R.id.tv_powers);
        tvDianfieNumber = findViewById(R.id.tv_dianfie_number);
        tvFuwufeiNumber = findViewById(R.id.tv_fuwufei_number);
        imgChargingMode = findViewById(R.id.img_charging_mode);
        TextView tv = findViewById(R.id.tv_dianfei_dianfei);
        // Underlines the two fee labels that open their cost descriptions.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        TextView tvFuwuFei = findViewById(R.id.tv_fuwufei);
        tvFuwuFei.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // Both requests start here together, and their replies may arrive in either order.
        fetchData();
        setUserInfo();
    }

    /**
     * Dispatches clicks by view id. Confirm starts the order, and the two fee labels open
     * CostDescriptionActivity with emType "A" (electricity fee) or "B" (service fee). The mode
     * link opens mode selection by epNumber, and the recharge link opens RechargeActivity with no
     * extras.
     */
    public void onClickById(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                putData();
                break;
            case R.id.linear_dianfei:
                 bundle = new Bundle();
                bundle.putString("epId",epId);
                bundle.putString("emType","A");
                // epId here is the server's value once fetchData has succeeded, otherwise the
                // intent's.
                launchActivity(CostDescriptionActivity.class, bundle);
                break;
            case R.id.tv_fuwufei:
                 bundle = new Bundle();
                bundle.putString("epId",epId);
                bundle.putString("emType","B");
                launchActivity(CostDescriptionActivity.class, bundle);
                break;
            case R.id.tv_more_charge_mode:
                 bundle = new Bundle();
                bundle.putString("epNumber",epNumber);
                launchActivity(ChargingModeSelectionActivity.class, bundle);
                break;
            case R.id.tv_recharge_immediately:

                launchActivity(RechargeActivity.class, null);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a ShadowDrawable from the given corner radius, colour, shadow radius and offsets,
     * switches the view to a software layer, then installs the drawable as the view's background.
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor,
                                         int shadowRadius, int shadowOffsetX, int shadowOffsetY) {
        ShadowDrawable bg = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(shadowOffsetX)
                .setOffsetY(shadowOffsetY)
                .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, bg);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_txt:
                //更多的充电方式选择
                 bundle = new Bundle();
                bundle.putString("epNumber",epNumber);
                launchActivity(ChargingModeSelectionActivity.class, bundle);
                break;

        }
    }

    /**
     * 提交充电订单
     */
    public void putData() {
        //设置按钮不可点击
        btnSure.setClickable(false);
        // The confirm button was disabled just above, so repeated taps cannot post another order
        // while this one runs; both callbacks enable it again.
        showProgressWithMsg("启动中");
        OkGo.<BaseBean>post("https://api.evcharge.example" + Constant.ADD_ORDER_LIST_ENTITY)
                .params("token", LocalSaveUtils.getKey2Value(this, "token"))
                .params("epId", epId)
                .params("chargetype", chargeType)
                .params("olMoney", MyApplication.getApp().getUserInfo().getData().getBalance()  + "")//金额
                .params("electricquantity", electricquantity.equals("") ? "0" : electricquantity)//电量
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {

                        Log.e("TAG", response.toString());
                        try {
                            disMisDialog();
                            // Success is any code containing "200"; data then holds the new order
                            // id.
                            if (response.body().getCode().contains("200")) {

                                toast(response.body().getMsg());
                                // An empty order id shows the message and leaves the user on this
                                // screen.
                                if (!response.body().getData().equals("")) {
                                    bundle =new Bundle();
                                    bundle.putString("epNumber",epNumber);
                                    bundle.putString("epId",epId);
                                    bundle.putString("olId",response.body().getData());
                                    launchActivity(ChargingActivity.class,bundle);
                                    // finish removes this screen, so going back from
                                    // ChargingActivity does not return here.
                                    finish();

                                }


                            } else {

                                // Code 501 clears the saved token and password and sends the user
                                // to login.
                                if (response.body().getCode().equals("501")) {
                                    toast(response.body().getMsg());
                                    LocalSaveUtils.clear(ConnectedActivity.this);
                                    LocalSaveUtils.clearpassword(ConnectedActivity.this);
                                    Intent login = new Intent(ConnectedActivity.this, LoginActivity.class);
                                    // NEW_TASK with CLEAR_TASK drops every activity in the task,
                                    // so login starts with an empty back stack.
                                    login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(login);
                                    finish();
                                } else {
                                    toast(response.body().getMsg());
                                }

                            }
                        } catch (Exception e) {

                            // Parsing or null-field exceptions end here with no message shown; the
                            // button below is still re-enabled.
                            Log.getStackTraceString(e);

                        }
                        //设置按钮可以点击
                        btnSure.setClickable(true);

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        Log.e("TAG_e", response.toString());
                        disMisDialog();
                        btnSure.setClickable(true);
                        // The error body may be missing, in which case the fallback toast "启动失败"
                        // is shown instead.
                        try {
                            toast(response.body().getMsg());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                            toast("启动失败");
                        }

                    }
                });

    }

    /**
     * 获取电桩信息
     */
    public void fetchData() {
        // Opens a progress dialog that both reply handlers close.
        showProgress();
        RequestParams params = new RequestParams();
        // The pile is looked up by its number, not by its id.
        params.add("epNumber", epNumber);
        Post("https://api.evcharge.example" + Constant.SHOW_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (jsonObject.getString("code").contains("200")) {
                        // The body is mapped to the bean before the empty check; an empty data
                        // field returns after a toast and leaves the labels as laid out.
                        ShowUserPrivateBean showUserPrivateBean = JSON.parseObject(responseString, ShowUserPrivateBean.class);
                        if (jsonObject.getString("data").equals("")) {
                            toast("暂无信息");
                            return;
                        }
                         dataBean = showUserPrivateBean.getData();
                        tvElectricPileName.setText(showUserPrivateBean.getData().getEpName());  //充电站名称
                        tvIdNumber.setText(showUserPrivateBean.getData().getEpNumber());  //标号
                        tvPowers.setText(showUserPrivateBean.getData().getPowers()+""); //功率
                        // price1 fills the electricity-fee label and price2 the service-fee label.
                        tvDianfieNumber.setText(String.valueOf(showUserPrivateBean.getData().getElectricMoneyEntity().getPrice1())); //电费
                        tvFuwufeiNumber.setText(String.valueOf(showUserPrivateBean.getData().getElectricMoneyEntity().getPrice2()));//服务费

                        // The image path from the server is appended to the API base.
                        Glide.with(ConnectedActivity.this).load("https://api.evcharge.example" + showUserPrivateBean.getData().getEpPurl())
                                .into(imgChargingMode);
                        // From here on, orders and fee screens use the server's epId instead of
                        // the intent's.
                        epId = dataBean.getEpId();
                    } else {

                        if (jsonObject.getString("code").equals("501")) {
                            toast(jsonObject.getString("msg"));
                            LocalSaveUtils.clear(ConnectedActivity.this);
                            LocalSaveUtils.clearpassword(ConnectedActivity.this);
                            Intent login = new Intent(ConnectedActivity.this, LoginActivity.class);
                            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(login);
                            finish();
                        } else {
                            toast(jsonObject.getString("msg"));
                        }

                    }
                } catch (Exception e) {
                    // A malformed reply or a missing field ends here silently, after the dialog
                    // has already been closed.
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On network failure only a toast is shown, and the labels keep their layout
                // defaults.
                disMisDialog();
                toast("获取电桩信息失败");
            }
        });
    }

    /**
     * 显示用户基本信息
     */
    private void setUserInfo() {
        // Fetches the user's record by the stored token. It runs from initUI and again on every
        // onResume, so the balance refreshes after returning from RechargeActivity, for example.
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://api.evcharge.example" + Constant.SHOW_USERINFO_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failure only closes the dialog, and the balance label keeps its previous value.
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // Success needs the code to equal "200" exactly, unlike the contains test in
                    // the other handlers; any other code except 501 is ignored with no message.
                    if (jsonObject.getString("code").equals("200")) {

                        ShowUserinfoEntityBean showUserinfoEntityBean = JSON.parseObject(responseString, ShowUserinfoEntityBean.class);
                        tvMoney.setText(String.valueOf(showUserinfoEntityBean.getData().getBalance()));
                        // Kept as text so it matches what the money label shows.
                        olMoney = String.valueOf(showUserinfoEntityBean.getData().getBalance());

                    } else {
                        if (jsonObject.getString("code").equals("501")) {
                            // The 501 message is read through BaseBean here rather than from the
                            // JSON object.
                            BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                            toast(baseBean.getMsg());
                            LocalSaveUtils.clear(ConnectedActivity.this);
                            LocalSaveUtils.clearpassword(ConnectedActivity.this);
                            Intent login = new Intent(ConnectedActivity.this, LoginActivity.class);
                            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(login);
                            finish();
                        }
                    }

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The first onResume follows onCreate, so on first open the balance is requested twice.
        super.onResume();
        setUserInfo();
    }
}
