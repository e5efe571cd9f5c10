// Part of the backend stand-in that replaces the operator's servers in tests and at start: the wallet area
// (recharge amounts, the user's payment records, and the start of a recharge). A recharge is recorded as pending
// and answered with what the payment SDK needs (an Alipay order string, or WeChat's PayReq fields); no payment
// completes here, so a pending recharge never credits the balance and never shows among the records.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public final class PayRoutes {
    /** The operator's ids at the payment providers (the app has the same WeChat placeholder). */
    private static final String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_MCH_ID = "YOUR_WECHAT_MCH_ID";
    private static final String WECHAT_API_KEY = "stand-in-wechat-api-key";
    private static KeyPair alipayKey;

    private PayRoutes() {
    }

    public static void register(Backend b) {
        // Constant.GET_RECHAR_GE_ENTITY: the amounts offered for a recharge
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
            return Backend.ok(type.equals("A") ? alipayOrder(tradeNo, amount, now) : wechatOrder(b, tradeNo, now));
        });
    }

    /** Alipay's app-pay order string: the request params, URL-encoded, signed with RSA2 (a key made per JVM). */
    private static String alipayOrder(String tradeNo, String amount, Date now) throws Exception {
        Map<String, String> p = new TreeMap<>();
        p.put("app_id", ALIPAY_APP_ID);
        p.put("biz_content", new JSONObject(true).fluentPut("out_trade_no", tradeNo).fluentPut("total_amount", amount)
                .fluentPut("subject", "账户充值").fluentPut("product_code", "QUICK_MSECURITY_PAY").toJSONString());
        p.put("charset", "utf-8");
        p.put("method", "alipay.trade.app.pay");
        p.put("sign_type", "RSA2");
        p.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        p.put("version", "1.0");
        synchronized (PayRoutes.class) {
            if (alipayKey == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                alipayKey = g.generateKeyPair();
            }
        }
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(alipayKey.getPrivate());
        s.update(join(p, false).getBytes(StandardCharsets.UTF_8));
        p.put("sign", Base64.getEncoder().encodeToString(s.sign()));
        return join(p, true);
    }

    /** WeChat's PayReq fields for the app (package "Sign=WXPay"), signed with MD5 and the merchant key. */
    private static JSONObject wechatOrder(Backend b, String tradeNo, Date now) throws Exception {
        Map<String, String> p = new TreeMap<>();
        p.put("appid", WECHAT_APP_ID);
        p.put("partnerid", WECHAT_MCH_ID);
        p.put("prepayid", "wx" + tradeNo);
        p.put("package", "Sign=WXPay");
        p.put("noncestr", b.newToken());
        p.put("timestamp", String.valueOf(now.getTime() / 1000));
        StringBuilder hex = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest((join(p, false) + "&key=" + WECHAT_API_KEY)
                .getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", x));
        }
        p.put("sign", hex.toString());
        return new JSONObject(true).fluentPutAll(p);
    }

    private static String join(Map<String, String> p, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
        }
        return sb.toString();
    }
}
