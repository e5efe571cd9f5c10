/*
 * Shows one charging order. onCreate finds the views, then posts the "olId" extra to the order
 * endpoint. When the reply's code is "200", the body is mapped to OrderDetail and initData copies
 * its fields into the views. Tapping the hint text opens WebDetailActivity with type "H" and empty
 * ids, and a static helper draws a rounded shadow behind the card layout.
 */
package com.welvoro.cdm.Home.Charge;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.OrderDetail;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 充电服务——订单列表
 * 订单详情
 */

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each view is found once in initUI and written only by initData, after the order request
     * succeeds.
     */
    private ImageView ivCover;
    private TextView tvName;
    private TextView tvId;
    private RelativeLayout relativeLayout;
    private TextView tvStatus;
    private TextView tvElectricquantity;
    private TextView tvAllMoney;
    private TextView tvEtime;
    private TextView tvLocation;
    private TextView tvHint;
    private TextView tvPower;
    private TextView tvModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // initUI must run before fetchData, because the response callback writes into the views
        // found there. getExtras() returns null when the intent has no extras, so the launching
        // screen must pass "olId".
        initUI();
        Bundle bundle = getIntent().getExtras();
        fetchData(bundle.getString("olId"));
    }

    @Override
    protected void initUI() {
        setHeaderTitle("订单详情");
        relativeLayout = findViewById(R.id.relative_relativelayout);
        // Argument order is corner radius, colour, shadow radius, x offset, y offset.
        setShadowDrawable(relativeLayout, 8, Color.parseColor("#33999999"), 8, 2, 2);
        ivCover = findViewById(R.id.img_image);
        tvName = findViewById(R.id.tv_name);
        tvId = findViewById(R.id.tv_id);
        tvStatus = findViewById(R.id.tv_status);
        tvElectricquantity = findViewById(R.id.tv_electricquantity);
        tvAllMoney = findViewById(R.id.tv_olMoney);
        tvEtime = findViewById(R.id.tv_eqtime);
        tvLocation = findViewById(R.id.tv_address);
        tvHint = findViewById(R.id.tv_hint);
        tvPower = findViewById(R.id.tv_power);
        tvModel = findViewById(R.id.tv_model);

        tvHint.setOnClickListener(this);
    }

    private void initData(OrderDetail orderDetail) {
        // The pile image path from the server is relative, so it is appended to a fixed host
        // before Glide loads it into the cover view.
        Glide.with(getApplicationContext()).load("http://api.evcharge.example" + orderDetail.getData().getElectricPileEntity().getEpPurl()).into(ivCover);
        tvName.setText(orderDetail.getData().getElectricPileEntity().getEpName());
        tvId.setText("ID： " + orderDetail.getData().getElectricPileEntity().getEpNumber());

        // Only chargestate "3" shows the stopping label, in the gray title colour. Every other
        // value, including "4", shows the completed label in the primary colour.
        this.tvStatus.setText(!orderDetail.getData().getChargestate().equals("3") ? "已完成" : "停止中");
        this.tvStatus.setTextColor(!orderDetail.getData().getChargestate().equals("3") ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.tv_title_gray));
        // State "4" reads electricquantity and olMoney. Any other state reads the "2" fields
        // instead, so a state "3" order shows electricquantity2 and olMoney2.
        this.tvElectricquantity.setText(orderDetail.getData().getChargestate().equals("4") ? orderDetail.getData().getElectricquantity() : orderDetail.getData().getElectricquantity2());
        this.tvAllMoney.setText(orderDetail.getData().getChargestate().equals("4") ? orderDetail.getData().getOlMoney() + "" : orderDetail.getData().getOlMoney2() + "");
        this.tvEtime.setText(orderDetail.getData().getStarttime() + " - " + orderDetail.getData().getEndtime());
        // Province, city and area are joined with no separator between them.
        this.tvLocation.setText(orderDetail.getData().getProvince() + orderDetail.getData().getCity() + orderDetail.getData().getArea());
        this.tvPower.setText("功率：" + orderDetail.getData().getElectricPileEntity().getPowers() + "kw");
        this.tvModel.setText("型号：" + orderDetail.getData().getElectricPileEntity().getModel());

    }

    /**
     * 设置控件阴影
     *
     * @param view          目标控件
     * @param shapeRadius   设置控件的圆角
     * @param shadowColor   设置阴影的颜色
     * @param shadowRadius  设置阴影的大小
     * @param shadowOffsetX 设置阴影的x轴偏移量
     * @param shadowOffsetY 设置阴影的y轴偏移量
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int shadowOffsetX, int shadowOffsetY) {
        // Builds the shadow from the five arguments. The drawable then replaces whatever
        // background the view had.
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
     * Sends the order id and fills the screen only when the reply's code is "200". Other codes and
     * network failures leave the views at their layout defaults.
     */
    public void fetchData(String olId) {
        RequestParams params = new RequestParams();
        params.add("olId", olId);
        Post("http://prod.evcharge.example" + Constant.SHOW_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = JSON.parseObject(responseString);
                // The reply is parsed twice: first as a generic object to check "code", then into
                // OrderDetail for the fields.
                if (jsonObject.getString("code").equals("200")) {
                    OrderDetail orderDetail = JSON.parseObject(responseString, OrderDetail.class);
                    initData(orderDetail);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // tv_hint is the only view given this listener, so every other id falls through with the
        // bundle unused.
        if (v.getId() == R.id.tv_hint) {
            bundle.putString("proId", "");
            bundle.putString("banId", "");
            bundle.putString("type", "H");
            bundle.putString("mesId", "");
            launchActivity(WebDetailActivity.class, bundle);

        }
    }
}
