/*
 * Shows one shop order and pays for it, in one of two modes chosen by the launching intent. With
 * an IntentPlaceOrderModel extra it renders that model as a confirm screen. Without one, it loads
 * the order by id through selectById and renders it with the same showOrder. The submit button
 * places the order when orderId is 0 and then calls payOrder, which fetches payment parameters
 * from the server and hands them either to the Alipay SDK on a worker thread or to the WeChat SDK.
 * Alipay results return through mHandler on the main thread.
 */
package com.welvoro.cdm.ProductOrder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welvoro.cdm.ProductOrder.DictionaryServiceUtil;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.ProductOrder.ProductOrderModel;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.model.IntentPlaceOrderModel;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;

import java.math.BigDecimal;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * 确认订单 / 订单详情：立即购买时带 flag_address_detail（IntentPlaceOrderModel），先下单再支付；
 * 已有订单带 flag_order_code（订单 id）和 flag_order_status，待支付的可直接支付
 */
public class ProductOrderDetailActivity extends BaseActivity {
    /**
     * Message.what tag that the pay thread sets and mHandler checks, so both sides must use this
     * same value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Base for the selectById, placeOrder and payOrder endpoints; each call appends its endpoint
     * name, so this must end with a slash.
     */
    private static final String SHOP_ORDER_URL = "https://api.shop.example/shopcentreapi/shopOrder/";

    private TextView tv_consignee, tv_phone, tv_address, tv_goods_name, tv_sku_name, tv_price, tv_goods_num, tv_fare, tv_total, tv_order_status;
    private ImageView iv_product;
    private LinearLayout ll_pay;
    private RadioGroup rg_pay_type;
    /**
     * Non-null only when opened for a new purchase; it decides the title, which source fills the
     * screen and the placeOrder parameters.
     */
    private IntentPlaceOrderModel placeOrderModel;
    /**
     * 0 means no order exists yet, so submit must place one first; it is set from the intent or
     * from the placeOrder response.
     */
    private int orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order_detail);
        initUI();
    }

    @Override
    protected void initUI() {
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        iv_product = findViewById(R.id.iv_product);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_sku_name = findViewById(R.id.tv_sku_name);
        tv_price = findViewById(R.id.tv_price);
        tv_goods_num = findViewById(R.id.tv_goods_num);
        tv_fare = findViewById(R.id.tv_fare);
        tv_total = findViewById(R.id.tv_total);
        tv_order_status = findViewById(R.id.tv_order_status);
        ll_pay = findViewById(R.id.ll_pay);
        rg_pay_type = findViewById(R.id.rg_pay_type);
        // Branches on orderId. After a successful placeOrder the id is nonzero, so a later tap
        // skips ordering and only requests payment again for the same order.
        findViewById(R.id.tv_submit).setOnClickListener(v -> {
            if (orderId == 0) {
                placeOrder();
            } else {
                payOrder();
            }
        });
        placeOrderModel = (IntentPlaceOrderModel) getIntent().getSerializableExtra("flag_address_detail");
        // A missing order code gives 0, which the submit button treats as a new purchase.
        orderId = getIntent().getIntExtra("flag_order_code", 0);
        // 新下单没有状态，按待支付处理
        ll_pay.setVisibility(getIntent().getIntExtra("flag_order_status", OrderStatusConst.ORDER_WAIT_PAY) == OrderStatusConst.ORDER_WAIT_PAY ? View.VISIBLE : View.GONE);
        // Confirm mode renders immediately; detail mode leaves the views blank until the
        // selectById response arrives.
        if (placeOrderModel != null) {
            setHeaderTitle("确认订单");
            showOrder(placeOrderModel.getConsignee(), placeOrderModel.getPhone(), placeOrderModel.getAddress(), placeOrderModel.getUrl(),
                    placeOrderModel.getGoodsName(), placeOrderModel.getSkuName(), placeOrderModel.getPrice(), placeOrderModel.getGoodsNum(), placeOrderModel.getPostalRates());
        } else {
            setHeaderTitle("订单详情");
            getOrderDetail();
        }
    }

    private void showOrder(String consignee, String phone, String address, String url, String goodsName, String skuName,
                           String price, int goodsNum, double postalRates) {
        // A null consignee means no address was chosen, so the line prompts the user to add one
        // instead of showing a name.
        tv_consignee.setText(consignee == null ? "请先添加收货地址" : "收货人：" + consignee);
        tv_phone.setText(phone);
        tv_address.setText(address);
        Glide.with(this).load(url).into(iv_product);
        tv_goods_name.setText(goodsName);
        tv_sku_name.setText(skuName);
        tv_price.setText("¥ " + price);
        tv_goods_num.setText("x " + goodsNum);
        // Only exactly zero counts as free; other values print the raw double, so 8.0 shows as
        // ¥8.0.
        tv_fare.setText(postalRates == 0.00 ? "免运费" : "运费：¥" + postalRates);
        // Total is price × quantity + shipping in BigDecimal; for example, price 12.50, 3 items
        // and shipping 8.0 give 37.50 + 8.0 = 45.50. A non-numeric price throws
        // NumberFormatException here.
        BigDecimal total = new BigDecimal(price).multiply(new BigDecimal(goodsNum)).add(BigDecimal.valueOf(postalRates));
        // Rounded half-up to two decimals for display, so 45.505 becomes 45.51.
        tv_total.setText("合计：¥" + total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
    }

    /**
     * Loads the order by id together with the saved account, then fills the same views as confirm
     * mode plus the status label.
     */
    private void getOrderDetail() {
        RequestParams params = new RequestParams();
        params.add("id", orderId + "");
        params.add("userId", LocalSaveUtils.getAccount(this));
        Get(SHOP_ORDER_URL + "selectById", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object = JSON.parseObject(s);
                    // Code "0" means success; any other code shows the server's message field.
                    if (object.getString("code").equals("0")) {
                        ProductOrderModel order = JSON.parseObject(object.getString("data"), ProductOrderModel.class);
                        showOrder(order.getConsignee(), order.getPhone(), order.getAddress(), order.getUrl(), order.getGoodsName(),
                                order.getSkuName(), order.getPrice(), order.getGoodsNum(), order.getPostalRates());
                        // The status label is shown only in detail mode, built from both the order
                        // status and the dispatch status.
                        tv_order_status.setText(DictionaryServiceUtil.getOrderStatus(order.getStatus(), order.getDispatchStatus()));
                    } else {
                        toast(object.getString("message"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 下单，成功后接着支付
     */
    private void placeOrder() {
        showProgressWithMsg("正在提交订单");
        RequestParams params = new RequestParams();
        params.add("userId", LocalSaveUtils.getAccount(this));
        // Only ids, quantity and address fields are sent; price and shipping from the model are
        // used for display alone.
        params.add("goodsId", placeOrderModel.getGoodsId() + "");
        params.add("skuId", placeOrderModel.getSkuId() + "");
        params.add("goodsNum", placeOrderModel.getGoodsNum() + "");
        params.add("consignee", placeOrderModel.getConsignee());
        params.add("phone", placeOrderModel.getPhone());
        params.add("address", placeOrderModel.getAddress());
        Post(SHOP_ORDER_URL + "placeOrder", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                disMisDialog();
                try {
                    JSONObject object = JSON.parseObject(s);
                    if (object.getString("code").equals("0")) {
                        // Stores the new id before paying, so payOrder and any later tap on submit
                        // both use it.
                        orderId = JSON.parseObject(object.getString("data"), ProductOrderModel.class).getId();
                        payOrder();
                    } else {
                        toast(object.getString("message"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 向后台取支付参数，交给支付宝或微信（A:支付宝  B:微信）
     */
    private void payOrder() {
        // Writes a process-wide static before paying, so it holds whatever value the screen that
        // ran a payment last set.
        OrderStatusConst.PAY_TYPE_FUNCTION = "pay_order";
        // Any checked button other than rb_wechat, including none, selects Alipay ("A").
        String type = rg_pay_type.getCheckedRadioButtonId() == R.id.rb_wechat ? "B" : "A";
        RequestParams params = new RequestParams();
        params.add("shopOrderId", orderId + "");
        params.add("userId", LocalSaveUtils.getAccount(this));
        params.add("type", type);
        Post(SHOP_ORDER_URL + "payOrder", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject object = JSON.parseObject(s);
                    if (!object.getString("code").equals("0")) {
                        toast(object.getString("message"));
                    } else if (type.equals("A")) {
                        final String orderInfo = object.getString("data");
                        // payV2 会阻塞到支付结束，放在子线程
                        new Thread(() -> {
                            // payV2 blocks until the user finishes; passing true shows the SDK's
                            // loading view, and the result map is posted to mHandler.
                            Map<String, String> result = new PayTask(ProductOrderDetailActivity.this).payV2(orderInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }).start();
                    } else {
                        // For "B", data is an object whose fields map one-to-one onto PayReq;
                        // mHandler handles only the "A" result.
                        JSONObject data = object.getJSONObject("data");
                        IWXAPI msgApi = WXAPIFactory.createWXAPI(ProductOrderDetailActivity.this, "YOUR_WECHAT_APP_ID");
                        // The app id must be registered before sendReq launches the WeChat
                        // payment.
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");
                        PayReq request = new PayReq();
                        request.appId = data.getString("appid");
                        request.partnerId = data.getString("partnerid");
                        request.prepayId = data.getString("prepayid");
                        request.packageValue = data.getString("package");
                        request.nonceStr = data.getString("noncestr");
                        request.timeStamp = data.getString("timestamp");
                        request.sign = data.getString("sign");
                        msgApi.sendReq(request);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 支付宝支付结果：9000 为成功，关闭本页打开商城订单
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;
                // TextUtils.equals treats a missing resultStatus as failure too; on success,
                // finishing this screen keeps back navigation from returning to a paid order.
                if (TextUtils.equals(result.get("resultStatus"), "9000")) {
                    startActivity(new Intent(ProductOrderDetailActivity.this, ProductOrderMainActivity.class));
                    finish();
                } else {
                    showAlert(getString(R.string.pay_failed));
                }
            }
        }
    };
}
