// Stand-in for the zaaach CityPicker variant's City (com.zaaach.citypicker, not served by the registry).
package com.zaaach.citypicker.model;

/**
 * A city with its name, province, pinyin (the picker groups the list by its first letter) and code; areaCode and id are
 * plain fields that Gson fills from the server's city list.
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;
    private String areaCode;
    private String id;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getId() {
        return id;
    }
}
