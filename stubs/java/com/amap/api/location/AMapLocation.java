package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap location SDK's AMapLocation: a fix (latitude/longitude from android.location.Location) with its
 * address, or an error code and text when no fix was had.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;

    int errorCode = LOCATION_SUCCESS;
    String errorInfo = "success";
    String province = "", city = "", cityCode = "", adCode = "", district = "", address = "";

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

    /** The district's area code, e.g. "310101". */
    public String getAdCode() {
        return adCode;
    }

    public String getDistrict() {
        return district;
    }

    /** Full address, e.g. "上海市黄浦区人民大道200号". */
    public String getAddress() {
        return address;
    }
}
