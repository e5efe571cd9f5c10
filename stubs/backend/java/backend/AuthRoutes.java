// Part of the backend stand-in that replaces the operator's servers in tests and at start: the login area
// (SMS verification code, login with registration on first login) and the user's bound private piles, which the
// login screens read right after logging in.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AuthRoutes {
    private AuthRoutes() {
    }

    public static void register(Backend b) {
        // Constant.SEND_VERIFY_CODE
        b.route("/Charge/user/sendVerifyCode", r -> {
            String phone = r.param("account", "").trim();
            if (!phone.matches("\\d{11}")) {
                return Backend.fail("500", "验证码发送失败");
            }
            String code = b.newSmsCode(phone);
            System.out.println("backend: SMS to " + phone + ": verification code " + code);
            return Backend.ok(null).fluentPut("msg", "验证码发送成功");
        });

        // Constant.USER_LOGIN: phone + the last code sent to it (used once); registers the phone on its first login
        b.route("/Charge/user/login", r -> {
            String phone = r.param("account", "").trim();
            if (!b.takeSmsCode(phone, r.param("verify", "").trim())) {
                return Backend.fail("500", "验证码错误");
            }
            JSONObject user = b.userByPhone(phone);
            if (user == null) {
                user = new JSONObject(true);
                user.put("userId", b.nextId("users", "userId"));
                user.put("phone", phone);
                user.put("account", phone);
                user.put("nickname", "用户" + phone.substring(phone.length() - 4));
                user.put("headportrait", "");
                user.put("balance", "0.00");
                user.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                b.list("users").add(user);
            }
            user.put("token", b.newToken());
            String epid = r.param("epid");
            if (epid != null) {
                user.put("epid", epid);
            }
            return Backend.ok(user.clone()).fluentPut("msg", "登录成功");
        });

        // Constant.SHOW_USERINFO_ENTITY: the user's data (balance, nickname, head portrait)
        b.route("/Charge/user/show", r -> {
            JSONObject out = (JSONObject) b.user(r).clone();
            out.remove("token");
            return Backend.ok(out);
        });

        // Constant.GET_USER_PRIVATE_ENTITY: the user's bound private piles, data "" when there are none
        b.route("/Charge/userPrivate/list", r -> {
            JSONObject user = b.user(r);
            JSONArray out = new JSONArray();
            for (Object o : b.list("userPiles")) {
                JSONObject binding = (JSONObject) o;
                if (!user.getString("userId").equals(binding.getString("userId"))) {
                    continue;
                }
                JSONObject pile = b.find("piles", "epId", binding.getString("epId"));
                if (pile == null) {
                    continue;
                }
                JSONObject entity = new JSONObject(true);
                for (String k : new String[] {"epId", "epNumber", "epName", "epPurl", "powers", "model", "state", "psId"}) {
                    entity.put(k, pile.getString(k) == null ? "" : pile.getString(k));
                }
                JSONObject item = new JSONObject(true);
                item.put("epId", entity.getString("epId"));
                item.put("remarks", binding.getString("remarks") == null ? "" : binding.getString("remarks"));
                item.put("electricPileEntity", entity);
                out.add(item);
            }
            return Backend.ok(out.isEmpty() ? null : out);
        });
    }
}
