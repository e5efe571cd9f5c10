// Part of the backend stand-in that replaces the operator's servers in tests and at start: the home tab's own calls
// (code "0" envelopes): the stations nearest to the user, the shortcut entries set up on the server (seed key
// "h5Shorts": type, 1-based slot shortNumber, name, url, picture) and the charge that the phone's user has running
// now (from "orders", brought up to now as the charging area does).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

public final class HomeRoutes {
    /** The car battery that the running charge's state of charge is reckoned on: 60 kWh, 20 % when it started. */
    private static final double BATTERY_KWH = 60;
    private static final int START_SOC = 20;

    private HomeRoutes() {
    }

    public static void register(Backend b) {
        // the shortcut entries of a type (2: the home grid)
        b.route("/shop/H5Short/List", r -> {
            JSONArray out = new JSONArray();
            for (Object o : b.list("h5Shorts")) {
                if (((JSONObject) o).getString("type").equals(r.param("type"))) {
                    out.add(o);
                }
            }
            return Backend.ok0(out);
        });

        // the phone's running charge (data "" when none): order id, station and pile, power (W), energy, money, state
        b.route("/shop/chargeOrder/queryUserCurrentOrder", r -> {
            JSONObject user = b.userByPhone(r.param("phone", ""));
            for (Object o : b.list("orders")) {
                JSONObject order = (JSONObject) o;
                if (user != null && user.getString("userId").equals(order.getString("userId"))
                        && "2".equals(ChargeRoutes.live(b, order).getString("chargestate"))) {
                    JSONObject pile = b.find("piles", "epId", order.getString("epId"));
                    JSONObject station = b.find("stations", "id", pile.getString("psId"));
                    double kwh = order.getDoubleValue("electricquantity2");
                    return Backend.ok0(new JSONObject(true).fluentPut("chargeOrderCode", order.getString("olId"))
                            .fluentPut("stationName", station == null ? "" : station.getString("stationName"))
                            .fluentPut("connectorName", pile.getString("epName"))
                            .fluentPut("currentW", String.valueOf(pile.getIntValue("powers") * 1000))
                            .fluentPut("currentPower", order.getString("electricquantity2"))
                            .fluentPut("currentMoney", order.getString("olMoney2"))
                            .fluentPut("status", "3")
                            .fluentPut("currentSoc", String.valueOf(Math.min(100, START_SOC + (int) (kwh * 100 / BATTERY_KWH)))));
                }
            }
            return Backend.ok0(null);
        });

        // the home card: the returnNum stations nearest to stationLat/stationLng, as a StationListModel
        b.route("/shop/stationInfo/selectFistAPPStation", r -> {
            JSONArray list = StationRoutes.stations(b, r, r.param("stationLat"), r.param("stationLng"));
            list.sort(Comparator.comparingDouble(s -> ((JSONObject) s).getDoubleValue("disatance")));
            JSONArray records = new JSONArray();
            records.addAll(list.subList(0, Math.min(list.size(), r.intParam("returnNum", 1))));
            return Backend.ok0(new JSONObject(true).fluentPut("records", records));
        });
    }
}
