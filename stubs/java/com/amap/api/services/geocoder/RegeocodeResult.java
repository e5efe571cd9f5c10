// Stand-in for AMap search SDK's RegeocodeResult: only named by GeocodeSearch.OnGeocodeSearchListener (the app makes no
// reverse-geocoding request, so no member of it is called).
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
