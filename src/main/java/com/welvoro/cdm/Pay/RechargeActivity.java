/*
 * Shows a grid of recharge amounts fetched from the server, lets the user pick an amount and a
 * payment method, then asks the server to create a pay record and passes the returned order data
 * to the Alipay or WeChat SDK. getData fills listdata and preselects its first entry. Tapping an
 * amount moves the selection and stores it in prMoney. On a 200 reply the recharge button's
 * request saves the amount locally, so RechargeSuccessActivity can show it. Alipay's blocking pay
 * call runs on a worker thread and reports back through mHandler on the main thread, and a server
 * code of 501 from any request clears saved login data and restarts at LoginActivity in a fresh
 * task.
 */
package com.welvoro.cdm.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.AppManager;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.RechcharBean;
import com.welvoro.cdm.bean.WXbean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.AuthResult;
import com.welvoro.cdm.utils.Calculate;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.PayResult;
import com.welvoro.cdm.utils.ViewInterface;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cz.msebera.android.httpclient.Header;

import java.util.List;
import java.util.Map;

/*
* 充值
* */
public class RechargeActivity extends BaseActivity implements ViewInterface, View.OnClickListener {

    /**
     * msg.what values that mHandler switches on to tell a pay result from an auth result.
     */
    private static final int SDK_PAY_FLAG = 1;      // 支付宝支付标识
    private static final int SDK_AUTH_FLAG = 2;     // 支付宝授权标识


    private String type = "A";                      //支付方式  A:支付宝支付  B:微信支付
    private ImageView ivAlipay, ivWechat;
    /**
     * Amount picked by tapping a grid item, as a string. It stays empty until the first tap, and
     * both pay requests then fall back to the first list entry, which getData marks as selected,
     * so the amount sent matches the highlighted one.
     */
    private String prMoney = "";
    private RecyclerView recyclerView;              //充值金额
    private RechargeAdapter adapter;
    private GridLayoutManager layoutManager;
    private int screenWidth;
    /**
     * Amount entries from getData. This is null until that request succeeds with a non-empty data
     * field, so every reader must run after it or check first.
     */
    private List<RechcharBean.DataBean> listdata;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("充值");

        ivAlipay = findViewById(R.id.iv_alipay);
        ivWechat = findViewById(R.id.iv_wechat);

        screenWidth = Calculate.getScreenWidth();
        recyclerView = findViewById(R.id.recyclerView);
        // The span count is the screen width and each item takes a third of it (see getSpanSize),
        // giving three items per row. For a width of 1080 that is 1080 spans with 360 per item;
        // for 1081 each item still gets 360, and three still fit.
        layoutManager = new GridLayoutManager(this, screenWidth);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RechargeAdapter(R.layout.item_money);
        adapter.addChildClickViewIds(R.id.tv_money);
        recyclerView.setAdapter(adapter);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return screenWidth / 3;
            }
        });

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Single selection: every flag is cleared, the tapped one is set, and the whole
                // list is redrawn so the adapter swaps the backgrounds. The amount is then
                // recorded for the next recharge request.
                if (view.getId() == R.id.tv_money) {
                    for (int j = 0; j < listdata.size(); j++) {
                        listdata.get(j).setFlage(false);
                    }
                    listdata.get(i).setFlage(true);
                    adapter.notifyDataSetChanged();
                    prMoney = String.valueOf(listdata.get(i).getRecMoney());
                }
            }
        });

        //获取金额列表
        getData();

        // Registered so that RechargeSuccessActivity can close this screen through
        // AppManager.finishActivity.
        AppManager.getAppManager().addActivity(this);
    }



    /**
     * 设置控件监听
     *
     * @param view
     */
    public void onClickById(View view) {
        // The payment method rows set type and swap the check icons. cleanPayBackground resets
        // both icons first, so only one ever looks selected.
        switch (view.getId()) {
            case R.id.relative_weixin:
                type = "B";
                cleanPayBackground();
                ivWechat.setImageResource(R.drawable.ic_xuanzhong);
                break;

            case R.id.relative_zhifubao:
                type = "A";
                cleanPayBackground();
                ivAlipay.setImageResource(R.drawable.ic_xuanzhong);
                break;

            case R.id.btn_recharge:
                // Stops a payment before getData has produced any amounts, because both pay
                // requests read listdata.
                if (listdata == null || listdata.isEmpty()) {
                    toast("请选择充值金额");
                    return;
                }
                // Any type other than "A" goes to WeChat.
                if (type.equals("A")) {
                    buyAlipay();
                } else {
                    buyWechat();
                }

                break;
            case R.id.recharge_agreement:   //充值协议
                // The agreement page is requested with type "C", and the other ids are passed
                // empty.
                Bundle bundle = new Bundle();
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type", "C");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class,bundle);
                break;
        }
    }


    /**
     * 支付宝支付
     */
    private void buyAlipay() {
        // Posts the token, pay type and amount to create a pay record. The data field of a 200
        // reply is the Alipay order string, which is handed to PayTask unchanged.
        final RequestParams requestParams = new RequestParams();
        requestParams.add("token", LocalSaveUtils.getKey2Value(RechargeActivity.this, "token"));
        requestParams.add("type", type);
        // Example: with amounts 50, 100 and 200 and no tap yet, prMoney is empty and "50" is sent;
        // after tapping 100, "100" is sent.
        requestParams.add("prMoney", prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);
        Post("https://prod.example" + Constant.ADD_PAY_RECORD_ENTITY, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {

                JSONObject object = JSON.parseObject(s);
                try {
                    if (object.getString("code").equals("200")) {
                        // The amount is saved before paying so RechargeSuccessActivity can read
                        // and show it once the SDK reports success.
                        LocalSaveUtils.saveUserPayMoney(RechargeActivity.this, prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);
                        final String orderInfo = object.getString("data");                //结算编号
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // payV2 blocks until the user leaves the Alipay screen, so it runs
                                // on this worker thread; true asks the SDK to show its loading
                                // view. The result map returns to the main thread through
                                // mHandler.
                                PayTask alipay = new PayTask(RechargeActivity.this);
                                Map<String, String> result = alipay.payV2(orderInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };

                        // 在子线程中调起支付
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    } else if (object.getString("code").equals("501")) {
                        toast(object.getString("msg"));
                        // Code 501 ends the session: saved data and the password are cleared, and
                        // LoginActivity starts with NEW_TASK and CLEAR_TASK, which removes every
                        // activity in the task, so Back cannot return here.
                        LocalSaveUtils.clear(RechargeActivity.this);
                        LocalSaveUtils.clearpassword(RechargeActivity.this);
                        Intent intent= new Intent(RechargeActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(object.getString("msg"));
                    }

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Transport or HTTP failures show the generic pay-failed message, and no amount is
                // saved.
                toast(getString(R.string.pay_failed));
            }
        });
    }


    public void buyWechat() {
        // The progress dialog is dismissed at the start of onSuccess and in onFailure.
        showProgress();
        // Sends the same request as buyAlipay, but a 200 reply carries WeChat pay parameters
        // instead of an order string.
        final RequestParams rp = new RequestParams();
        rp.add("token", LocalSaveUtils.getKey2Value(RechargeActivity.this, "token"));
        rp.add("type", type);
        rp.add("prMoney", prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);

        Post("https://prod.example" + Constant.ADD_PAY_RECORD_ENTITY, rp, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                JSONObject object = JSON.parseObject(s);
                try {
                    disMisDialog();
                    // Success here is matched with contains, while the other checks in this class
                    // use equals.
                    if (object.getString("code").contains("200")) {
                        LocalSaveUtils.saveUserPayMoney(RechargeActivity.this, prMoney.equals("") ? String.valueOf(listdata.get(0).getRecMoney()) : prMoney);
                        WXbean bean = JSON.parseObject(s, WXbean.class);

                        // A null data field ends quietly; the dialog has already been dismissed
                        // above.
                        if (object.getString("data") == null) {
                            return;
                        }

                        // The package value is read from the raw data object, and the other fields
                        // come from the WXbean mapping of the same reply; all of them are passed
                        // to WeChat as the server sent them.
                        JSONObject jsonObject = JSONObject.parseObject(object.getString("data"));
                        final String packageValue = jsonObject.getString("package");
                        final String appId = bean.getData().getAppid();
                        final String partnerId = bean.getData().getPartnerid();
                        final String prepayId = bean.getData().getPrepayid();
                        final String nonceStr = bean.getData().getNoncestr();
                        final String timeStamp = bean.getData().getTimestamp();
                        final String sign = bean.getData().getSign();
                        // 将该APP_ID注册到微信
                        final IWXAPI msgApi = WXAPIFactory.createWXAPI(RechargeActivity.this, "YOUR_WECHAT_APP_ID");
                        msgApi.registerApp("YOUR_WECHAT_APP_ID");

                        Runnable wxRunnable = new Runnable() {

                            @Override
                            public void run() {

                                // Copies the server fields into a PayReq and hands it to the
                                // WeChat app. Nothing in this class waits for the payment outcome
                                // or routes it to mHandler.
                                PayReq request = new PayReq();
                                request.appId = appId;
                                request.partnerId = partnerId;
                                request.prepayId = prepayId;
                                request.packageValue = packageValue;
                                request.nonceStr = nonceStr;
                                request.timeStamp = timeStamp;
                                request.sign = sign;
                                msgApi.sendReq(request);
                            }
                        };

                        // 在子线程中调起支付
                        OrderStatusConst.PAY_TYPE_FUNCTION = "";
                        // OrderStatusConst.PAY_TYPE_FUNCTION, a static value shared across the
                        // app, is reset to empty just before the request is sent from a new
                        // thread.
                        Thread wxThread = new Thread(wxRunnable);
                        wxThread.start();
                    } else if (object.getString("code").equals("501")) {
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(RechargeActivity.this);
                        LocalSaveUtils.clearpassword(RechargeActivity.this);
                        Intent intent= new Intent(RechargeActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Dismisses the dialog opened in buyWechat, as onSuccess does on its first step.
                disMisDialog();
                toast(getString(R.string.pay_failed));
            }
        });
    }


    /**
     * 处理支付宝支付和授权的结果
     */
    private Handler mHandler = new Handler() {
        // Created as a field while the activity is built on the main thread, so messages posted
        // from the pay thread are handled on the main thread, where starting activities and
        // showing alerts is allowed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only status 9000 opens the success page; any other status, including a
                        // user cancel, shows the pay-failed alert.
                        Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                        startActivity(intent);

                    } else {
                        showAlert(getString(R.string.pay_failed));
                    }
                    break;
                }

                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(getString(R.string.auth_success));
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(getString(R.string.auth_failed));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };




    /**
     * 清空原来的支付状态
     */
    public void cleanPayBackground() {
        // Resets both method icons to the unselected image; the callers then mark the chosen one.
        ivWechat.setImageResource(R.drawable.ic_weixuanzhong);
        ivAlipay.setImageResource(R.drawable.ic_weixuanzhong);
    }


    /**
     * 得到充值金额
     */
    public void getData() {
        // Fetches the amount list; the request carries no parameters.
        RequestParams requestParams = new RequestParams();
        Post("https://prod.example" + Constant.GET_RECHARGE_ENTITY, requestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                JSONObject object = JSON.parseObject(s);
                try{
                    if (object.getString("code").equals("200")) {
                        // An empty data string leaves listdata as it was, so if nothing has loaded
                        // yet the recharge button keeps showing its choose-amount toast.
                        if (object.getString("data").equals(""))
                            return;
                        RechcharBean rechar = JSON.parseObject(s, RechcharBean.class);
                        //获取到数据,重新进行数据赋值和显示
                        listdata = rechar.getData();
                        // Preselects the first amount to match the fallback used while prMoney is
                        // still empty.
                        listdata.get(0).setFlage(true);
                        adapter.setNewData(listdata);
                    } else if (object.getString("code").equals("501")) {
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(RechargeActivity.this);
                        LocalSaveUtils.clearpassword(RechargeActivity.this);
                        Intent intent= new Intent(RechargeActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }else {
                        toast(object.getString("msg"));
                    }
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }


            }

            // Failures are ignored: the grid stays empty, and the recharge button refuses with its
            // choose-amount toast.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void getView(View v, int what) {

    }
}
