/*
 * Keeps login and user state in one private SharedPreferences file. The login response JSON is
 * stored whole, and getKey2Value parses it on each call to pull out one field. Account, password,
 * pay amount and history-city JSON each sit under their own key. Every getter falls back to an
 * empty string when nothing is stored.
 */
package com.welvoro.cdm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.base.MyApplication;

/**
 * 本地保存：登录信息、用户信息、充值金额、历史城市
 */
public class LocalSaveUtils {

    private static final String FILE_NAME = "cdm_local";
    private static final String KEY_USER_INFO = "userInfo";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_PAY_MONEY = "payMoney";
    private static final String KEY_HISTORY_CITIES = "historyCities";

    /**
     * Every method goes through this, so all keys share the "cdm_local" file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录返回的用户信息（json）
     */
    public static void saveUserInfo(Context context, String json) {
        // apply writes to disk in the background, but the new value can be read at once.
        sp(context).edit().putString(KEY_USER_INFO, json).apply();
    }

    public static String getUserInfo(Context context) {
        return sp(context).getString(KEY_USER_INFO, "");
    }

    /**
     * 从保存的用户信息中取一个字段，如 token
     */
    public static String getKey2Value(Context context, String key) {
        String json = getUserInfo(context);
        // Before any login, or after clear, there is no JSON and the result is "".
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        JSONObject object = JSON.parseObject(json);
        String value = object.getString(key);
        // A field missing from the JSON also gives "", so callers never see null.
        return value == null ? "" : value;
    }

    public static void saveLoginInfo(Context context, String account, String password) {
        sp(context).edit().putString(KEY_ACCOUNT, account).putString(KEY_PASSWORD, password).apply();
    }

    public static String getAccount(Context context) {
        return sp(context).getString(KEY_ACCOUNT, "");
    }

    /**
     * 清除登录信息
     */
    public static void clear(Context context) {
        // Password, pay amount and history cities survive this, and clearpassword removes the
        // password separately. The in-memory user on the application is dropped as well.
        sp(context).edit().remove(KEY_USER_INFO).remove(KEY_ACCOUNT).apply();
        MyApplication.getApp().setUserInfo(null);
    }

    public static void clearpassword(Context context) {
        sp(context).edit().remove(KEY_PASSWORD).apply();
    }

    public static void saveUserPayMoney(Context context, String money) {
        sp(context).edit().putString(KEY_PAY_MONEY, money).apply();
    }

    public static String getUserPayMoney(Context context) {
        return sp(context).getString(KEY_PAY_MONEY, "");
    }

    public static void saveHistoryCities(Context context, String json) {
        sp(context).edit().putString(KEY_HISTORY_CITIES, json).apply();
    }

    public static String getValueByKey(Context context, String key) {
        // Reads any key in the file, for example "historyCities", which has no getter of its own.
        return sp(context).getString(key, "");
    }
}
