/*
 * Runs the same code-based login as LoginActivity, but through data binding and a
 * LoginJetViewModel instead of direct view lookups. The layout binds to the ViewModel, and the
 * phone number and code are read from its LiveData. This activity observes two Boolean LiveData
 * flags and calls getCode or login whenever either becomes true. After login, user data is saved
 * locally and fetchUserPrivateData opens MainActivity with a Type of A or B. A 501 reply clears
 * storage and restarts LoginActivity rather than this class.
 */
package com.welvoro.cdm.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.bean.UserInfo;
import com.welvoro.cdm.bean.UserPrivateBean;
import com.welvoro.cdm.databinding.AaaaaBinding;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.view.utils.CommonMethodUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;

public class LoginJetActivity extends BaseActivity {
    /**
     * Generated binding for the layout. It exposes views such as tvGetMailCode and holds the
     * ViewModel set in onCreate.
     */
    private AaaaaBinding binding;
    private LoginJetViewModel viewModel;
    //申请类型
    private String Type = "";
    //账号+密码登录 账号+验证码登录
    private int state = 1;
    //用户信息
    private List<UserPrivateBean.DataBean> datalist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The binding is inflated before setContentView uses its root.
        binding = AaaaaBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
         // The ViewModel is scoped to this activity through the application factory, so the same
         // instance and its LiveData survive configuration changes.
         viewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(LoginJetViewModel.class);
        binding.setData(viewModel);
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh the
        // views when values change.
        binding.setLifecycleOwner(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        initUI();
    }

    @Override
    protected void initUI() {
        //用户协议
        binding.userAgreement.setText(getWordLine("充电么用户协议"));
        //隐私协议
        binding.privacyAgreement.setText(getWordLine("用户隐私政策申明"));
        // Each observer acts only on true, and a false value is ignored. LiveData redelivers its
        // last value to a new observer, so a flag left true would fire again after the activity is
        // recreated.
        viewModel.getIsGetCode().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean){
                    getCode();
                }
            }
        });
        viewModel.getIsLogin().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean){
                    login();
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(mPermissionList[0]) == PackageManager.PERMISSION_DENIED || checkSelfPermission(mPermissionList[1]) == PackageManager.PERMISSION_DENIED) {
                // The inflated dialog layout is neither kept nor attached to the window.
                LayoutInflater.from(LoginJetActivity.this).inflate(R.layout.dialog_back_layout, null);
            }
        }

    }
    private SpannableString getWordLine(String s) {
        SpannableString spannableString = new SpannableString(s);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // UNDERLINE 直接指定类型
        // Paint.UNDERLINE_TEXT_FLAG  字体分割类型
        // 此处使用直接指定类型
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    private void getCode() {
        // The phone is read from the ViewModel's LiveData and may be null if nothing was entered.
        // No length check is made here before posting.
        String phone = viewModel.getPhoneInfo().getValue();
        OkGo.<BaseBean>post("https://prod.example" + Constant.SEND_VERIFY_CODE)
                .params("account", phone)
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            // As in LoginActivity, contains("200") counts any code containing that
                            // text as success and starts the binding's countdown button. "500"
                            // shows a failure toast.
                            if (response.body().getCode().contains("200")) {
                                Log.e("111111", "点击了获取验证码1111");
                                binding.tvGetMailCode.startTimeCount();
                                toast("验证码发送成功");
                            }
                            if (response.body().getCode().equals("500")) {
                                toast("验证码发送失败");
                            }


                        }catch (Exception e){
                            Log.getStackTraceString(e);
                        }

                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        try {
                            // Any exception, such as a missing body on error, is caught, and then
                            // no message is shown.
                            toast(response.body().getMsg());

                        }catch (Exception e){
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    //登录
    private void login() {
        // The progress dialog is closed in both onSuccess and onFailure below.
        showProgress();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The account and code come from ViewModel LiveData rather than from EditText views, so
        // the layout's two-way binding must keep them current.
        params.add("account", viewModel.getPhoneInfo().getValue());
        params.add("verify",viewModel.getCode().getValue());
        params.add("epid", CommonMethodUtil.getUniquePsuedoID());
        Post("https://prod.example" + Constant.USER_LOGIN, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                JSONObject object = JSON.parseObject(responseString);
                Log.e("111111objectuser", String.valueOf(object.getString("code")));
                String data = object.getString("data");
                if (TextUtils.isEmpty(data)) {
                    toast(object.getString("msg"));
                } else {
                    // Only codes 200 or 201 with non-empty data save the user and continue; an
                    // empty data field shows msg instead.
                    if (object.getString("code").equals("200") || object.getString("code").equals("201")) {
                        UserInfo loginBean = JSON.parseObject(responseString, UserInfo.class);
                        MyApplication.getApp().setUserInfo(loginBean);
                        try {
                            Gson gson = new Gson();
                            toast(loginBean.getMsg());
                            LocalSaveUtils.saveUserInfo(LoginJetActivity.this, gson.toJson(loginBean.getData()));
                            String pas = "";

                            // state is fixed at 1 here, so the entered code is saved as the
                            // password value.
                            LocalSaveUtils.saveLoginInfo(LoginJetActivity.this, viewModel.getPhoneInfo().getValue(), state == 1 ?viewModel.getCode().getValue() : pas);
                            //了解用户的申请信息
                            fetchUserPrivateData();
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }
        });
    }

    //了解用户的申请信息
    public void fetchUserPrivateData() {
        Bundle bundle = new Bundle();
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        // The token is read back from local storage, so this must run after the login reply has
        // been saved.
        params.add("token", LocalSaveUtils.getKey2Value(LoginJetActivity.this, "token"));
        Post("https://prod.example" + Constant.GET_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                JSONObject object = JSON.parseObject(responseString);
                if (object.getString("code").equals("200")) {
                    // Empty data passes Type "A" and otherwise Type "B". Both launch MainActivity
                    // and finish this activity.
                    if (TextUtils.isEmpty(object.getString("data"))) {
                        try {
                            Type = "A";
                            bundle.putString("Type", Type);
                            launchActivity(MainActivity.class, bundle);
                            finish();
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    } else {
                        UserPrivateBean privateBean = JSON.parseObject(responseString, UserPrivateBean.class);
                        try {
                            Type = "B";
                            datalist = privateBean.getData();
                            bundle.putString("Type", Type);
                            launchActivity(MainActivity.class, bundle);
                            finish();
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                } else if (object.getString("code").equals("501")) {
                    toast(object.get("msg"));
                    LocalSaveUtils.clear(LoginJetActivity.this);
                    LocalSaveUtils.clearpassword(LoginJetActivity.this);
                    // Unlike the success path, a 501 reply returns to LoginActivity, not this
                    // class, after clearing stored data and the back stack.
                    Intent intent = new Intent(LoginJetActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    LoginJetActivity.this.finish();
                } else {
                    toast(object.get("msg"));
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }
}
