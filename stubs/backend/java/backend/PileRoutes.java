// Part of the backend stand-in that replaces the operator's servers in tests and at start: the private-pile area
// (bind a pile to the user, rename the binding, look a pile up by its number), fault reports (the fault options, the
// report itself) and picture uploads. The user's pile list (userPrivate/list) is in AuthRoutes.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class PileRoutes {
    private PileRoutes() {
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static void register(Backend b) {
        // Constant.ADD_USER_PRIVATE_ENTITY: binds the pile with this number to the user; "401" when it is unknown or bound
        b.route("/Charge/userPrivate/add", r -> {
            JSONObject user = b.user(r);
            JSONObject pile = b.find("piles", "epNumber", r.param("epNumber", "").trim());
            if (pile == null) {
                return Backend.fail("401", "未找到该电桩，请核对电桩编号");
            }
            if (b.find("userPiles", "epId", pile.getString("epId")) != null) {
                return Backend.fail("401", "该电桩已被绑定");
            }
            JSONObject binding = new JSONObject(true);
            binding.put("id", b.nextId("userPiles", "id"));
            binding.put("userId", user.getString("userId"));
            binding.put("epId", pile.getString("epId"));
            binding.put("remarks", r.param("remarks", ""));
            binding.put("createTime", now());
            b.list("userPiles").add(binding);
            return Backend.ok(null).fluentPut("msg", "绑定成功");
        });

        // Constant.UPDATA_USER_PRIVATE_ENTITY: the remark of the binding of pile epId (the app sends no token here)
        b.route("/Charge/userPrivate/update", r -> {
            JSONObject binding = b.find("userPiles", "epId", r.param("epId"));
            if (binding == null) {
                return Backend.fail("500", "未找到该私桩");
            }
            binding.put("remarks", r.param("remarks", ""));
            return Backend.ok(null).fluentPut("msg", "修改成功");
        });

        // Constant.SHOW_ELECTRIC_PILE_ENTITY: the pile with this number, data "" when there is none
        b.route("/Charge/electricPile/show", r -> {
            JSONObject pile = b.find("piles", "epNumber", r.param("epNumber", "").trim());
            return Backend.ok(pile == null ? null : pile.clone());
        });

        // Constant.GET_FAULT_PROBLEM_ENTITY: the fault options a report can name
        b.route("/Charge/faultProblem/list", r -> Backend.ok(b.list("faultProblems").clone()));

        // Constant.ADD_FAULT_ENTITY: records a fault report; the app URL-encodes the remark itself, so it is decoded once more
        b.route("/Charge/fault/add", r -> {
            JSONObject user = b.user(r);
            JSONObject pile = b.find("piles", "epId", r.param("epId"));
            if (pile == null) {
                return Backend.fail("500", "未找到该电桩");
            }
            JSONArray pictures = new JSONArray();
            for (String p : r.param("fpPicture", "").split(",")) {
                if (!p.isEmpty()) {
                    pictures.add(p);
                }
            }
            JSONObject fault = new JSONObject(true);
            fault.put("faultId", b.nextId("faults", "faultId"));
            fault.put("userId", user.getString("userId"));
            fault.put("epId", pile.getString("epId"));
            fault.put("psId", r.param("psId", pile.getString("psId")));
            fault.put("fpId", r.param("fpId", ""));
            fault.put("fpContent", r.param("fpContent", ""));
            fault.put("pictures", pictures);
            fault.put("remarks", URLDecoder.decode(r.param("remarks", ""), StandardCharsets.UTF_8));
            fault.put("createTime", now());
            b.list("faults").add(fault);
            return Backend.ok(null).fluentPut("msg", "提交成功");
        });

        // Constant.UPLOAD_PICTURE: stores the multipart file "myfiles" and returns the path it is served at
        b.route("/Charge/upload/picture", r -> {
            Req.Upload file = r.file("myfiles");
            if (file == null || file.bytes.length == 0) {
                return Backend.fail("500", "上传失败");
            }
            JSONArray data = new JSONArray();
            data.add(new JSONObject(true).fluentPut("picture", b.store(file)));
            return Backend.ok(data).fluentPut("msg", "上传成功");
        });
    }
}
