// Stand-in for the citypickerview library (com.lljjcoder, not served by the registry): one entry of its region data.
package com.lljjcoder.bean;

import java.util.ArrayList;
import java.util.List;

/** A province; toString() is its name, as the app joins the picked names with "" + bean. */
public class ProvinceBean {

    private final String name;
    private final List<CityBean> cityList = new ArrayList<>();

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
