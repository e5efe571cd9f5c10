// Part of the backend stand-in that replaces the operator's servers in tests and at start: the constant area of the
// shop back end. Named constants by type, seeded under "constants" as {constantId, constantName, type}; each part adds
// the types it reads as seed records only. Types: none ("", asked without a type) the app's update info (constantName
// is the JSON text of the update: VersionCode, VersionName, ModifyContent, DownloadUrl, UpdateStatus, ApkSize, ApkMd5),
// 22 the staff numbers (constantName: comma-separated).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class ConstantRoutes {
    private ConstantRoutes() {
    }

    public static void register(Backend b) {
        // the constants of one type, in seed order; [] for a type without any
        Backend.Handler byType = r -> {
            String type = r.param("type", "");
            JSONArray out = new JSONArray();
            for (Object o : b.list("constants")) {
                if (type.equals(((JSONObject) o).getString("type"))) {
                    out.add(o);
                }
            }
            return Backend.ok0(out);
        };
        b.route("/shopcentreapi/constant/selectByType", byType);
        b.route("/shop/constant/selectByType", byType);
    }
}
