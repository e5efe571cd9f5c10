/*
 * Starts MainActivity with the location statics cleared and waits for the location fix to fill
 * them. It then switches to the station tab and checks three things: the map shows markers around
 * the fix, the request uses the fix's area code, and a tapped station opens its detail. Map lookup
 * and marker taps reuse static helpers from StationMapNewActivityTest.
 */
package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.MapView;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.StationDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StationMainFragmentTest extends StationTest {

    @Test
    public void theStationTabShowsTheStationsAroundTheLocationFix() {
        // Clearing first makes the wait below depend on a new fix, not on values left by other
        // tests.
        OrderStatusConst.LAT = OrderStatusConst.LON = OrderStatusConst.CITY = OrderStatusConst.CITY_CODE = "";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("location fix", () -> !OrderStatusConst.LAT.isEmpty());
        assertEquals("31.230416,121.473701 上海市 310100", OrderStatusConst.LAT + "," + OrderStatusConst.LON + " "
                + OrderStatusConst.CITY + " " + OrderStatusConst.CITY_CODE);

        click(main, R.id.tv_tab_station);
        MapView map = StationMapNewActivityTest.map(main.getWindow().getDecorView());
        // the stations near the fix and the own position
        waitFor("markers", () -> map.getMap().getMapScreenMarkers().size() == 3);
        assertTrue(lastRequest("selectStationMap").contains("areaCode=310100"));

        // These are station 3's coordinates; its summary shows the name, and the detail opens with
        // id 3.
        StationMapNewActivityTest.tapMarker(map, 31.190940, 121.437390);
        waitFor("summary", () -> texts(main.findViewById(android.R.id.content)).contains("阳光花园小区充电点"));
        main.findViewById(R.id.tv_nav_detail).performClick();
        assertEquals(3, waitForStarted(StationDetailActivity.class).getIntExtra("flag_station_id", 0));
    }
}
