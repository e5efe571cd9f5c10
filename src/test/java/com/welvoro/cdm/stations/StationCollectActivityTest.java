package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.StationCollectActivity;
import com.welvoro.cdm.Station.activity.StationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StationCollectActivityTest extends StationTest {

    @Test
    public void listsMyFavouritesAndARowOpensItsDetail() {
        loginAs(PHONE_WITH_PILES);
        StationCollectActivity activity = Robolectric.buildActivity(StationCollectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        waitFor("favourites", () -> list.getChildCount() > 0);
        assertEquals("[我的收藏, 张江高科充电站, 11.48km ｜, 闲 1/ 共 2,  ｜120kw, 快充, 慢充, 免费停车, ¥ 1.25 / 度]",
                texts(activity.findViewById(android.R.id.content)).subList(1, 10).toString());

        list.getChildAt(0).findViewById(R.id.view_click).performClick();
        assertEquals(2, waitForStarted(StationDetailActivity.class).getIntExtra("flag_station_id", 0));
    }

    @Test
    public void withoutFavouritesTheEmptyStateShows() {
        loginAs(PHONE_NO_PILES);
        StationCollectActivity activity = Robolectric.buildActivity(StationCollectActivity.class).setup().get();
        waitFor("empty state", () -> activity.findViewById(R.id.layout_zanwushuju).getVisibility() == View.VISIBLE);
        assertTrue(texts(activity.findViewById(android.R.id.content)).contains("暂无站点记录！"));
    }
}
