/*
 * Checks the favourites screen for a logged-in user: the list built from the backend's
 * "favourites" entries, a row opening station detail, and the empty state for a user with none. It
 * also covers paging, including a failed and retried second page. loginAs decides which phone the
 * favourites are matched against.
 */
package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.StationCollectActivity;
import com.welvoro.cdm.Station.activity.StationDetailActivity;
import com.welvoro.cdm.Station.adapter.StationHomeListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

public class StationCollectActivityTest extends StationTest {

    @Test
    public void listsMyFavouritesAndARowOpensItsDetail() {
        loginAs(PHONE_WITH_PILES);
        StationCollectActivity activity = Robolectric.buildActivity(StationCollectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        waitFor("favourites", () -> list.getChildCount() > 0);
        // Texts after the first, in screen order: the title, then the single favourite row's name,
        // distance, free and total piles with power, tags and price.
        assertEquals("[我的收藏, 张江高科充电站, 11.48km ｜, 闲 1/ 共 2,  ｜120kw, 快充, 慢充, 免费停车, ¥ 1.25 / 度]",
                texts(activity.findViewById(android.R.id.content)).subList(1, 10).toString());

        // The tap target is the row's view_click child, not the row itself.
        list.getChildAt(0).findViewById(R.id.view_click).performClick();
        // This user's one favourite is station 2.
        assertEquals(2, waitForStarted(StationDetailActivity.class).getIntExtra("flag_station_id", 0));
    }

    @Test
    public void withoutFavouritesTheEmptyStateShows() {
        loginAs(PHONE_NO_PILES);
        StationCollectActivity activity = Robolectric.buildActivity(StationCollectActivity.class).setup().get();
        // layout_zanwushuju stays hidden until the empty list comes back.
        waitFor("empty state", () -> activity.findViewById(R.id.layout_zanwushuju).getVisibility() == View.VISIBLE);
        assertTrue(texts(activity.findViewById(android.R.id.content)).contains("暂无站点记录！"));
    }

    @Test
    public void aFailedLaterPageIsMarkedFailedAndLoadsAgainOnRetry() {
        loginAs(PHONE_WITH_PILES);
        // Together with the existing favourite this makes twelve: ten on page 1 and two on page 2.
        favourites();
        StationCollectActivity activity = Robolectric.buildActivity(StationCollectActivity.class).setup().get();
        StationHomeListAdapter adapter = (StationHomeListAdapter) ((RecyclerView) activity.findViewById(R.id.rv_content)).getAdapter();
        BaseLoadMoreModule more = adapter.getLoadMoreModule();
        waitFor("page 1", () -> adapter.getData().size() == 10);

        // Until reset, the favourites endpoint answers 503 with an empty body.
        backend.override("/collect/listByApp", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        more.loadMoreToLoading();
        waitFor("the failed page 2", () -> more.getLoadMoreStatus() == LoadMoreStatus.Fail);

        // the server is back: tapping the failed footer loads page 2, the last
        backend.reset();
        // The favourites are added again after reset, so the retried page 2 returns two rows.
        favourites();
        more.loadMoreToLoading();
        waitFor("page 2", () -> adapter.getData().size() == 12);
        // Twelve rows in all, so the second page ends paging.
        assertEquals(LoadMoreStatus.End, more.getLoadMoreStatus());
    }

    /** Eleven more favourites (station 3) for the user with piles, who has one: two pages. */
    private void favourites() {
        // Each entry names station 3 for the phone with piles.
        for (int i = 0; i < 11; i++) {
            backend.list("favourites").add(new JSONObject().fluentPut("phone", PHONE_WITH_PILES).fluentPut("id", "3"));
        }
    }
}
