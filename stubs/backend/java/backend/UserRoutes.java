// Part of the backend stand-in that replaces the operator's servers in tests and at start: the user's own area
// (profile, balance, licence plate, coupons, addresses, feedback, the app version and its package, common problems).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class UserRoutes {
    private UserRoutes() {
    }

    public static void register(Backend b) {
        // Constant.UPDATE_USERINFO_ENTITY: nickname and head portrait (a path from the upload); answers the user's data
        b.route("/Charge/user/update", r -> {
            JSONObject user = b.user(r);
            user.put("nickname", r.param("nickname", user.getString("nickname")));
            user.put("headportrait", r.param("headportrait", user.getString("headportrait")));
            JSONObject out = (JSONObject) user.clone();
            out.remove("token");
            return Backend.ok(out).fluentPut("msg", "修改成功");
        });

        // the shop back end's user info by phone, code "0": balance, licence plate (read and bind)
        b.route("/shop/userInfo/queryUserBalanceByapp", r -> {
            JSONObject user = b.userByPhone(r.param("phone"));
            return user == null ? Backend.fail("500", "用户不存在") : Backend.ok0(user.getString("balance"));
        });
        b.route("/shop/userInfo/findLicensePlate", r -> {
            JSONObject user = b.userByPhone(r.param("phone"));
            return user == null ? Backend.fail("500", "用户不存在") : Backend.ok0(user.getString("licensePlate"));
        });
        b.route("/shop/userInfo/bindingLicensePlate", r -> {
            JSONObject user = b.userByPhone(r.param("phone"));
            if (user == null) {
                return Backend.fail("500", "用户不存在");
            }
            user.put("licensePlate", r.param("licensePlate", ""));
            return Backend.ok0(null);
        });

        // the user's coupons (seed "coupons": phone, state "1" usable / "0" used or expired): their number and list
        b.route("/shop/coupon/findUserCouponListByApp", r -> {
            JSONArray list = new JSONArray();
            for (Object o : b.list("coupons")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("phone").equals(r.param("phone"))
                        && (r.param("enableUse") == null || c.getString("state").equals(r.param("enableUse")))) {
                    list.add(c);
                }
            }
            return Backend.ok0(new JSONObject(true).fluentPut("total", list.size()).fluentPut("list", list));
        });

        // Constant.GET_ADDRESS_ENTITY_lIST / ADD_ / UPDATE_ / DELETE_ADDRESS_ENTITY: the user's addresses (seed
        // "addresses"); at most one is the default (state "1"). Update and delete name the address by addId alone.
        b.route("/Charge/address/list", r -> {
            String userId = b.user(r).getString("userId");
            JSONArray out = new JSONArray();
            for (Object o : b.list("addresses")) {
                if (userId.equals(((JSONObject) o).getString("userId"))) {
                    out.add(o);
                }
            }
            return Backend.ok(out.isEmpty() ? null : out);
        });
        b.route("/Charge/address/add", r -> {
            JSONObject address = new JSONObject(true).fluentPut("addId", b.nextId("addresses", "addId"))
                    .fluentPut("userId", b.user(r).getString("userId"));
            b.list("addresses").add(address);
            return saveAddress(b, r, address, "添加成功");
        });
        b.route("/Charge/address/update", r -> {
            JSONObject address = b.find("addresses", "addId", r.param("addId"));
            return address == null ? Backend.fail("500", "地址不存在") : saveAddress(b, r, address, "修改成功");
        });
        b.route("/Charge/address/delete", r -> {
            JSONObject address = b.find("addresses", "addId", r.param("addId"));
            if (address == null) {
                return Backend.fail("500", "地址不存在");
            }
            b.list("addresses").remove(address);
            return Backend.ok(null).fluentPut("msg", "删除成功");
        });

        // Constant.ADD_FEEDBACK_ENTITY: recorded under "feedbacks"
        b.route("/Charge/feedback/add", r -> {
            JSONObject user = b.user(r);
            b.list("feedbacks").add(new JSONObject(true).fluentPut("id", b.nextId("feedbacks", "id"))
                    .fluentPut("userId", user.getString("userId")).fluentPut("fcontent", r.param("fcontent", ""))
                    .fluentPut("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
            return Backend.ok(null).fluentPut("msg", "提交成功");
        });

        // Constant.CHECK_APP_VERSION: the newest version of the app of a type (seed "appVersions": type, version, state)
        b.route("/Charge/appVersion/check", r -> {
            JSONObject version = b.find("appVersions", "type", r.param("type"));
            return version == null ? Backend.fail("500", "暂无版本信息") : Backend.ok(version);
        });

        // the app package that the update info's DownloadUrl names: no package is built here, so a placeholder body
        b.route("/download/*", r -> new Backend.Raw(200, "application/vnd.android.package-archive",
                ("package " + r.path().substring("/download/".length())).getBytes(StandardCharsets.UTF_8)));

        // Constant.GET_PROBLEM_ENTITY: the common problems (seed "problems": proId, proTitle, proContent), titles only
        b.route("/Charge/problem/list", r -> {
            JSONArray out = new JSONArray();
            for (Object o : b.list("problems")) {
                JSONObject p = (JSONObject) o;
                out.add(new JSONObject(true).fluentPut("proId", p.getString("proId")).fluentPut("proTitle", p.getString("proTitle")));
            }
            return Backend.ok(out.isEmpty() ? null : out);
        });
    }

    private static JSONObject saveAddress(Backend b, Req r, JSONObject address, String msg) {
        for (String k : new String[] {"fullname", "mobile", "area", "detailed", "state"}) {
            address.put(k, r.param(k, address.getString(k) == null ? "" : address.getString(k)));
        }
        if ("1".equals(address.getString("state"))) {
            for (Object o : b.list("addresses")) {
                JSONObject other = (JSONObject) o;
                if (other != address && address.getString("userId").equals(other.getString("userId"))) {
                    other.put("state", "0");
                }
            }
        }
        return Backend.ok(null).fluentPut("msg", msg);
    }
}
