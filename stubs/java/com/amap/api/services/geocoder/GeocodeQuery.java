// Stand-in for AMap search SDK's GeocodeQuery: a place name or address to geocode, and the city to look in (name, city
// code or area code; "" for any).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
