/*
 * Drives the station map screen under Robolectric with the extras the station list sends, and
 * waits until its markers are placed before each test. A marker is tapped by projecting its
 * coordinates to screen pixels through the map's own projection and sending a touch there. The
 * tests then check the summary that opens, the detail and route screens it starts, and the toolbar
 * buttons. The located position set in StationTest's @Before is the start of the route.
 */
package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.SearchStationListActivity;
import com.welvoro.cdm.Station.activity.StationDetailActivity;
import com.welvoro.cdm.Station.activity.StationMainActivity;
import com.welvoro.cdm.Station.activity.StationMapNewActivity;
import com.welvoro.cdm.main_home.navigation.GDNavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StationMapNewActivityTest extends StationTest {

    /** Opened as the station list opens it. */
    private StationMapNewActivity open() {
        // The city centre goes in as strings and the station id as an int, the types the screen
        // reads them as.
        Intent intent = new Intent(app, StationMapNewActivity.class).putExtra("flag_city_code", "310100")
                .putExtra("flag_city_center_lat", "31.230416").putExtra("flag_city_center_lon", "121.473701")
                .putExtra("flag_station_id", 1);
        // setup() runs create, start and resume, but the markers come from backend answers after
        // that, so open blocks until they are all on the map.
        StationMapNewActivity activity = Robolectric.buildActivity(StationMapNewActivity.class, intent).setup().get();
        // the three stations of 上海市 and the own position
        waitFor("markers", () -> map(activity).getMap().getMapScreenMarkers().size() == 4);
        return activity;
    }

    /**
     * The map view is taken as child 0 of the cl_map_view container; any other first child there
     * makes the cast throw ClassCastException.
     */
    static MapView map(View root) {
        return (MapView) ((ViewGroup) root.findViewById(R.id.cl_map_view)).getChildAt(0);
    }

    /**
     * Searches the whole decor view, so both overloads find the same MapView.
     */
    static MapView map(StationMapNewActivity activity) {
        return map(activity.getWindow().getDecorView());
    }

    /** Taps the map on the image of a marker at that position. */
    static void tapMarker(MapView mapView, double lat, double lng) {
        // The projection depends on the map's current camera, so the pixel is only right for the
        // view as it is now.
        Point p = mapView.getMap().getProjection().toScreenLocation(new LatLng(lat, lng));
        long now = SystemClock.uptimeMillis();
        // Touches 10 pixels above the anchor point so the tap lands on the marker's image, which
        // is drawn above its position.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        // The down and up events come 50 ms apart at the same pixel, so the map reads them as a
        // tap and not a drag.
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
    }

    @Test
    public void aStationMarkerShowsItsSummaryWhichOpensTheDetailOrTheRoute() {
        StationMapNewActivity activity = open();
        // These coordinates belong to the station whose id is 2, as the detail request and the
        // extras below confirm.
        tapMarker(map(activity), 31.204055, 121.590390);
        waitFor("summary", () -> texts(activity.findViewById(android.R.id.content)).contains("张江高科充电站"));
        assertTrue(texts(activity.findViewById(android.R.id.content)).containsAll(java.util.Arrays.asList(
                "11.48km ｜ 绿能充电", "闲 1/ 共 2 ｜120kw", "¥1.25/度")));
        // The request path is matched as the backend logs it, spelling included.
        assertTrue(lastRequest("stationDeatail").contains("id=2"));

        // The detail button hands the tapped station's id, not the one the screen was opened with
        // (1), as an int extra.
        activity.findViewById(R.id.tv_nav_detail).performClick();
        assertEquals(2, waitForStarted(StationDetailActivity.class).getIntExtra("flag_station_id", 0));

        activity.findViewById(R.id.iv_station_right).performClick();
        Intent route = waitForStarted(GDNavigationActivity.class);
        NaviLatLng start = route.getParcelableExtra("start");
        NaviLatLng end = route.getParcelableExtra("end");
        // Doubles are joined through Double.toString, which drops trailing zeros: 121.590390
        // becomes 121.59039.
        assertEquals("31.230416,121.473701 -> 31.204055,121.59039", start.getLatitude() + "," + start.getLongitude()
                + " -> " + end.getLatitude() + "," + end.getLongitude());
    }

    @Test
    public void theButtonsRelocateSearchAndList() {
        StationMapNewActivity activity = open();
        // The count is taken first so the wait checks exactly one more map load, whatever came
        // before.
        int loads = count("selectStationMap");
        activity.findViewById(R.id.iv_local).performClick();
        waitFor("reload", () -> count("selectStationMap") == loads + 1);
        // The markers are placed again after the reload, and the count settles back at 4.
        waitFor("markers again", () -> map(activity).getMap().getMapScreenMarkers().size() == 4);

        activity.findViewById(R.id.iv_traffic).performClick();
        waitForStarted(SearchStationListActivity.class);
        activity.findViewById(R.id.iv_navigation).performClick();
        waitForStarted(StationMainActivity.class);
        activity.findViewById(R.id.iv_map_back).performClick();
        // The back button finishes the screen rather than starting another one.
        assertTrue(activity.isFinishing());
    }

    /**
     * Counts every logged request containing path as a substring, so a path contained in a longer
     * one is counted for both.
     */
    private int count(String path) {
        int n = 0;
        for (String line : backend.requests()) {
            n += line.contains(path) ? 1 : 0;
        }
        return n;
    }
}
