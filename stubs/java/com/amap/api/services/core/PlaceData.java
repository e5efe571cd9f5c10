// Part of the AMap stand-in, not an SDK class: the places that stand in for AMap's web service (search, geocoding, the
// location's address).
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Read once from stubs/amap/places.json in the working directory (the project root, where Maven runs tests and the
 * start), or from the file that -Damap.places names.
 */
public final class PlaceData {

    /** One place of the data file. */
    public static final class Place {
        public final String name, province, city, cityCode, adCode, district, address;
        public final double lat, lng;

        Place(JSONObject o) throws JSONException {
            name = o.getString("name");
            province = o.getString("province");
            city = o.getString("city");
            cityCode = o.getString("cityCode");
            adCode = o.getString("adCode");
            district = o.getString("district");
            address = o.getString("address");
            lat = Double.parseDouble(o.getString("lat"));
            lng = Double.parseDouble(o.getString("lng"));
        }

        /** Province (left out where it is the city itself), city and district, e.g. "上海市黄浦区". */
        public String area() {
            return (province.equals(city) ? "" : province) + city + district;
        }

        /** Whether the place lies in the city given by name ("上海" or "上海市"), city code or area code; "" or null: any. */
        public boolean inCity(String c) {
            if (c == null || c.trim().isEmpty()) {
                return true;
            }
            c = c.trim();
            return bare(c).equals(bare(city)) || c.equals(cityCode) || c.equals(adCode);
        }

        private static String bare(String s) {
            return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
        }
    }

    private static String loadedFrom;
    private static List<Place> places;
    private static String location;

    private PlaceData() {
    }

    public static synchronized List<Place> places() {
        load();
        return places;
    }

    /** The location client's position when -Damap.location is not set: "lat,lng". */
    public static synchronized String defaultLocation() {
        load();
        return location;
    }

    /** The place nearest to a position. */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : places()) {
            double dy = p.lat - lat;
            double dx = (p.lng - lng) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = p;
            }
        }
        return best;
    }

    private static void load() {
        String path = System.getProperty("amap.places", "stubs/amap/places.json");
        if (path.equals(loadedFrom)) {
            return;
        }
        File file = new File(path).getAbsoluteFile();
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            JSONArray array = root.getJSONArray("places");
            List<Place> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(new Place(array.getJSONObject(i)));
            }
            places = Collections.unmodifiableList(list);
            location = root.getString("location");
            loadedFrom = path;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("AMap stand-in: cannot read " + file, e);
        }
    }
}
