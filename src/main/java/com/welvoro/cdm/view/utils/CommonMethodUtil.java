/*
 * Static helpers for a device-derived identifier, the app's version code, and launching route
 * guidance in the map app with package com.autonavi.minimap.
 */
package com.welvoro.cdm.view.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.welvoro.cdm.R;
import com.welvoro.cdm.utils.map.GPSUtil;

import java.util.UUID;

/**
 * 公共方法
 */
public class CommonMethodUtil {

    /**
     * 由设备信息生成的唯一标识
     */
    public static String getUniquePsuedoID() {
        // Builds "35" followed by the last digit of each of six Build field lengths; for example,
        // a length of 13 adds 3.
        String devIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        String serial = Build.FINGERPRINT;
        // Both halves are String hashes, so the same build always yields the same UUID, and
        // different builds can share one.
        return new UUID(devIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package info cannot be read.
            return 0;
        }
    }

    /**
     * 用高德地图导航到该经纬度（从我的位置出发）；未安装高德地图时提示
     */
    public static void startAMapNavi(Context context, double lat, double lng) {
        if (GPSUtil.checkMapAppsIsExist(context, "com.autonavi.minimap")) {
            // The route runs from the user's position to lat and lng, which are appended as Java's
            // decimal text for doubles.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication="
                    + context.getString(R.string.app_name) + "&sname=我的位置&dlat=" + lat + "&dlon=" + lng + "&dev=0&m=0&t=0"));
            // Limiting the intent to that package keeps other apps from handling the URI.
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.startActivity(intent);
        } else {
            ToastUtils.showShortToast(context, "高德地图未安装");
        }
    }
}
