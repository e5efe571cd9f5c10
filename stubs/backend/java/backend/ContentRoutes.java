// Part of the backend stand-in that replaces the operator's servers in tests and at start: the content area
// (messages to the user; later agreements, banners and common problems).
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
    }
}
