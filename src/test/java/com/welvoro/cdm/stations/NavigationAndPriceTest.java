/*
 * Covers two screens outside the station list. One is the navigation activity, which shows the
 * start and end NaviLatLng extras it was given, with GPS off. The other is the price popup, which
 * lists time bands, reports the tapped row's fee to its listener and closes on cancel. Both build
 * their hosts with Robolectric and read back the visible text through texts from StationTest.
 */
package com.welvoro.cdm.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.model.NaviLatLng;
import com.lxj.xpopup.XPopup;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.PriceBean;
import com.welvoro.cdm.main_home.navigation.GDNavigationActivity;
import com.welvoro.cdm.view.customview.CustomPopupBottomPriceDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationAndPriceTest extends StationTest {

    @Test
    public void navigationShowsTheRouteItWasGiven() {
        Intent intent = new Intent(app, GDNavigationActivity.class).putExtra("gps", false)
                .putExtra("start", new NaviLatLng(31.230416, 121.473701)).putExtra("end", new NaviLatLng(31.204055, 121.59039));
        GDNavigationActivity activity = Robolectric.buildActivity(GDNavigationActivity.class, intent).setup().get();
        // subList(1, 5) skips the first text and keeps the four that show the mode and both
        // points, with the coordinates printed as given.
        assertEquals("[导航, 模拟导航, 起点：31.230416,121.473701, 终点：31.204055,121.59039]",
                texts(activity.findViewById(android.R.id.content)).subList(1, 5).toString());
    }

    @Test
    public void priceDetailListsTheTimeBandsAndReportsThePickedFee() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CustomPopupBottomPriceDetail popup = new CustomPopupBottomPriceDetail(host);
        // Each band's times are cut to HH:mm for its label. Fees print as parsed numbers, so
        // "0.40" shows as ¥0.4 and the fee 1.0 as ¥ 1.0.
        popup.setContent(Arrays.asList(band("2024-01-01 00:00:00", "2024-01-01 07:59:00", "0.40", "0.60", 1.0), band("2024-01-01 08:00:00", "2024-01-01 23:59:00", "0.90", "0.60", 1.5)));
        List<String> picked = new ArrayList<>();
        // The listener receives the row position and the row's fee as text; the second argument is
        // passed as null.
        popup.setListener((position, text) -> picked.add(position + ":" + text), null);
        new XPopup.Builder(host).asCustom(popup).show();
        RecyclerView rows = popup.findViewById(R.id.rv_content);
        waitFor("rows", () -> rows.getChildCount() == 2);
        assertEquals("[价格详情, 00:00-07:59, ¥ 1.0 / 度, 电费 ¥0.4 + 服务费 ¥0.6, 08:00-23:59, ¥ 1.5 / 度, 电费 ¥0.9 + 服务费 ¥0.6]",
                texts(popup).toString());

        // Tapping the second row reports position 1 with that band's fee 1.5, giving 1:1.5.
        rows.getChildAt(1).performClick();
        assertEquals("[1:1.5]", picked.toString());
        popup.findViewById(R.id.iv_cancel).performClick();
        // Cancel dismisses the popup, which detaches it from its parent.
        assertNull(popup.getParent());
    }

    /**
     * Fills only the fields the popup reads in this test.
     */
    private static PriceBean band(String start, String end, String electricity, String service, double fee) {
        PriceBean bean = new PriceBean();
        bean.setStartFeeTime(start);
        bean.setEndFeeTime(end);
        bean.setElectricityFee(electricity);
        bean.setServiceFee(service);
        bean.setFee(fee);
        return bean;
    }
}
