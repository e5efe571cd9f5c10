/*
 * Requests runtime permissions and routes the outcome to a listener kept in a static map keyed by
 * request code. requestPermission calls onPermissionGranted at once when everything is already
 * granted. Otherwise it stores the listener and asks the system, and onRequestPermissionsResult,
 * when passed the result, looks the listener up and removes it.
 */
package com.welvoro.cdm.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 运行时权限申请；结果由 BaseActivity.onRequestPermissionsResult 转交
 */
public class XPermission {

    private static final SparseArray<OnPermissionListener> listeners = new SparseArray<>();

    public static void requestPermission(Activity activity, String[] permissions, int requestCode, OnPermissionListener listener) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // A second request with the same code replaces the earlier listener.
                listeners.put(requestCode, listener);
                // All the given permissions are requested, including any already granted.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        OnPermissionListener listener = listeners.get(requestCode);
        if (listener == null) {
            return;
        }
        // The listener is removed before the callback, so each one fires once.
        listeners.remove(requestCode);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onPermissionRefuse();
                return;
            }
        }
        // An empty result array, as for an interrupted request, counts as refused.
        if (grantResults.length > 0) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionRefuse();
        }
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionRefuse();
    }
}
