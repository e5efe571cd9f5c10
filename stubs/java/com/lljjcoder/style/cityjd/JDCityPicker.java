// Stand-in for the citypickerview library (com.lljjcoder, not served by the registry): the JD-style picker.
package com.lljjcoder.style.cityjd;

import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityWheelPicker;

/** Province, then city, then district: tapping a district reports the three at once (no confirm button). */
public class JDCityPicker extends CityWheelPicker {

    public void setConfig(JDCityConfig config) {
    }

    public void showCityPicker() {
        show(new CityConfig.Builder().title("选择地区").build(), false);
    }
}
