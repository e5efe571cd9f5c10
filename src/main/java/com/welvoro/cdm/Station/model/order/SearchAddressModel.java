/*
 * Carries one address search result: a name, an address text, and a latitude and longitude kept as
 * Strings, so any numeric use needs the caller to parse them first.
 */
package com.welvoro.cdm.Station.model.order;

public class SearchAddressModel {
    private String name;
    private String address;
    private String lat;
    private String lng;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }
}
