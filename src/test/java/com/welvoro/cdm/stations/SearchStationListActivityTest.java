/*
 * Exercises the station search screen. A typed query fills rv_content_search with place
 * suggestions. Picking one requests the stations near that place into rv_content and points the
 * map button at it. Suggestions, station rows and captured requests all come from the backend and
 * location fix set up in StationTest. The paging test adds rows to the backend's "stations" list
 * and swaps its /selectAPPStationPage answer to force a failure.
 */
package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.SearchStationListActivity;
import com.welvoro.cdm.Station.activity.StationMapNewActivity;
import com.welvoro.cdm.Station.adapter.SearchAddressListAdapter;
import com.welvoro.cdm.Station.adapter.StationHomeListAdapter;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.zaaach.citypicker.model.HotCity;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchStationListActivityTest extends StationTest {

    /** Opened as the station list opens it. */
    private SearchStationListActivity open() {
        // The city name and area code extras match what the main station screen sends for 上海市.
        Intent intent = new Intent(app, SearchStationListActivity.class)
                .putExtra("flag_city_name", "上海市").putExtra("flag_city_code", "310100");
        return Robolectric.buildActivity(SearchStationListActivity.class, intent).setup().get();
    }

    /**
     * Sets the query without submitting it and returns the list texts once the first row contains
     * the query. Checking the first row, not just a non-empty list, keeps the previous query's
     * rows from passing.
     */
    private static List<String> suggestions(SearchStationListActivity activity, String query) {
        ((SearchView) activity.findViewById(R.id.tv_search)).setQuery(query, false);
        RecyclerView list = activity.findViewById(R.id.rv_content_search);
        waitFor("suggestions of " + query, () -> list.getChildCount() > 0
                && texts(list.getChildAt(0)).get(0).contains(query));
        return texts(list);
    }

    private static void pick(SearchStationListActivity activity, int position) {
        ((RecyclerView) activity.findViewById(R.id.rv_content_search)).getChildAt(position).performClick();
    }

    /**
     * Names are read from the adapter data rather than from the views, so rows not yet laid out
     * still count.
     */
    private static List<String> names(SearchStationListActivity activity) {
        List<String> names = new ArrayList<>();
        for (StationModel m : adapter(activity).getData()) {
            names.add(m.getStationName());
        }
        return names;
    }

    private static StationHomeListAdapter adapter(SearchStationListActivity activity) {
        return (StationHomeListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter();
    }

    @Test
    public void aPickedPlaceListsTheStationsNearItAndOpensTheMapThere() {
        SearchStationListActivity activity = open();
        // Each suggestion row shows the place name and then its address.
        assertEquals("[人民广场, 上海市黄浦区人民大道200号]", suggestions(activity, "人民").toString());
        // a second query shows its own suggestions, not the first one's
        assertEquals("[陆家嘴, 上海市浦东新区陆家嘴环路]", suggestions(activity, "陆家嘴").toString());

        // Picks the first 陆家嘴 suggestion; the station request then carries its coordinates.
        pick(activity, 0);
        waitFor("stations", () -> names(activity).size() == 3);
        String request = lastRequest("selectAPPStationPage");
        assertTrue(request, request.contains("stationLat=31.239703") && request.contains("stationLng=121.499763"));

        // After a pick, the map opens centred on the picked place and marked as a search.
        activity.findViewById(R.id.iv_map).performClick();
        Intent map = waitForStarted(StationMapNewActivity.class);
        assertEquals("31.239703", map.getStringExtra("flag_city_center_lat"));
        assertEquals("isSearch", map.getStringExtra("flag_is_search"));
    }

    @Test
    public void theMapOpensOnMyPositionBeforeAPlaceIsPicked() {
        // With nothing picked, the map centres on the location fix from StationTest.
        SearchStationListActivity activity = open();
        activity.findViewById(R.id.iv_map).performClick();
        Intent map = waitForStarted(StationMapNewActivity.class);
        assertEquals("31.230416", map.getStringExtra("flag_city_center_lat"));
        assertEquals("121.473701", map.getStringExtra("flag_city_center_lon"));
    }

    /** Twelve more stations near 人民广场: fifteen, two pages. */
    private void moreStations() {
        // Each copy clones station 3, keeps its coordinates and gets a fresh id from 100 to 111,
        // growing the list from three to fifteen.
        for (int i = 0; i < 12; i++) {
            JSONObject copy = (JSONObject) backend.find("stations", "id", "3").clone();
            copy.put("id", String.valueOf(100 + i));
            backend.list("stations").add(copy);
        }
    }

    @Test
    public void pagingStopsAtTheLastPageAndANewPlaceStartsAgainAtPageOne() {
        moreStations();
        SearchStationListActivity activity = open();
        suggestions(activity, "人民");
        pick(activity, 0);
        // With ten rows per page, fifteen stations fill page 1 and leave five for page 2.
        waitFor("page 1", () -> names(activity).size() == 10);
        // a failed page 2 is marked failed, and tapping its footer once the server is back asks for page 2 again
        backend.override("/selectAPPStationPage", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        adapter(activity).getLoadMoreModule().loadMoreToLoading();
        waitFor("the failed page 2", () -> adapter(activity).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // The copies are added again after reset so that the retried page 2 returns five rows.
        backend.reset();
        moreStations();
        adapter(activity).getLoadMoreModule().loadMoreToLoading();
        waitFor("page 2", () -> names(activity).size() == 15);
        // Status is End rather than Complete because page 2 was the last.
        assertEquals(LoadMoreStatus.End, adapter(activity).getLoadMoreModule().getLoadMoreStatus());

        // A new place restarts at pageNum=1 and replaces the old rows, so the count falls back to
        // ten instead of growing to twenty-five.
        suggestions(activity, "外滩");
        pick(activity, 0);
        waitFor("the new place's first page", () -> lastRequest("selectAPPStationPage").contains("stationLat=31.240018"));
        assertTrue(lastRequest("selectAPPStationPage").contains("pageNum=1"));
        waitFor("its rows only", () -> names(activity).size() == 10);
    }

    @Test
    public void aFailedTipsRequestLeavesNoSuggestions() {
        SearchStationListActivity activity = open();
        suggestions(activity, "人民");
        // AMap's answer to a failed request: no list, an error code
        activity.onGetInputtips(null, 1804);
        assertTrue(((SearchAddressListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_content_search)).getAdapter()).getData().isEmpty());
    }

    @Test
    public void theCityPickerShowsTheCitiesPickedBefore() {
        // Seeds the saved city history with the JSON of one HotCity before the screen opens. The
        // picker then shows it right after the 热门城市 label.
        LocalSaveUtils.saveHistoryCities(app, new Gson().toJson(Collections.singletonList(new HotCity("北京市", "北京市", "110100"))));
        SearchStationListActivity activity = open();
        activity.findViewById(R.id.tv_title_city).performClick();
        waitFor("city picker", () -> activity.getSupportFragmentManager().findFragmentByTag("CityPicker") != null);
        List<String> shown = texts(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker")).requireView());
        assertEquals("北京市", shown.get(shown.indexOf("热门城市") + 1));
    }
}
