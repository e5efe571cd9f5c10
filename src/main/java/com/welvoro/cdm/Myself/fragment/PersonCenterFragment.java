/*
 * Drives the personal-center screen. initUI binds the views and wires their click handlers, and
 * every onResume calls getAllData, which starts four asynchronous requests for user info, balance,
 * bound plate and usable coupon count. Each response handler writes into the bound views. The
 * profile and plate handlers also store values in fields that later clicks pass to other screens.
 * Order, coupon and balance rows open web pages through startHtmlPage, while the other rows open
 * native activities.
 */
package com.welvoro.cdm.Myself.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvoro.cdm.Home.CommonProblemActivity;
import com.welvoro.cdm.Myself.activity.AddressManagementActivity;
import com.welvoro.cdm.Myself.activity.BindLicensePlateNumberActivity;
import com.welvoro.cdm.Myself.activity.PersonaInformationActivity;
import com.welvoro.cdm.Myself.activity.SettingActivity;
import com.welvoro.cdm.Myself.model.CouponListModel;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderMainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.StationCollectActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.base.BaseFragment;
import com.welvoro.cdm.bean.ShowUserinfoEntityBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.model.AdvertModel;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.view.utils.CommonRouteUtil;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonCenterFragment extends BaseFragment {

    private TextView tv_order_look_all,tv_order_status_ing,tv_order_status_complete,tv_order_status_wait;//订单
    private ImageView iv_setting;//设置
    private ConstraintLayout cl_coupon,cl_surplus;//优惠券,余额
    private TextView tv_shop_orders,tv_station_collect,tv_common_problem,tv_address_manage,tv_bind_plate_number;
    private CircleImageView circleImageView;
    private TextView tvNickname, tv_account_surplus, tv_account_coupon;
    /**
     * headportrait and nickname hold the last user-info values passed on by the avatar click; they
     * stay null until that call succeeds.
     */
    private String token, headportrait, nickname;
    /**
     * Starts empty so the bind-plate screen receives "" rather than null when no plate has been
     * loaded.
     */
    private String licensePlate = "";

    /**
     * Several field names differ from their view ids (iv_setting is bound to tv_attestation,
     * tv_shop_orders to tv_contact, tvNickname to tv_company_name), so check the id when editing
     * the layout. Listeners are attached only after every view is found.
     */
    @Override
    public void initUI(View view) {
        tv_order_look_all = view.findViewById(R.id.tv_order_look_all);
        tv_order_status_ing = view.findViewById(R.id.tv_order_status_ing);
        tv_order_status_complete = view.findViewById(R.id.tv_order_status_complete);
        tv_order_status_wait = view.findViewById(R.id.tv_order_status_wait);
        iv_setting = view.findViewById(R.id.tv_attestation);
        cl_coupon = view.findViewById(R.id.cl_coupon);
        cl_surplus = view.findViewById(R.id.cl_surplus);
        tv_shop_orders = view.findViewById(R.id.tv_contact);
        tv_station_collect = view.findViewById(R.id.tv_about_us);
        tv_common_problem = view.findViewById(R.id.tv_collect);
        tv_address_manage = view.findViewById(R.id.tv_feedback);
        tv_bind_plate_number = view.findViewById(R.id.tv_bind_plate_number);
        circleImageView = view.findViewById(R.id.circle_imageView);
        tvNickname = view.findViewById(R.id.tv_company_name);
        tv_account_surplus = view.findViewById(R.id.tv_account_surplus);
        tv_account_coupon = view.findViewById(R.id.tv_account_coupon);
        initListener();
    }

    /**
     * Runs on each resume, so coming back from the settings, plate or profile screens refreshes
     * the page. The four requests are started without waiting on each other, so their responses
     * may arrive in any order; each one touches only its own views.
     */
    public void getAllData(){
        token = LocalSaveUtils.getKey2Value(getContext(), "token");
        setUserInfo();
        queryUserBalanceByapp();
        findLicensePlate();
        findUserCouponListByApp();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_my_account;
    }

    public void initListener() {
        // Passes the plate most recently stored by findLicensePlate, or "" if none has been
        // loaded.
        tv_bind_plate_number.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), BindLicensePlateNumberActivity.class);
            intent.putExtra("flag_license_plate", licensePlate);
            startActivity(intent);
        });
        tv_order_look_all.setOnClickListener(view -> {

        });
        // The three status rows differ only in orderType: tv_order_status_ing sends 0,
        // tv_order_status_wait sends 1 and tv_order_status_complete sends 2.
        tv_order_status_ing.setOnClickListener(view -> {//其他订单页面
            startHtmlPage("/stationh5/#/my/list?orderType=0&phone=");
        });
        tv_order_status_wait.setOnClickListener(view -> {//其他订单页面
            startHtmlPage("/stationh5/#/my/list?orderType=1&phone=");
        });
        tv_order_status_complete.setOnClickListener(view -> {//其他订单页面
            startHtmlPage("/stationh5/#/my/list?orderType=2&phone=");
        });
        iv_setting.setOnClickListener(view -> {

            launchActivity(SettingActivity.class, null);
        });
        cl_coupon.setOnClickListener(view -> {//优惠券跳转
            startHtmlPage("/stationh5/#/sweepcode/coupon?phone=");
        });
        cl_surplus.setOnClickListener(view -> {//余额
            startHtmlPage("/stationh5/#/my/balance?phone=");
        });
        tv_shop_orders.setOnClickListener(view -> {
            launchActivity(ProductOrderMainActivity.class, null);
        });
        tv_station_collect.setOnClickListener(view -> {
            launchActivity(StationCollectActivity.class, null);
        });
        tv_common_problem.setOnClickListener(view -> {//跳转 常见问题
            launchActivity(CommonProblemActivity.class, null);
        });
        tv_address_manage.setOnClickListener(view -> {
            // The Intent is built directly here, rather than through launchActivity, so it can
            // carry the integer extra "type" = 1.
            Intent intent = new Intent(getContext(), AddressManagementActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        circleImageView.setOnClickListener(view -> {//个人信息
            Bundle bundle = new Bundle();
            bundle.putString("headportrait", headportrait);
            bundle.putString("nickname", nickname);
            launchActivity(PersonaInformationActivity.class,bundle);
        });

    }
    /**
     * Wraps a path in an AdvertModel with skip type 1 and an empty title, prefixes the service
     * host, and hands the model to CommonRouteUtil. For example, the balance row becomes the host
     * followed by "/stationh5/#/my/balance?phone=".
     */
    private void startHtmlPage(String url){
        AdvertModel model = new AdvertModel();
        model.setSkipType(1);
        model.setTitle("");
        model.setLink("http://api.station.example" + url);
        CommonRouteUtil.startNewActivity(getContext(),model,true);
    }

    /**
     * Posts the stored token to the user-info endpoint. Success here is code "200", unlike the
     * three GET calls below, which treat "0" as success.
     */
    private void setUserInfo(){
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(getContext(),"token"));

        Post("https://api.station.example" + Constant.SHOW_USERINFO_ENTITY,params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                        disMisDialog();
                        JSONObject json = com.alibaba.fastjson.JSON.parseObject(responseString);

                        Log.e("11111个人信息", json.toString());
                        if (json.getString("code").equals("200")) {

                            ShowUserinfoEntityBean bean = com.alibaba.fastjson.JSON.parseObject(responseString, ShowUserinfoEntityBean.class);
                            headportrait = bean.getData().getHeadportrait();
                            // An empty avatar path loads the bundled default image; otherwise the
                            // relative path is appended to the host, with the default image as the
                            // error fallback.
                            if (ObjectUtils.isEmpty(headportrait)){
                                Glide.with(getContext()).load(R.drawable.ic_heard_moren).into(circleImageView);
                            }else {
                                Glide.with(getContext()).load("http://api.station.example" + headportrait)
                                        .error(R.drawable.ic_heard_moren).into(circleImageView);
                            }
                            nickname = bean.getData().getNickname();
                            tvNickname.setText(nickname);
                        } else if (json.getString("code").equals("501")) {
                            BaseBean baseBean = JSON.parseObject(responseString, BaseBean.class);
                            toast(baseBean.getMsg());
                            // Both the stored session data and the saved password are cleared
                            // before opening login, and NEW_TASK plus CLEAR_TASK removes every
                            // existing activity, so Back cannot return here.
                            LocalSaveUtils.clear(getContext());
                            LocalSaveUtils.clearpassword(getContext());
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        // This check runs separately from the chain above: an empty code shows the
                        // server message.
                        if (json.getString("code").equals("")) {
                            toast(json.getString("msg"));
                        }

                }catch (Exception e){
                    // Parse or view errors are logged and otherwise ignored, so the page keeps
                    // whatever it showed before.
                    Log.e("PersonCenterFragment", Log.getStackTraceString(e));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        getAllData();
    }

    /***
     * 查询用户余额
     */
    private void queryUserBalanceByapp() {

        // The balance is looked up by the stored account sent as phone, not by the token.
        RequestParams params = new RequestParams();
        params.add("phone", LocalSaveUtils.getAccount(getContext()));
        Get("https://api.station.example/shop/userInfo/queryUserBalanceByapp", params, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    JSONObject json = com.alibaba.fastjson.JSON.parseObject(responseString);

                    Log.e("111账户", json.toString() + "元");
                    if (json.getString("code").equals("0")) {

                        // Code "0" shows the data string with the yuan suffix, so "25.00" becomes
                        // "25.00元"; any other code only shows the message toast.
                        tv_account_surplus.setText(json.getString("data") + "元");

                    } else {

                        toast(json.getString("msg"));
                    }
                    }catch (Exception e){
                        Log.getStackTraceString(e);
                }
            }

        });


    }
    // 查询绑定车牌
    private void findLicensePlate() {

        RequestParams params = new RequestParams();
        params.add("phone", LocalSaveUtils.getAccount(getContext()));
        Get("https://api.station.example/shop/userInfo/findLicensePlate", params, new TextHttpResponseHandler() {


            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    JSONObject json = com.alibaba.fastjson.JSON.parseObject(responseString);

                    Log.e("111绑定车牌", "" + json.toString());
                    if (json.getString("code").equals("0")) {
                        // An empty data value leaves both the label and licensePlate unchanged, so
                        // the previous plate stays shown.
                        if (ObjectUtils.isNotEmpty(json.getString("data"))){
                            licensePlate = json.getString("data");
                            tv_bind_plate_number.setText(licensePlate);
                        }
                    } else {
                        toast(json.getString("msg"));
                    }
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }
            }

        });


    }

    // 获取优惠卷数量
    private void findUserCouponListByApp() {

        RequestParams params = new RequestParams();
        params.add("phone", LocalSaveUtils.getAccount(getContext()));
        params.add("enableUse","1"); //可用
        Get("https://api.station.example/shop/coupon/findUserCouponListByApp", params, new TextHttpResponseHandler() {


            // A failure only dismisses the dialog; the coupon label keeps its earlier text.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }


            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {

                    JSONObject json = com.alibaba.fastjson.JSON.parseObject(responseString);

                    Log.e("111优惠券数量", "" + json.toString());
                    if (json.getString("code").equals("0")) {
                        // data is itself parsed as a CouponListModel and only its total is used,
                        // so a total of 3 displays "3张".
                        CouponListModel couponListModel = JSONObject.parseObject(json.getString("data"), CouponListModel.class);
                        tv_account_coupon.setText(couponListModel.getTotal() + "张");
                    } else {
                        toast(json.getString("msg"));
                    }
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }
            }

        });


    }

}
