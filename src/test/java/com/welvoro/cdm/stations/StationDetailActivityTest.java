/*
 * Opens the station detail screen by an int id extra. It checks the loaded fields, the favourite
 * toggle against the backend's "favourites" list, and the toast for an unknown id. The favourite
 * helper scans that list by phone and station id, so each toggle is checked both on screen and in
 * the backend data.
 */
package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.StationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StationDetailActivityTest extends StationTest {

    /**
     * setup() runs the screen through resume, which issues the detail request; the assertions then
     * wait for its result.
     */
    private StationDetailActivity open(int id) {
        Intent intent = new Intent(app, StationDetailActivity.class).putExtra("flag_station_id", id);
        return Robolectric.buildActivity(StationDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheStationAndTogglesItAsAFavourite() {
        loginAs(PHONE_NO_PILES);
        StationDetailActivity detail = open(2);
        TextView collect = detail.findViewById(R.id.tv_collect);
        waitFor("detail", () -> "张江高科充电站".equals(((TextView) detail.findViewById(R.id.tv_station_name)).getText().toString()));
        assertEquals("¥1.25/度", ((TextView) detail.findViewById(R.id.tv_price)).getText().toString());
        // The free and total pile counts and the power share one text view.
        assertEquals("闲 1/ 共 2 ｜120kw", ((TextView) detail.findViewById(R.id.tv_station_num)).getText().toString());
        assertEquals("11.48km", ((TextView) detail.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("收藏", collect.getText().toString());

        // The first tap adds the favourite and relabels the button; the second tap removes it
        // again.
        collect.performClick();
        waitForToast("收藏成功");
        assertEquals("已收藏", collect.getText().toString());
        assertNotNull(favourite(PHONE_NO_PILES, "2"));

        collect.performClick();
        waitForToast("已取消收藏");
        assertEquals("收藏", collect.getText().toString());
        assertNull(favourite(PHONE_NO_PILES, "2"));
    }

    @Test
    public void anUnknownStationIsReported() {
        // No station in the backend data has id 99.
        open(99);
        waitForToast("站点不存在");
    }

    /**
     * Returns the first matching entry or null. Ids are compared as strings, so the int extra 2
     * matches "2".
     */
    private Object favourite(String phone, String id) {
        for (Object o : backend.list("favourites")) {
            com.alibaba.fastjson.JSONObject f = (com.alibaba.fastjson.JSONObject) o;
            if (phone.equals(f.getString("phone")) && id.equals(f.getString("id"))) {
                return f;
            }
        }
        return null;
    }
}
