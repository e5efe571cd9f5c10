// Stand-in for AMap location SDK's AMapLocationClientOption: one fix or one every 2 s, and the positioning mode (kept;
// the stand-in's position comes from a setting whatever the mode).
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving
    }

    boolean onceLocation;
    AMapLocationMode locationMode;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }
}
