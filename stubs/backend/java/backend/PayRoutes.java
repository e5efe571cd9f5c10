// Part of the backend stand-in that replaces the operator's servers in tests and at start: the wallet area
// (recharge amounts, the user's payment records, and the start of a recharge). A recharge is recorded as pending
// and answered, unsigned, with what the payment SDK needs (an Alipay order string, or WeChat's PayReq fields); no
// payment completes here, so a pending recharge never credits the balance and never shows among the records.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PayRoutes {
    /** The operator's ids at the payment providers (the app has the same WeChat placeholder). */
    private static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_MCH_ID = "YOUR_WECHAT_MCH_ID";

    private PayRoutes() {
    }

    public static void register(Backend b) {
        // Constant.GET_RECHARGE_ENTITY: the amounts offered for a recharge
        b.route("/Charge/recharge/list", r -> Backend.ok(b.list("rechargeAmounts").isEmpty() ? null : b.list("rechargeAmounts")));

        // Constant.GET_PAY_RECORD_ENTITY: the user's completed payments, newest first, paged; prTime (yyyy-MM-dd,
        // or "") keeps the ones of that month
        b.route("/Charge/payRecord/list", r -> {
            String userId = b.user(r).getString("userId");
            String month = r.param("prTime", "").length() >= 7 ? r.param("prTime").substring(0, 7) : "";
            JSONArray mine = new JSONArray();
            for (Object o : b.list("payRecords")) {
                JSONObject rec = (JSONObject) o;
                if (userId.equals(rec.getString("userId")) && "1".equals(rec.getString("state"))
                        && rec.getString("prTime").startsWith(month)) {
                    mine.add(rec);
                }
            }
            mine.sort((x, y) -> ((JSONObject) y).getString("prTime").compareTo(((JSONObject) x).getString("prTime")));
            Backend.Page page = Backend.page(mine, r.intParam("PageNumber", 1), r.intParam("PageSize", 10));
            return Backend.ok(page.items.isEmpty() ? null : page.items).fluentPut("PageCount", page.pageCount);
        });

        // Constant.ADD_PAY_RECORD_ENTITY: records a pending recharge of prMoney by type (A Alipay, B WeChat)
        b.route("/Charge/payRecord/add", r -> {
            JSONObject user = b.user(r);
            String type = r.param("type", "");
            BigDecimal money;
            try {
                money = new BigDecimal(r.param("prMoney", ""));
            } catch (NumberFormatException e) {
                money = BigDecimal.ZERO;
            }
            if (money.signum() <= 0) {
                return Backend.fail("500", "充值金额错误");
            }
            if (!type.equals("A") && !type.equals("B")) {
                return Backend.fail("500", "不支持的支付方式");
            }
            Date now = new Date();
            String prId = b.nextId("payRecords", "prId");
            String tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + prId;
            String amount = money.setScale(2, RoundingMode.HALF_UP).toPlainString();
            JSONObject rec = new JSONObject(true);
            rec.put("prId", prId);
            rec.put("userId", user.getString("userId"));
            rec.put("describes", type.equals("A") ? "支付宝充值" : "微信充值");
            rec.put("prMoney", amount);
            rec.put("prType", "1");
            rec.put("payType", type);
            rec.put("prTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
            rec.put("outTradeNo", tradeNo);
            rec.put("state", "0");
            b.list("payRecords").add(rec);
            return Backend.ok(payParams(b, type, tradeNo, amount));
        });
    }

    /**
     * What the app hands to the payment SDK for an order (a recharge or a shop order), built one way and unsigned:
     * for type A Alipay's order string, else WeChat's PayReq fields; the order's trade number and amount, a fresh nonce.
     */
    static Object payParams(Backend b, String type, String tradeNo, String amount) {
        String nonce = b.newToken();
        if (type.equals("A")) {
            return "app_id=" + ALIPAY_APP_ID + "&method=alipay.trade.app.pay&out_trade_no=" + tradeNo + "&total_amount=" + amount
                    + "&nonce=" + nonce;
        }
        return new JSONObject(true).fluentPut("appid", WECHAT_APP_ID).fluentPut("partnerid", WECHAT_MCH_ID)
                .fluentPut("prepayid", tradeNo).fluentPut("package", "Sign=WXPay").fluentPut("noncestr", nonce)
                .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
