// Stand-in for AMap location SDK's AMapLocationClient (which needs a device's GPS, Wi-Fi and cells, and AMap's
// servers).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;

/**
 * The position is the one that the setting -Damap.location gives, "lat,lng" (e.g. "31.230416,121.473701"), read at each
 * fix; "none" means no position source, a failed fix (error 13). Unset: the "location" of stubs/amap/places.json.
 * Province, city and city code are those of the nearest place of that file. Fixes reach the listener on the main thread
 * after startLocation: once, or every 2 s until stopLocation.
 */
public class AMapLocationClient {
    private static final long INTERVAL_MS = 2000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable fix = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        main.removeCallbacks(fix);
        main.post(fix);
    }

    public void stopLocation() {
        main.removeCallbacks(fix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void deliver() {
        if (!option.onceLocation) {
            main.postDelayed(fix, INTERVAL_MS);
        }
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    }

    private static AMapLocation locate() {
        String setting = System.getProperty("amap.location", PlaceData.defaultLocation()).trim();
        AMapLocation location = new AMapLocation("lbs");
        if (setting.equals("none")) {
            location.errorCode = 13; // AMap: no Wi-Fi list, no cell, no GPS
            location.errorInfo = "定位失败，由于未获得WIFI列表和基站信息，且GPS当前不可用";
            return location;
        }
        String[] latLng = setting.split(",");
        location.setLatitude(Double.parseDouble(latLng[0].trim()));
        location.setLongitude(Double.parseDouble(latLng[1].trim()));
        PlaceData.Place near = PlaceData.nearest(location.getLatitude(), location.getLongitude());
        location.province = near.province;
        location.city = near.city;
        location.cityCode = near.cityCode;
        return location;
    }
}
