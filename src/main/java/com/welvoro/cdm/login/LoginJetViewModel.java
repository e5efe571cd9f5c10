/*
 * Holds the login form's state as LiveData and turns button clicks into state changes or screen
 * launches. Each getter creates its LiveData on first call, starting at an empty string or false.
 * login, getMailCode and judgeRightNums read the fields directly, so the bound view must have
 * called the getters first. login and getMailCode check only the phone number length and, for
 * login, the agreement checkbox, then set isLogin or isGetCode to true; no request is sent here.
 * The two agreement clicks open WebDetailActivity with the same extras except type, A or B.
 */
package com.welvoro.cdm.login;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

public class LoginJetViewModel extends AndroidViewModel {
    /**
     * Application context taken in the constructor; the toasts and activity starts use it, which
     * is why the intents below add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;
    private MutableLiveData<String> phoneInfo;//手机号码
    private MutableLiveData<String> code;//验证码
    private MutableLiveData<Boolean> isGetCode;//是否获取验证码
    private MutableLiveData<Boolean> isChecked;//是否勾选按钮
    private MutableLiveData<Boolean> isLogin;//是否请求登录


    public LoginJetViewModel(Application application) {
        super(application);
        context = application.getApplicationContext();
    }

    public MutableLiveData<String> getPhoneInfo() {
        if (phoneInfo == null) {
            phoneInfo = new MutableLiveData<>();
            phoneInfo.setValue("");
        }
        return phoneInfo;
    }

    public MutableLiveData<String> getCode() {
        if (code == null) {
            code = new MutableLiveData<>();
            code.setValue("");
        }
        return code;
    }

    public MutableLiveData<Boolean> getIsGetCode() {
        if (isGetCode == null) {
            isGetCode = new MutableLiveData<>();
            isGetCode.setValue(false);
        }
        return isGetCode;
    }

    public MutableLiveData<Boolean> getIsChecked() {
        if (isChecked == null) {
            isChecked = new MutableLiveData<>();
            isChecked.setValue(false);
        }
        return isChecked;
    }

    public MutableLiveData<Boolean> getIsLogin() {
        if (isLogin == null) {
            isLogin = new MutableLiveData<>();
            isLogin.setValue(false);
        }
        return isLogin;
    }

    public void login() {
        if (!judgeRightNums()) {
            ToastUtils.showShortToast(context, "账号格式有误");
            return;
        }
        // The number is checked first, so a bad number shows its own toast even when the box is
        // unchecked.
        if (!isChecked.getValue()) {
            ToastUtils.showShortToast(context, "请勾选以下协议");
            return;
        }
        // Nothing is sent here; the value change is the whole result for whoever observes
        // getIsLogin.
        isLogin.setValue(true);
    }

    public void getMailCode() {
        if (!judgeRightNums()) {
            ToastUtils.showShortToast(context, "手机号码错误");
            return;
        }
        isGetCode.setValue(true);
    }

    private boolean judgeRightNums() {
        if (TextUtils.isEmpty(phoneInfo.getValue())) {
            return false;
        }
        // Only the length is tested, so any 11 characters pass, digits or not, while null, empty
        // or a ten-character value fail.
        return phoneInfo.getValue().length() == 11;
    }

    public void clickCheckIcon() {
        // Goes through the getter so the LiveData exists before it is read; false becomes true and
        // true becomes false.
        getIsChecked().setValue(!getIsChecked().getValue());
    }

    public void clickUserAgreement() {
        //用户协议
        Bundle bundle = new Bundle();
        bundle.putString("proId", "");
        bundle.putString("banId", "");
        bundle.putString("type", "A");
        bundle.putString("mesId", "");
        Intent intent = new Intent(context, WebDetailActivity.class);
        // Needed because the start comes from the application context rather than an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void clickPrivacyAgreement() {
        //隐私协议
        Bundle bundle = new Bundle();
        bundle.putString("proId", "");
        bundle.putString("banId", "");
        bundle.putString("type", "B");
        bundle.putString("mesId", "");
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
