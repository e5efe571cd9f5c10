// Part of the backend stand-in that replaces the operator's servers in tests and at start: the station area (the
// public station list, map and detail, the cities, the user's favourite stations). A station is answered as the app's
// StationModel reads it: its seed record plus the distance from the position asked about (km), the fee (electricity
// + service, yuan per kWh), the idle and total pile counts and whether the phone's user has it as a favourite.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class StationRoutes {
    private StationRoutes() {
    }

    public static void register(Backend b) {
        // station list and search: a page of the city's (areaCode) stations that have every property asked for
        // (filteProperties, names joined by ","), sorted by shortType: 1 preferred stations first, then nearest;
        // 3 cheapest first; otherwise nearest first (from stationLat/stationLng)
        b.route("/shop/stationInfo/selectAPPStationPage", r -> {
            JSONArray list = stations(b, r, r.param("stationLat"), r.param("stationLng"));
            String sort = r.param("shortType", "2");
            Comparator<Object> nearest = Comparator.comparingDouble(s -> number((JSONObject) s, "disatance"));
            if (sort.equals("1")) {
                list.sort(Comparator.<Object>comparingInt(s -> -(int) number((JSONObject) s, "isBoutique")).thenComparing(nearest));
            } else if (sort.equals("3")) {
                list.sort(Comparator.<Object>comparingDouble(s -> number((JSONObject) s, "fee")).thenComparing(nearest));
            } else {
                list.sort(nearest);
            }
            return Backend.ok0(page(list, r));
        });

        // station map: every station of the city (areaCode) with the properties asked for, nearest to lat/lng first
        b.route("/shop/stationInfo/selectStationMap", r -> {
            JSONArray list = stations(b, r, r.param("lat"), r.param("lng"));
            list.sort(Comparator.comparingDouble(s -> number((JSONObject) s, "disatance")));
            return Backend.ok0(list);
        });

        // one station (id), its distance from lat/lng and whether it is a favourite of phone
        b.route("/shop/stationInfo/stationDeatail", r -> {
            JSONObject station = b.find("stations", "id", r.param("id"));
            if (station == null) {
                return Backend.fail("500", "站点不存在");
            }
            return Backend.ok0(model(b, station, r.param("lat"), r.param("lng"), r.param("phone", "")));
        });

        // the phone's favourite stations, newest first, a page at a time
        b.route("/shop/collect/listByApp", r -> {
            String phone = r.param("phone", "");
            JSONArray list = new JSONArray();
            JSONArray favourites = b.list("favourites");
            for (int i = favourites.size() - 1; i >= 0; i--) {
                JSONObject f = favourites.getJSONObject(i);
                JSONObject station = b.find("stations", "id", f.getString("id"));
                if (phone.equals(f.getString("phone")) && station != null) {
                    list.add(model(b, station, r.param("lat"), r.param("lng"), phone));
                }
            }
            return Backend.ok0(page(list, r));
        });

        // the station detail's favourite button: adds the station (id) to the phone's favourites or takes it out
        b.route("/shop/collect/change", r -> {
            String phone = r.param("phone", "");
            if (phone.isEmpty()) {
                return Backend.fail("500", "请先登录");
            }
            if (b.find("stations", "id", r.param("id")) == null) {
                return Backend.fail("500", "站点不存在");
            }
            JSONObject favourite = favourite(b, phone, r.param("id"));
            if (favourite != null) {
                b.list("favourites").remove(favourite);
            } else {
                b.list("favourites").add(new JSONObject(true).fluentPut("phone", phone).fluentPut("id", r.param("id")));
            }
            return Backend.ok0(new JSONObject().fluentPut("isCollect", favourite == null))
                    .fluentPut("msg", favourite == null ? "收藏成功" : "已取消收藏");
        });

        // the city picker: the cities grouped by the first letter of their pinyin
        b.route("/shop/area/selectAllCity", r -> {
            JSONObject groups = new JSONObject(true);
            for (Object o : b.list("cities")) {
                JSONObject city = (JSONObject) o;
                if (!groups.containsKey(city.getString("letter"))) {
                    groups.put(city.getString("letter"), new JSONArray());
                }
                groups.getJSONArray(city.getString("letter")).add(new JSONObject(true)
                        .fluentPut("id", city.getString("id")).fluentPut("name", city.getString("name"))
                        .fluentPut("areaCode", city.getString("areaCode")));
            }
            return Backend.ok0(groups);
        });
    }

    /** The stations of the request's areaCode (all when absent) that have all of its filteProperties. */
    static JSONArray stations(Backend b, Req r, String lat, String lng) {
        String areaCode = r.param("areaCode", "");
        List<String> wanted = Arrays.asList(r.param("filteProperties", "").split(","));
        JSONArray out = new JSONArray();
        for (Object o : b.list("stations")) {
            JSONObject station = (JSONObject) o;
            List<String> has = Arrays.asList(station.getString("filterProperties").split(","));
            if ((areaCode.isEmpty() || areaCode.equals(station.getString("cityCode")))
                    && (r.param("filteProperties", "").isEmpty() || has.containsAll(wanted))) {
                out.add(model(b, station, lat, lng, r.param("phone", "")));
            }
        }
        return out;
    }

    private static JSONObject model(Backend b, JSONObject station, String lat, String lng, String phone) {
        JSONObject m = (JSONObject) station.clone();
        double km = 0;
        try {
            km = distanceKm(Double.parseDouble(lat), Double.parseDouble(lng),
                    station.getDoubleValue("stationLat"), station.getDoubleValue("stationLng"));
        } catch (RuntimeException e) {
            // no position asked about: distance 0
        }
        m.put("disatance", String.format(Locale.ROOT, "%.2f", km));
        m.put("fee", String.format(Locale.ROOT, "%.2f", station.getDoubleValue("electricityFee") + station.getDoubleValue("serviceFee")));
        int idle = 0, total = 0;
        for (Object o : b.list("piles")) {
            JSONObject pile = (JSONObject) o;
            if (station.getString("id").equals(pile.getString("psId"))) {
                total++;
                idle += "1".equals(pile.getString("state")) ? 1 : 0;
            }
        }
        m.put("countPile", String.valueOf(idle));
        m.put("totalPile", String.valueOf(total));
        m.put("isCollect", !phone.isEmpty() && favourite(b, phone, station.getString("id")) != null);
        return m;
    }

    private static JSONObject favourite(Backend b, String phone, String id) {
        for (Object o : b.list("favourites")) {
            JSONObject f = (JSONObject) o;
            if (phone.equals(f.getString("phone")) && f.getString("id").equals(id)) {
                return f;
            }
        }
        return null;
    }

    /** A page of list as the app's StationListModel reads it. */
    private static JSONObject page(JSONArray list, Req r) {
        Backend.Page p = Backend.page(list, r.intParam("pageNum", 1), r.intParam("pageSize", 10));
        return new JSONObject(true).fluentPut("records", p.items).fluentPut("total", p.total)
                .fluentPut("pages", p.pageCount).fluentPut("current", p.pageNum).fluentPut("size", p.pageSize);
    }

    private static double number(JSONObject o, String key) {
        return o.getDoubleValue(key);
    }

    /** Great-circle distance in km. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
