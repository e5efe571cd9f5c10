// Stand-in for AMap search SDK's GeocodeSearch (which asks AMap's web service).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Geocodes a name or address against the stand-in's places (stubs/amap/places.json, see PlaceData) in the query's city:
 * places whose name or full address equals it, else those whose full address and name contain it. The result reaches
 * the listener on the main thread with rCode 1000 (AMap's success code); the list is empty when nothing matches.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode);

        void onGeocodeSearched(GeocodeResult geocodeResult, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.locationName == null ? "" : query.locationName.trim();
        List<GeocodeAddress> exact = new ArrayList<>();
        List<GeocodeAddress> partial = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.places()) {
            if (name.isEmpty() || !p.inCity(query.city)) {
                continue;
            }
            GeocodeAddress address = new GeocodeAddress(new LatLonPoint(p.lat, p.lng), p.city);
            if (p.name.equals(name) || (p.area() + p.address).equals(name)) {
                exact.add(address);
            } else if ((p.area() + p.address + p.name).contains(name)) {
                partial.add(address);
            }
        }
        GeocodeResult result = new GeocodeResult(exact.isEmpty() ? partial : exact);
        OnGeocodeSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onGeocodeSearched(result, 1000);
            }
        });
    }
}
