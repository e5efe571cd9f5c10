/*
 * Keeps a static reference to the Application, set in onCreate, and a public static string field.
 * It also caches a UserInfo and rebuilds it from saved login data when the cache is empty.
 */
package com.welvoro.cdm.base;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welvoro.cdm.bean.UserInfo;
import com.welvoro.cdm.utils.LocalSaveUtils;

public class MyApplication extends Application {

    private static MyApplication app;
    //故障报修选择的电桩编号
    public static String FAULT_PILE_NUMBER = "";
    private UserInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static MyApplication getApp() {
        return app;
    }

    /**
     * 登录返回的用户信息；进程重启后从本地保存的登录信息恢复
     */
    public UserInfo getUserInfo() {
        // Only the data part is restored, wrapped in a new UserInfo. When nothing is saved the
        // result is null, and the next call reads storage again.
        if (userInfo == null) {
            String saved = LocalSaveUtils.getUserInfo(this);
            if (!TextUtils.isEmpty(saved)) {
                userInfo = new UserInfo();
                userInfo.setData(JSON.parseObject(saved, UserInfo.DataBean.class));
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Passing null makes the next getUserInfo reload from storage.
        this.userInfo = userInfo;
    }
}
