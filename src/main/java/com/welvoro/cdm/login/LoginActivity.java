/*
 * Runs a phone-number and verification-code login screen. initUI binds the views and turns the
 * login button on only when the code field holds at least four non-blank characters and the
 * account field is non-blank. onClickById sends each tap to one of: a code request, the agreement
 * checkbox, an agreement page, or login. login posts the account, the code and a device id. On a
 * 200 or 201 reply that carries data, it stores the user in the application object and in local
 * storage, then calls fetchUserPrivateData. That call queries a second endpoint with the saved
 * token and opens MainActivity with a "Type" of A or B, or, on a 501 reply, clears local storage
 * and restarts this screen in a fresh task.
 */
package com.welvoro.cdm.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.bean.UserInfo;
import com.welvoro.cdm.bean.UserPrivateBean;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.view.text.ClearEditText;
import com.welvoro.cdm.view.text.VCodeButton;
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

/**
 * 登录页面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnLogin;
    private ClearEditText editAccount;
    private EditText editPasOrCode;
    private ConstraintLayout main;
    /**
     * Countdown button for code requests; getCode starts its timer only after the server reports
     * success, so a failed send leaves it tappable.
     */
    private VCodeButton tv_get_code;
    /**
     * Set only when camera or storage permission is denied on API 23 and above; it is inflated
     * with no parent and never attached here.
     */
    private View contentView;
    //协议勾选的图片
    private ImageView iv_check_icon;
    //用户协议
    private TextView user_agreement;
    //隐私协议
    private TextView privacy_agreement;
    //选择状态
    private boolean isChecked;
    private LinearLayout relativeLayout;

    //账号+密码登录 账号+验证码登录
    private int state = 1;
    //用户信息
    private List<UserPrivateBean.DataBean> datalist;
    //申请类型
    private String Type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        // Portrait is requested before the layout is inflated when the device is already portrait,
        // and again unconditionally after setContentView, so the screen ends up portrait in both
        // cases.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_login_with_pas_new);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initUI();
    }

    @Override
    protected void initUI() {
        // Every check is joined with &&, so the request fires only when none of the four
        // permissions is granted; request code 1 identifies it in the result callback.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        datalist = new ArrayList<>();
        main = findViewById(R.id.cl_main);
        btnLogin = findViewById(R.id.tv_login);
        editAccount = findViewById(R.id.et_user_phone);
        editPasOrCode = findViewById(R.id.et_code);
        tv_get_code = findViewById(R.id.tv_get_mail_code);
        iv_check_icon = findViewById(R.id.iv_check_icon);
        user_agreement = findViewById(R.id.user_agreement);
        privacy_agreement = findViewById(R.id.privacy_agreement);
        user_agreement.setText(getWordLine("充电么用户协议"));
        privacy_agreement.setText(getWordLine("用户隐私政策申明"));
        main.setOnClickListener(this);
        // The button starts disabled and is re-enabled only by the code field's watcher below,
        // never by edits to the account field.
        btnLogin.setEnabled(false);
        // A numeric keyboard is used for the code; the account field is capped at 11 characters,
        // matching the exact-length check in judgeRightNums.
        editPasOrCode.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        //设置输入字符个数
        editAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        editPasOrCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the account is blank nothing is changed, so the button keeps whatever state
                // it last had. Example with account "13800000000": code "123" gives length 3, so
                // the button stays disabled with the grey drawable; code "1234" enables it with
                // the active drawable.
                if (editAccount.getText().toString().trim().equals("")) {
                } else {
                    if ("".equals(editPasOrCode.getText().toString().trim())) {
                        btnLogin.setBackgroundDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.login_tv_flese));
                        btnLogin.setEnabled(false);
                    } else {
                        if (editPasOrCode.getText().toString().trim().length() < 4) {
                            btnLogin.setBackgroundDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.login_tv_flese));
                            btnLogin.setEnabled(false);
                        } else {
                            btnLogin.setBackgroundDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.login_tv_ture));
                            btnLogin.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Only camera and storage are rechecked here, using the platform check available from API
        // 23; the location permissions are not considered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (checkSelfPermission(mPermissionList[0]) == PackageManager.PERMISSION_DENIED || checkSelfPermission(mPermissionList[1]) == PackageManager.PERMISSION_DENIED) {
                contentView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_back_layout, null);
            }
        }

    }

    /**
     * Both login and code requests first require an 11-character account, and login additionally
     * needs the agreement box ticked. The order matters: a wrong-length number shows the format
     * toast even when the box is unticked.
     */
    public void onClickById(View v) {
        switch (v.getId()) {
            case R.id.tv_login:
                if (!judgeRightNums()) {
                    toast("账号格式有误");
                    return;
                }
                if (!isChecked) {
                    toast("请勾选以下协议");
                } else {
                    login();
                }
                break;
            case R.id.tv_get_mail_code:
                if (!judgeRightNums()) {
                    toast("手机号码错误");
                    return;
                }
                Log.e("111111", "点击了获取验证码");
                getCode();
                break;
            case R.id.iv_check_icon:
                // Each tap flips the flag and swaps the checkbox image, so the image and isChecked
                // always stay in step.
                isChecked = !isChecked;
                iv_check_icon.setImageResource(isChecked ? R.mipmap.iv_selected_rules : R.mipmap.iv_unselected_rules);
                break;
            case R.id.user_agreement://用户协议

                // The two agreement cases differ only in "type", A here and B for privacy; the
                // other ids are sent as empty strings to the same web page screen.
                Bundle bundle1 = new Bundle();
                bundle1.putString("proId", "");
                bundle1.putString("banId", "");
                bundle1.putString("type", "A");
                bundle1.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle1);
                break;
            case R.id.privacy_agreement://隐私政策

                Bundle bundle = new Bundle();
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type", "B");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle);
                break;
            case R.id.cl_main:
                // Tapping the background dismisses the soft keyboard.
                closeInput();
                break;
        }
    }

    //登录
    private void login() {
        // The progress dialog opened here is dismissed in both onSuccess and onFailure, so every
        // reply closes it.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("account", editAccount.getText().toString());
        params.add("verify", editPasOrCode.getText().toString());
        // epid carries a device identifier from CommonMethodUtil alongside the account and code.
        params.add("epid", CommonMethodUtil.getUniquePsuedoID());
        Post("https://prod.example" + Constant.USER_LOGIN, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                JSONObject object = JSON.parseObject(responseString);
                Log.e("111111objectuser", String.valueOf(object.getString("code")));
                String data = object.getString("data");
                // An empty or missing "data" field shows the server's msg regardless of the code.
                // Only codes 200 or 201 with data go on; any other code that comes with data
                // produces no visible response.
                if (TextUtils.isEmpty(data)) {
                    toast(object.getString("msg"));
                } else {
                    if (object.getString("code").equals("200") || object.getString("code").equals("201")) {
                        UserInfo loginBean = JSON.parseObject(responseString, UserInfo.class);
                        // The parsed user is kept on the application object before local storage
                        // is written, so it is set even if a later step in the try block throws.
                        MyApplication.getApp().setUserInfo(loginBean);
                        try {
                            Gson gson = new Gson();
                            toast(loginBean.getMsg());
                            LocalSaveUtils.saveUserInfo(LoginActivity.this, gson.toJson(loginBean.getData()));
                            String pas = "";
                            // state is 1 in this class, so the typed code is stored as the
                            // password; any other state would store an empty string.
                            LocalSaveUtils.saveLoginInfo(LoginActivity.this, editAccount.getText().toString(), state == 1 ? editPasOrCode.getText().toString() : pas);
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


    /**
     * The code is sent for the raw account text; the caller has already confirmed it is 11
     * characters long.
     */
    private void getCode() {
        String phone = editAccount.getText().toString();
        Log.e("111111", "点击了获取验证码111133333");
        OkGo.<BaseBean>post("https://prod.example" + Constant.SEND_VERIFY_CODE)
                .params("account", phone)
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            // contains rather than equals is used for success, so a code such as
                            // "2001" also starts the countdown. "500" is checked separately, and
                            // any other code gives no toast.
                            if (response.body().getCode().contains("200")) {
                                Log.e("111111", "点击了获取验证码1111");
                                tv_get_code.startTimeCount();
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
                        // The body may be absent on an error; any exception, including a null
                        // body, is caught, and then no toast appears.
                        try {
                            toast(response.body().getMsg());

                        }catch (Exception e){
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    //判断手机号码是否为11位
    private boolean judgeRightNums() {
        // Only the length is checked: "12345678901" passes, while "1380000000" (10 characters)
        // fails. Digits are not validated here.
        if (TextUtils.isEmpty(editAccount.getText())) {
            return false;
        } else if (editAccount.getText().toString().length() != 11) {
            return false;
        } else {
            return true;
        }

    }

    //了解用户的申请信息
    public void fetchUserPrivateData() {
        // The bundle is created once and filled inside the callback before MainActivity is
        // launched.
        Bundle bundle = new Bundle();
        RequestParams params = new RequestParams();
        // The token comes from the key "token" in local storage rather than from the login
        // response directly.
        params.add("token", LocalSaveUtils.getKey2Value(LoginActivity.this, "token"));
        Post("https://prod.example" + Constant.GET_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int code, Header[] headers, String responseString) {
                JSONObject object = JSON.parseObject(responseString);
                if (object.getString("code").equals("200")) {
                    // An empty "data" means the user has no application record, so Type "A" is
                    // passed. Otherwise the reply is parsed into datalist and Type "B" is passed.
                    // Both paths open MainActivity and close this screen.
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
                    LocalSaveUtils.clear(LoginActivity.this);
                    LocalSaveUtils.clearpassword(LoginActivity.this);
                    // Code 501 clears both saved stores, then relaunches this activity with
                    // NEW_TASK and CLEAR_TASK so the whole back stack is discarded. A reply other
                    // than 200 or 501 only shows its msg.
                    Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    LoginActivity.this.finish();
                } else {
                    toast(object.get("msg"));
                }

            }

            // A network failure leaves the user on this screen with no message, even though login
            // has already succeeded and the data is saved.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the relative_layout id is handled; taps from any other view registered with this
        // listener do nothing.
        switch (v.getId()) {
            case R.id.relative_layout:
                closeInput();
                break;
        }
    }
    /**
     * 添加界面被遮挡时的监听,视口大小发生变化时执行
     */
    public void addLayoutListener(final View main, final View scroll) {
        // Treats the keyboard as shown when the hidden part of the root exceeds a quarter of its
        // height. Example: root height 2000 and visible bottom 1200 give 800 > 500, so it counts
        // as shown. A scroll view at y 1100 with height 300 then ends at 1400, and main scrolls up
        // by 1400 − 1200 = 200. Otherwise the scroll resets to 0.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                //view树的高度 -视口最大高度>当前view树的四分之一
                if (main.getRootView().getHeight() - rect.bottom > main.getRootView().getHeight() / 4) {
                    int[] location = new int[2];
                    scroll.getLocationInWindow(location);
                    //计算root滚动高度，使scroll在可见区的底部
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    main.scrollTo(0, srollHeight);
                } else {
                    //键盘隐藏
                    main.scrollTo(0, 0);
                }
            }
        });
    }
    /**
     * Underlines the whole string. INCLUSIVE_EXCLUSIVE extends the span to text inserted at its
     * start but not at its end.
     */
    private SpannableString getWordLine(String s) {
        SpannableString spannableString = new SpannableString(s);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // UNDERLINE 直接指定类型
        // Paint.UNDERLINE_TEXT_FLAG  字体分割类型
        // 此处使用直接指定类型
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
