/*
 * Drives the station list screen. Opening it waits for the first page of stations and the filter
 * chips. Tests then tap the sort tab, chips, filter popup, city picker, search and map buttons,
 * and check the reloaded list and the request sent. List data is read from the adapter, and popups
 * are found as the last child of the content view. Requests are checked through lastRequest
 * against the StationTest backend, and paging adds copies of station 3 and swaps the
 * /selectAPPStationPage answer.
 */
package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.SearchStationListActivity;
import com.welvoro.cdm.Station.activity.StationDetailActivity;
import com.welvoro.cdm.Station.activity.StationMainActivity;
import com.welvoro.cdm.Station.activity.StationMapNewActivity;
import com.welvoro.cdm.Station.adapter.StationHomeListAdapter;
import com.welvoro.cdm.Station.model.StationModel;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

public class StationMainActivityTest extends StationTest {

    private StationMainActivity open() {
        // Station rows and filter chips both load after setup, so open waits for both before any
        // test reads them.
        StationMainActivity activity = Robolectric.buildActivity(StationMainActivity.class).setup().get();
        waitFor("stations", () -> names(activity).size() > 0 && filters(activity).getChildCount() > 0);
        return activity;
    }

    private static List<String> names(StationMainActivity activity) {
        List<String> names = new ArrayList<>();
        for (StationModel m : adapter(activity).getData()) {
            names.add(m.getStationName());
        }
        return names;
    }

    private static StationHomeListAdapter adapter(StationMainActivity activity) {
        return (StationHomeListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter();
    }

    private static ViewGroup filters(StationMainActivity activity) {
        return activity.findViewById(R.id.flowLayout);
    }

    /** The popup last laid over the screen's content. */
    private static View popup(StationMainActivity activity) {
        // Popups are added on top of android.R.id.content, so the last child is the latest one.
        // This holds only while nothing else is added after it.
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private static void tapText(View root, String text) {
        // Only touchable views are searched, so a label that is not clickable never matches; the
        // first match is clicked.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        // The failure message lists every text under root to show what was there instead.
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    @Test
    public void listsTheCitysStationsRecommendedFirstWithTheBannerAndARowOpensItsDetail() {
        StationMainActivity activity = open();
        assertEquals("上海市", ((TextView) activity.findViewById(R.id.tv_title_city)).getText().toString());
        // This is the recommended order, the default sort.
        assertEquals("[人民广场公共充电站, 阳光花园小区充电点, 张江高科充电站]", names(activity).toString());
        // The default city 上海市 sends area code 310100.
        assertTrue(lastRequest("selectAPPStationPage").contains("areaCode=310100"));
        assertEquals("[快充, 慢充, 免费停车, 24小时]", texts(filters(activity)).toString());
        // The banner loads separately from the list, so it gets its own wait.
        waitFor("banner", () -> ((Banner<?, ?>) activity.findViewById(R.id.banner)).getRealCount() == 1);

        RecyclerView list = activity.findViewById(R.id.rv_content);
        list.getChildAt(0).findViewById(R.id.view_click).performClick();
        assertEquals(1, waitForStarted(StationDetailActivity.class).getIntExtra("flag_station_id", 0));
    }

    /** Twelve more stations in 上海市: fifteen, two pages. */
    private void moreStations() {
        for (int i = 0; i < 12; i++) {
            // Each copy clones station 3 with a fresh id from 100 to 111, making fifteen stations,
            // which fill page 1 and leave five for page 2.
            JSONObject copy = (JSONObject) backend.find("stations", "id", "3").clone();
            copy.put("id", String.valueOf(100 + i));
            backend.list("stations").add(copy);
        }
    }

    @Test
    public void pagesLoadUntilTheLastOne() {
        moreStations();
        StationMainActivity activity = open();
        assertEquals(10, names(activity).size());
        // a failed page 2 is marked failed, and tapping its footer once the server is back asks for page 2 again
        backend.override("/selectAPPStationPage", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        adapter(activity).getLoadMoreModule().loadMoreToLoading();
        waitFor("the failed page 2", () -> adapter(activity).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        backend.reset();
        // The copies are added again after reset so that the retried page 2 returns five rows.
        moreStations();
        adapter(activity).getLoadMoreModule().loadMoreToLoading();
        waitFor("page 2", () -> names(activity).size() == 15);
        // The retry asks for page 2 rather than starting again at page 1.
        assertTrue(lastRequest("selectAPPStationPage").contains("pageNum=2"));
        assertEquals(LoadMoreStatus.End, adapter(activity).getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void sortAndFiltersReloadTheList() {
        StationMainActivity activity = open();
        activity.findViewById(R.id.tv_tab_recommend).performClick();
        // radio_button3 in the sort popup sorts by price, and the tab label changes to match.
        popup(activity).findViewById(R.id.radio_button3).performClick();
        waitFor("by price", () -> names(activity).get(0).equals("阳光花园小区充电点"));
        assertEquals("[阳光花园小区充电点, 张江高科充电站, 人民广场公共充电站]", names(activity).toString());
        assertEquals("价格最低", ((TextView) activity.findViewById(R.id.tv_tab_recommend)).getText().toString());

        // A chip in the flow layout filters at once, with no confirm step.
        tapText(filters(activity), "免费停车");
        waitFor("filtered", () -> names(activity).size() == 1);
        assertEquals("[张江高科充电站]", names(activity).toString());

        activity.findViewById(R.id.tv_tab_check).performClick();
        View choose = popup(activity);
        tapText(choose, "24小时");
        // Choices in the popup take effect on tv_sure and combine with the chip already on, sent
        // comma-joined. No station has both features, so the empty state shows.
        choose.findViewById(R.id.tv_sure).performClick();
        waitFor("no station has both", () -> activity.findViewById(R.id.layout_zanwushuju).getVisibility() == View.VISIBLE);
        assertTrue(lastRequest("selectAPPStationPage").contains("filteProperties=免费停车,24小时"));
        // The chip layout reflects the popup's choice: indices 2 and 3 are 免费停车 and 24小时 in the
        // chip order asserted at open.
        assertEquals("[2, 3]", ((com.ihidea.multilinechooselib.MultiLineChooseLayout) filters(activity)).getAllItemSelectedIndex().toString());
        assertEquals("暂无站点记录！", ((TextView) activity.findViewById(R.id.tv_zanwushuju)).getText().toString());
    }

    @Test
    public void aPickedCityReloadsTheListAndIsRememberedAsHistory() {
        StationMainActivity activity = open();
        activity.findViewById(R.id.tv_title_city).performClick();
        // Picking a city reloads the list for that city and changes the title.
        tapText(cityList(activity), "北京市");
        waitFor("北京市 stations", () -> names(activity).toString().equals("[王府井公共充电站]"));
        assertEquals("北京市", ((TextView) activity.findViewById(R.id.tv_title_city)).getText().toString());

        // A second screen reads the saved history and shows 北京市 right after the 热门城市 label.
        StationMainActivity again = open();
        again.findViewById(R.id.tv_title_city).performClick();
        List<String> shown = texts(cityList(again));
        assertEquals("北京市", shown.get(shown.indexOf("热门城市") + 1));
    }

    private View cityList(StationMainActivity activity) {
        // The picker is a DialogFragment added under the tag CityPicker, so it is looked up by
        // that tag once it exists.
        waitFor("city picker", () -> activity.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker")).requireView();
    }

    @Test
    public void searchAndMapOpenWithTheCityAndSort() {
        StationMainActivity activity = open();
        // Search receives the current city name and code.
        activity.findViewById(R.id.tv_search).performClick();
        Intent search = waitForStarted(SearchStationListActivity.class);
        assertEquals("上海市", search.getStringExtra("flag_city_name"));
        assertEquals("310100", search.getStringExtra("flag_city_code"));

        activity.findViewById(R.id.iv_map).performClick();
        Intent map = waitForStarted(StationMapNewActivity.class);
        assertEquals("31.230416", map.getStringExtra("flag_city_center_lat"));
        assertEquals("121.473701", map.getStringExtra("flag_city_center_lon"));
        // The map receives the location fix and the first row's station id.
        assertEquals(1, map.getIntExtra("flag_station_id", 0));
    }
}
