// Stand-in for the citypickerview library (com.lljjcoder, not served by the registry): the wheel-style picker.
package com.lljjcoder.style.citypickerview;

import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.citywheel.CityWheelPicker;

/** Province, city and district with a confirm button, styled by its CityConfig. */
public class CityPickerView extends CityWheelPicker {

    private CityConfig config = new CityConfig.Builder().build();

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    public void showCityPicker() {
        show(config, true);
    }
}
