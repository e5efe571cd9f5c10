// Part of the backend stand-in that replaces the operator's servers in tests and at start: the adverts (banners) of
// the app's screens, from the seed key "adverts"; each advert names the screen position ("location") it is shown at,
// and where a tap leads (skipType 1: its H5 link, 2: its own text page "content", 3: the product skipFunction).
// Locations: 1 the home banner, 2 hot, 3 all activities, 4 keynote, 5 car direct purchase, 7 the station list.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class AdvertRoutes {
    private AdvertRoutes() {
    }

    public static void register(Backend b) {
        // the adverts of one location (7: the station list's banner), at most limit of them when limit is given
        b.route("/Charge/advert/list", r -> {
            int limit = r.intParam("limit", Integer.MAX_VALUE);
            JSONArray out = new JSONArray();
            for (Object o : b.list("adverts")) {
                JSONObject advert = (JSONObject) o;
                if (advert.getString("location").equals(r.param("location")) && out.size() < limit) {
                    out.add(advert);
                }
            }
            return Backend.ok(out);
        });

        // a page of the adverts of one location (3: all activities, 4: the keynote list)
        b.route("/Charge/advert/selectHotOrKeyNotePage", r -> {
            Backend.Page p = Backend.page(located(b, r.param("location")), r.intParam("pageNum", 1), r.intParam("pageSize", 10));
            return Backend.ok(new JSONObject(true).fluentPut("records", p.items).fluentPut("total", p.total)
                    .fluentPut("pages", p.pageCount).fluentPut("current", p.pageNum).fluentPut("size", p.pageSize));
        });

        // the text page of an advert (id) of that skipType: its title and html ("data")
        b.route("/Charge/advert/selectByIdAndSkipType", r -> {
            JSONObject advert = b.find("adverts", "id", r.param("id"));
            if (advert == null || !advert.getString("skipType").equals(r.param("skipType"))) {
                return Backend.fail("500", "内容不存在");
            }
            return Backend.ok(new JSONObject(true).fluentPut("title", advert.getString("title"))
                    .fluentPut("data", advert.getString("content")));
        });
    }

    private static JSONArray located(Backend b, String location) {
        JSONArray out = new JSONArray();
        for (Object o : b.list("adverts")) {
            if (((JSONObject) o).getString("location").equals(location)) {
                out.add(o);
            }
        }
        return out;
    }
}
