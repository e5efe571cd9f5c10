// Stand-in for the zaaach CityPicker's HotCity: a city of the picker's hot (history) section.
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
