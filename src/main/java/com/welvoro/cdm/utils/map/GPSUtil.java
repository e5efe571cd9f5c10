/*
 * Checks whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is absent.
 */
package com.welvoro.cdm.utils.map;

import android.content.Context;
import android.content.pm.PackageManager;

public class GPSUtil {

    /**
     * 手机上是否装有该包名的地图应用
     */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
