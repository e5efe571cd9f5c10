// Stand-in for the citypickerview library (com.lljjcoder, not served by the registry): one entry of its region data.
package com.lljjcoder.bean;

/** A district; toString() is its name, as the app joins the picked names with "" + bean. */
public class DistrictBean {

    private final String name;

    public DistrictBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
