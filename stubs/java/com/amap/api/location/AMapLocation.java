// Stand-in for AMap location SDK's AMapLocation: a fix (latitude/longitude from android.location.Location) with its
// province, city and city code, or an error code and text when no fix was had.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String province = "", city = "", cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** The city's 6-digit area code, e.g. "310100" (as the backend's station cityCode). */
    public String getCityCode() {
        return cityCode;
    }

}
