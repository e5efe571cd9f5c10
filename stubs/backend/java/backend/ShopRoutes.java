// Part of the backend stand-in that replaces the operator's servers in tests and at start: the shop area
// ("shopcentreapi", code "0" envelopes): categories, product pages and details, the delivery-area check, and the
// user's shop orders (placed, paid, shipped, received, refunded, cancelled). Orders belong to the account (phone) sent
// as userId. Paying only records a pending payment and hands back the wallet parameters: nothing is ever paid here.
// Seed keys: "classifies", "products" (with their "skuList"), "shopOrders"; written: "shopPayments".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ShopRoutes {
    private static final String API = "/shopcentreapi";
    /** The fields of a product that its list rows carry. */
    private static final String[] ROW = {"id", "type", "posterTitle", "subTitle", "price", "classifyUrl", "goodsUrl"};

    private ShopRoutes() {
    }

    public static void register(Backend b) {
        b.route(API + "/classify/selectClassifyList", r -> Backend.ok0(b.list("classifies")));
        b.route(API + "/spu/selectByPage", r -> productPage(b, r, "classify"));
        b.route(API + "/spu/selectByclassifyOrChargeType", r -> productPage(b, r, "chargeClassType"));

        // an off-shelf product answers "10008"
        b.route(API + "/spu/findSpuDetail", r -> {
            JSONObject p = b.find("products", "id", r.param("id"));
            if (p == null) {
                return Backend.fail("500", "商品不存在");
            }
            if (!"1".equals(p.getString("status"))) {
                return Backend.fail("10008", "商品已下架");
            }
            return Backend.ok0(p);
        });

        // true when the address names a province of the product's service area ("全国": everywhere)
        b.route(API + "/spu/checkOutServiceArea", r -> {
            JSONObject p = b.find("products", "id", r.param("id"));
            if (p == null) {
                return Backend.fail("500", "商品不存在");
            }
            String address = r.param("detailAddress", "");
            boolean sold = false;
            for (String area : p.getString("serviceArea").split(",")) {
                sold |= area.equals("全国") || address.contains(area);
            }
            return Backend.ok0(sold);
        });

        // the user's orders, newest first, of one status (all when status is absent)
        b.route(API + "/shopOrder/selectByPage", r -> {
            JSONArray mine = new JSONArray();
            for (Object o : b.list("shopOrders")) {
                JSONObject order = (JSONObject) o;
                if (order.getString("userId").equals(r.param("userId"))
                        && (r.param("status") == null || order.getString("status").equals(r.param("status")))) {
                    mine.add(0, order);
                }
            }
            return Backend.ok0(pageData(Backend.page(mine, r.intParam("pageNum", 1), r.intParam("pageSize", 10))));
        });

        b.route(API + "/shopOrder/selectById", r -> {
            JSONObject order = order(b, r.param("id"), r.param("userId"));
            return order == null ? Backend.fail("500", "订单不存在") : Backend.ok0(order);
        });

        // a new unpaid order of one model of an on-shelf product, taken from its stock
        b.route(API + "/shopOrder/placeOrder", r -> {
            if (r.param("consignee", "").isEmpty() || r.param("address", "").isEmpty()) {
                return Backend.fail("500", "请先添加收货地址");
            }
            JSONObject p = b.find("products", "id", r.param("goodsId"));
            if (p == null || !"1".equals(p.getString("status"))) {
                return Backend.fail("10008", "商品已下架");
            }
            JSONObject sku = null;
            for (Object o : p.getJSONArray("skuList")) {
                if (((JSONObject) o).getString("id").equals(r.param("skuId"))) {
                    sku = (JSONObject) o;
                }
            }
            int num = r.intParam("goodsNum", 0);
            if (sku == null || num < 1) {
                return Backend.fail("500", "请选择型号");
            }
            if (num > sku.getIntValue("stockQuantity")) {
                return Backend.fail("500", "库存不足");
            }
            sku.put("stockQuantity", String.valueOf(sku.getIntValue("stockQuantity") - num));
            BigDecimal total = new BigDecimal(sku.getString("price")).multiply(BigDecimal.valueOf(num))
                    .add(new BigDecimal(p.getString("postalRates")));
            JSONObject order = new JSONObject(true);
            order.put("id", b.nextId("shopOrders", "id"));
            order.put("userId", r.param("userId"));
            order.put("status", "1");
            order.put("dispatchStatus", "0");
            order.put("goodsId", p.getString("id"));
            order.put("goodsName", p.getString("spuName"));
            order.put("skuId", sku.getString("id"));
            order.put("skuName", sku.getString("name"));
            order.put("price", sku.getString("price"));
            order.put("goodsNum", String.valueOf(num));
            order.put("url", sku.getString("url"));
            order.put("postalRates", p.getString("postalRates"));
            order.put("totalPrice", total.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            order.put("consignee", r.param("consignee"));
            order.put("phone", r.param("phone"));
            order.put("address", r.param("address"));
            order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.list("shopOrders").add(order);
            return Backend.ok0(order);
        });

        // records a pending payment of an unpaid order (type A Alipay, B WeChat) and answers the wallet's parameters
        b.route(API + "/shopOrder/payOrder", r -> {
            JSONObject order = order(b, r.param("shopOrderId"), r.param("userId"));
            if (order == null || !"1".equals(order.getString("status"))) {
                return Backend.fail("500", "订单不是待支付状态");
            }
            String payId = b.nextId("shopPayments", "id");
            String type = r.param("type", "A");
            b.list("shopPayments").add(new JSONObject(true).fluentPut("id", payId).fluentPut("shopOrderId", order.getString("id"))
                    .fluentPut("type", type).fluentPut("amount", order.getString("totalPrice")).fluentPut("state", "0"));
            return Backend.ok0(PayRoutes.payParams(b, type, "SHOP" + payId, order.getString("totalPrice")));
        });

        change(b, "confirmReceiving", "dispatchStatus", "2", "dispatchStatus", "3");
        change(b, "applyForRefund", "status", "2", "status", "3");
        change(b, "cancelOrder", "status", "1", "status", "-1");
        // a reminder to ship a paid order that is not shipped yet: counted on the order
        b.route(API + "/shopOrder/remindDispatch", r -> {
            JSONObject order = order(b, r.param("shopOrderId"), r.param("userId"));
            if (order == null || !"2".equals(order.getString("status")) || !"1".equals(order.getString("dispatchStatus"))) {
                return Backend.fail("500", "订单不能提醒发货");
            }
            order.put("remindCount", String.valueOf(order.getIntValue("remindCount") + 1));
            return Backend.ok0(null);
        });
    }

    /** POST shopOrder/<action> {shopOrderId, userId}: the order's field goes from one value to the next. */
    private static void change(Backend b, String action, String field, String from, String toField, String to) {
        b.route(API + "/shopOrder/" + action, r -> {
            JSONObject order = order(b, r.param("shopOrderId"), r.param("userId"));
            if (order == null || !from.equals(order.getString(field))) {
                return Backend.fail("500", "订单状态已变更");
            }
            order.put(toField, to);
            return Backend.ok0(null);
        });
    }

    private static JSONObject order(Backend b, String id, String userId) {
        JSONObject order = b.find("shopOrders", "id", id);
        return order != null && order.getString("userId").equals(userId) ? order : null;
    }

    /** One page of the on-shelf products whose field equals the request's param of that name, as list rows. */
    private static JSONObject productPage(Backend b, Req r, String field) {
        JSONArray rows = new JSONArray();
        for (Object o : b.list("products")) {
            JSONObject p = (JSONObject) o;
            if ("1".equals(p.getString("status")) && p.getString(field).equals(r.param(field))) {
                JSONObject row = new JSONObject(true);
                for (String f : ROW) {
                    row.put(f, p.get(f));
                }
                rows.add(row);
            }
        }
        return Backend.ok0(pageData(Backend.page(rows, r.intParam("pageNum", 1), r.intParam("pageSize", 10))));
    }

    private static JSONObject pageData(Backend.Page page) {
        return new JSONObject(true).fluentPut("records", page.items).fluentPut("total", String.valueOf(page.total))
                .fluentPut("pages", String.valueOf(page.pageCount)).fluentPut("current", String.valueOf(page.pageNum));
    }
}
