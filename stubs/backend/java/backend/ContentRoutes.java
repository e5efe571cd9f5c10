// Part of the backend stand-in that replaces the operator's servers in tests and at start: the content area
// (messages to the user, the agreements and other text pages by type, banner and common-problem details, the
// platform's phone). Seed keys: "messages" (readBy: the users who opened one), "agreements", "adverts",
// "problems", "platform".
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class ContentRoutes {
    private ContentRoutes() {
    }

    public static void register(Backend b) {
        // Constant.SHOW_MESSAGE_ENTITY: one message, which is then read by this user
        b.route("/Charge/message/show", r -> {
            JSONObject user = b.user(r);
            JSONObject message = b.find("messages", "mesId", r.param("mesId", ""));
            if (message == null) {
                return Backend.fail("500", "消息不存在");
            }
            JSONArray readBy = message.getJSONArray("readBy");
            if (!readBy.contains(user.getString("userId"))) {
                readBy.add(user.getString("userId"));
            }
            JSONObject out = (JSONObject) message.clone();
            out.remove("readBy");
            out.put("state", 1);
            return Backend.ok(out);
        });

        // Constant.GET_MESSAGE_ENTITY: a page of the messages (PageNumber, PageSize), state 1 once this user read one
        b.route("/Charge/message/list", r -> {
            JSONObject user = b.user(r);
            JSONArray out = new JSONArray();
            for (Object o : Backend.page(b.list("messages"), r.intParam("PageNumber", 1), r.intParam("PageSize", 10)).items) {
                JSONObject message = (JSONObject) ((JSONObject) o).clone();
                message.put("state", message.getJSONArray("readBy").contains(user.getString("userId")) ? 1 : 0);
                message.remove("readBy");
                out.add(message);
            }
            return Backend.ok(out);
        });

        // Constant.SHOW_AGREEMENT_ENTITY: the text page of a type (A user agreement, B privacy, C recharge, ...)
        b.route("/Charge/agreement/show", r -> {
            JSONObject agreement = b.find("agreements", "type", r.param("type"));
            return agreement == null ? Backend.fail("500", "协议不存在") : Backend.ok(agreement);
        });

        // Constant.SHOW_BANNER_ENTITY: a banner advert's (banId) title and text
        b.route("/Charge/banner/show", r -> {
            JSONObject advert = b.find("adverts", "id", r.param("banId"));
            return advert == null ? Backend.fail("500", "轮播不存在") : Backend.ok(new JSONObject(true)
                    .fluentPut("title", advert.getString("title")).fluentPut("content", advert.getString("content")));
        });

        // Constant.SHOW_PROBLEM_ENTITY: one common problem with its answer
        b.route("/Charge/problem/show", r -> {
            JSONObject problem = b.find("problems", "proId", r.param("proId"));
            return problem == null ? Backend.fail("500", "问题不存在") : Backend.ok(problem);
        });

        // Constant.GET_PLATFORM_ENTITY: the platform's service phone
        b.route("/Charge/platform/show", r -> Backend.ok(b.state().getJSONObject("platform")));
    }
}
