// Part of the backend stand-in that replaces the operator's servers in tests and at start: the charging area. A pile is
// looked up by its number with the price of the current time-of-use period ("rates" of its station, else the pile's
// own price1/price2); starting a charge checks the pile's state and the user's balance held here, makes a running
// order (state key "orders") and sets the pile charging; while charging the energy grows with the time since the
// order's startMillis at the pile's power, up to the quantity asked for (chargetype "3") or what the balance pays for,
// where the order settles by itself; stopping settles it: money = energy x (price1 + price2), debited from the balance
// (and recorded as spending in the wallet's pay records),
// and the pile is free again. Order states: "1" starting, "2" charging, "3" stopping, "4" finished.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ChargeRoutes {
    private ChargeRoutes() {
    }

    public static void register(Backend b) {
        // Constant.SHOW_USER_PRIVATE_ENTITY: a pile by its number, with its current price; data "" when unknown
        b.route("/Charge/userPrivate/show", r -> {
            JSONObject pile = b.find("piles", "epNumber", r.param("epNumber"));
            if (pile == null) {
                return Backend.ok(null);
            }
            JSONObject out = (JSONObject) pile.clone();
            out.put("electricMoneyEntity", price(b, pile));
            return Backend.ok(out);
        });

        // Constant.GET_ELECTRIC_MONEY_ENTITY: the time-of-use rates of a pile's station
        b.route("/Charge/electricMoney/list", r -> {
            JSONObject pile = b.find("piles", "epId", r.param("epId"));
            return pile == null ? Backend.ok(null) : Backend.ok(rates(b, pile));
        });

        // Constant.BudgetMoney: what an amount of kWh costs at the pile's current price
        b.route("/Charge/orderList/budgetMoney", r -> {
            JSONObject pile = b.find("piles", "epId", r.param("epId"));
            BigDecimal kwh = number(r.param("electricquantity"));
            if (pile == null || kwh == null) {
                return Backend.fail("500", "请输入正确的电量");
            }
            return Backend.ok(money(kwh.multiply(unitPrice(price(b, pile)))));
        });

        // Constant.ADD_ORDER_LIST_ENTITY: start charging; data = the new order's id
        b.route("/Charge/orderList/add", r -> {
            JSONObject user = b.user(r);
            JSONObject pile = b.find("piles", "epId", r.param("epId"));
            if (pile == null) {
                return Backend.fail("500", "未找到该电桩信息");
            }
            switch (pile.getString("state")) {
                case "1":
                    break;
                case "2":
                    return Backend.fail("500", "电桩正在充电中");
                case "3":
                    return Backend.fail("500", "设备离线");
                default:
                    return Backend.fail("500", "设备故障");
            }
            boolean byQuantity = "3".equals(r.param("chargetype"));
            BigDecimal quantity = byQuantity ? number(r.param("electricquantity")) : BigDecimal.ZERO;
            if (quantity == null || byQuantity && quantity.signum() <= 0) {
                return Backend.fail("500", "请输入正确的电量");
            }
            JSONObject price = price(b, pile);
            BigDecimal balance = new BigDecimal(user.getString("balance"));
            if (balance.signum() <= 0 || balance.compareTo(quantity.multiply(unitPrice(price))) < 0) {
                return Backend.fail("500", "余额不足，请先充值");
            }
            JSONObject station = b.find("stations", "id", pile.getString("psId"));
            JSONObject entity = new JSONObject(true);
            for (String k : new String[] {"epId", "epNumber", "epName", "epPurl", "powers", "model"}) {
                entity.put(k, pile.getString(k));
            }
            JSONObject order = new JSONObject(true);
            order.put("olId", b.nextId("orders", "olId"));
            order.put("userId", user.getString("userId"));
            order.put("epId", pile.getString("epId"));
            order.put("chargetype", byQuantity ? "3" : "1");
            order.put("quantity", byQuantity ? quantity.toPlainString() : "0");
            order.put("chargestate", "2");
            order.put("price1", price.getString("price1"));
            order.put("price2", price.getString("price2"));
            order.put("electricquantity", "0.00");
            order.put("olMoney", "0.00");
            order.put("electricquantity2", "0.00");
            order.put("olMoney2", "0.00");
            order.put("chargetime", "00:00:00");
            order.put("starttime", now());
            order.put("endtime", "");
            order.put("startMillis", String.valueOf(System.currentTimeMillis()));
            for (String k : new String[] {"province", "city", "area"}) {
                order.put(k, station == null ? "" : station.getString(k));
            }
            order.put("electricPileEntity", entity);
            b.list("orders").add(order);
            pile.put("state", "2");
            return Backend.ok(order.getString("olId")).fluentPut("msg", "启动成功");
        });

        // Constant.DO_QUERY_STOP_CHARGE: stop the charge running on a pile and settle its order; data = the order's id
        b.route("/Charge/orderList/stop", r -> {
            String epId = r.param("epId");
            for (Object o : b.list("orders")) {
                JSONObject order = live(b, (JSONObject) o);
                if ("2".equals(order.getString("chargestate")) && order.getString("epId").equals(epId)) {
                    settle(b, order);
                    return Backend.ok(order.getString("olId")).fluentPut("msg", "充电已停止，订单已结算");
                }
            }
            return Backend.fail("500", "该电桩未在充电");
        });

        // Constant.SHOW_ORDER_LIST_ENTITY: one order, a running one with its energy and money so far
        b.route("/Charge/orderList/show", r -> {
            JSONObject order = b.find("orders", "olId", r.param("olId"));
            return order == null ? Backend.fail("500", "订单不存在") : Backend.ok(live(b, order));
        });
    }

    /**
     * Brings a running order up to now: electricquantity2/olMoney2/chargetime from the time since startMillis (set
     * from the energy so far when a seeded order has none); it settles when the quantity asked for or the balance is
     * used up. Other orders are returned as they are.
     */
    public static JSONObject live(Backend b, JSONObject order) {
        if (!"2".equals(order.getString("chargestate"))) {
            return order;
        }
        JSONObject pile = b.find("piles", "epId", order.getString("epId"));
        double kw = Double.parseDouble(pile.getString("powers"));
        long now = System.currentTimeMillis();
        if (order.getString("startMillis") == null) {
            double kwh = Double.parseDouble(order.getString("electricquantity2"));
            order.put("startMillis", String.valueOf(now - (long) (kwh / kw * 3_600_000)));
        }
        long millis = now - Long.parseLong(order.getString("startMillis"));
        BigDecimal kwh = BigDecimal.valueOf(kw * millis / 3_600_000);
        BigDecimal unit = unitPrice(order);
        BigDecimal cap = new BigDecimal(order.getString("quantity"));
        if (unit.signum() > 0) {
            BigDecimal affordable = new BigDecimal(b.find("users", "userId", order.getString("userId")).getString("balance"))
                    .divide(unit, 6, RoundingMode.DOWN);
            cap = cap.signum() > 0 ? cap.min(affordable) : affordable;
        }
        boolean done = cap.signum() > 0 && kwh.compareTo(cap) >= 0;
        if (done) {
            kwh = cap;
        }
        kwh = kwh.setScale(2, RoundingMode.DOWN); // the meter counts whole hundredths of a kWh
        order.put("electricquantity2", kwh.toPlainString());
        order.put("olMoney2", money(kwh.multiply(unit)));
        long s = millis / 1000;
        order.put("chargetime", String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        if (done) {
            settle(b, order);
        }
        return order;
    }

    /** Finishes a running order (brought up to now): its energy and money become final, the balance pays, the pile is free. */
    private static void settle(Backend b, JSONObject order) {
        order.put("chargestate", "4");
        order.put("endtime", now());
        order.put("electricquantity", order.getString("electricquantity2"));
        order.put("olMoney", order.getString("olMoney2"));
        JSONObject user = b.find("users", "userId", order.getString("userId"));
        user.put("balance", money(new BigDecimal(user.getString("balance")).subtract(new BigDecimal(order.getString("olMoney")))));
        b.find("piles", "epId", order.getString("epId")).put("state", "1");
        // the wallet's records show the charge as spending
        b.list("payRecords").add(new JSONObject(true).fluentPut("prId", b.nextId("payRecords", "prId"))
                .fluentPut("userId", user.getString("userId")).fluentPut("describes", "充电消费")
                .fluentPut("prMoney", order.getString("olMoney")).fluentPut("prType", "2")
                .fluentPut("prTime", order.getString("endtime")).fluentPut("state", "1"));
    }

    /** The station's time-of-use rates (seed key "rates", by psId); one all-day period at the pile's price when it has none. */
    private static JSONArray rates(Backend b, JSONObject pile) {
        JSONArray out = new JSONArray();
        for (Object o : b.list("rates")) {
            if (pile.getString("psId").equals(((JSONObject) o).getString("psId"))) {
                out.add(o);
            }
        }
        if (out.isEmpty()) {
            out.add(new JSONObject(true).fluentPut("starttime", "00:00").fluentPut("endtime", "24:00")
                    .fluentPut("price1", pile.getString("price1")).fluentPut("price2", pile.getString("price2")));
        }
        return out;
    }

    /** {price1, price2} of the period that holds the time of day now. */
    private static JSONObject price(Backend b, JSONObject pile) {
        String hhmm = new SimpleDateFormat("HH:mm").format(new Date());
        for (Object o : rates(b, pile)) {
            JSONObject rate = (JSONObject) o;
            if (hhmm.compareTo(rate.getString("starttime")) >= 0 && hhmm.compareTo(rate.getString("endtime")) < 0) {
                return new JSONObject(true).fluentPut("price1", rate.getString("price1")).fluentPut("price2", rate.getString("price2"));
            }
        }
        throw new IllegalStateException("no rate for " + hhmm + " at pile " + pile.getString("epId"));
    }

    private static BigDecimal unitPrice(JSONObject price) {
        return new BigDecimal(price.getString("price1")).add(new BigDecimal(price.getString("price2")));
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal number(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
