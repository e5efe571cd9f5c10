// Part of the backend stand-in that replaces the operator's servers in tests and at start: the order and invoice area.
// Charging orders are those the charging area records (state key "orders", made by ChargeRoutes, plus seed orders);
// an order is paid (olState "2") once it is settled (chargestate "4"), else olState "1". An invoice application
// (state key "invoices": inId, userId, olIds, inSort, inType, inTitle, taxNumber, inContent, mailbox, addressinfo,
// inMoney, state "1" not yet issued / "2" issued, inTime) takes the orders it names out of the invoiceable ones.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public final class OrderRoutes {
    private OrderRoutes() {
    }

    public static void register(Backend b) {
        // Constant.GET_ORDER_LIST_ENTITY: the user's orders, newest first, paged; olState "all" or "1"/"2", invoice "1"
        // only those not yet in an invoice application; data "" when none
        b.route("/Charge/orderList/list", r -> {
            String userId = b.user(r).getString("userId");
            String olState = r.param("olState", "all");
            boolean invoiceable = "1".equals(r.param("invoice"));
            JSONArray out = new JSONArray();
            JSONArray orders = b.list("orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = ChargeRoutes.live(b, orders.getJSONObject(i));
                String state = "4".equals(order.getString("chargestate")) ? "2" : "1";
                if (userId.equals(order.getString("userId")) && ("all".equals(olState) || state.equals(olState))
                        && !(invoiceable && invoice(b, order.getString("olId")) != null)) {
                    out.add(order);
                }
            }
            return paged(r, out);
        });

        // Constant.ADD_INVOICE_ENTITY: records an application for the user's paid orders named in olIds
        b.route("/Charge/invoice/add", r -> {
            String userId = b.user(r).getString("userId");
            String olIds = r.param("olIds", "");
            BigDecimal money = BigDecimal.ZERO;
            for (String olId : olIds.split(",")) {
                JSONObject order = b.find("orders", "olId", olId);
                if (order == null || !userId.equals(order.getString("userId"))
                        || !"4".equals(order.getString("chargestate")) || invoice(b, olId) != null) {
                    return Backend.fail("500", "订单不可开票");
                }
                money = money.add(new BigDecimal(order.getString("olMoney")));
            }
            JSONObject in = new JSONObject(true);
            in.put("inId", b.nextId("invoices", "inId"));
            in.put("userId", userId);
            in.put("olIds", olIds);
            for (String k : new String[] {"inSort", "inType", "inTitle", "taxNumber", "inContent", "mailbox", "addressinfo"}) {
                in.put(k, r.param(k, ""));
            }
            in.put("inMoney", money.setScale(2, RoundingMode.HALF_UP).toPlainString());
            in.put("state", "1");
            in.put("inTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("invoices").add(in);
            return Backend.ok(in.getString("inId")).fluentPut("msg", "发票申请已提交");
        });

        // Constant.GET_INVOICE_ENTITY: the user's invoice applications, newest first, paged; data "" when none
        b.route("/Charge/invoice/list", r -> {
            String userId = b.user(r).getString("userId");
            JSONArray out = new JSONArray();
            JSONArray invoices = b.list("invoices");
            for (int i = invoices.size() - 1; i >= 0; i--) {
                if (userId.equals(invoices.getJSONObject(i).getString("userId"))) {
                    out.add(invoices.get(i));
                }
            }
            return paged(r, out);
        });
    }

    /** The application that names the order, or null. */
    private static JSONObject invoice(Backend b, String olId) {
        for (Object o : b.list("invoices")) {
            if (Arrays.asList(((JSONObject) o).getString("olIds").split(",")).contains(olId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** One page (PageNumber, PageSize) with PageCount; data "" when the list is empty. */
    private static JSONObject paged(Req r, JSONArray all) {
        Backend.Page page = Backend.page(all, r.intParam("PageNumber", 1), r.intParam("PageSize", 10));
        return Backend.ok(all.isEmpty() ? null : page.items).fluentPut("PageCount", page.pageCount);
    }
}
