// Stand-in for AMap search SDK's Inputtips (which asks AMap's web service).
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks the keyword up in the stand-in's places (stubs/amap/places.json, see PlaceData) by name or street address,
 * filtered by the query's city, and hands the tips to the listener on the main thread with rCode 1000 (AMap's success
 * code).
 */
public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        String key = query.keyword == null ? "" : query.keyword.trim().toLowerCase(Locale.ROOT);
        List<Tip> inCity = new ArrayList<>();
        List<Tip> others = new ArrayList<>();
        for (PlaceData.Place p : PlaceData.places()) {
            if (key.isEmpty() || !(p.name.toLowerCase(Locale.ROOT).contains(key) || p.address.toLowerCase(Locale.ROOT).contains(key))) {
                continue;
            }
            boolean local = p.inCity(query.city);
            if (local || !query.cityLimit) {
                (local ? inCity : others).add(new Tip(p.name, p.area(), p.address, new LatLonPoint(p.lat, p.lng)));
            }
        }
        inCity.addAll(others);
        InputtipsListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l != null) {
                l.onGetInputtips(inCity, 1000);
            }
        });
    }
}
