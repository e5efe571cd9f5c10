/*
 * Tests the invoice-application history list. Rows come from the backend's invoices for the
 * logged-in user, newest first, and a second page loads when the list is scrolled to its end.
 * Without applications a placeholder shows, until a refresh brings a new one in and hides it.
 */
package com.welvoro.cdm.orders;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Order.ApplicationHistoryActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Past invoice applications, opened from the order chooser's header. */
public class ApplicationHistoryActivityTest extends OrdersTest {

    private ApplicationHistoryActivity open(String phone) {
        loginAs(phone);
        return Robolectric.buildActivity(ApplicationHistoryActivity.class,
                new Intent(app, ApplicationHistoryActivity.class)).setup().get();
    }

    @Test
    public void theApplicationsShowNewestFirstAndLoadMore() {
        // Eleven copies of seeded invoice 1, ids 2 to 12, each paper (inSort 1), not yet issued
        // (state 1) and worth i.00. With the seeded one that makes twelve.
        for (int i = 2; i <= 12; i++) {
            JSONObject in = (JSONObject) backend.find("invoices", "inId", "1").clone();
            in.put("inId", String.valueOf(i));
            in.put("inSort", "1");
            in.put("state", "1");
            in.put("inMoney", i + ".00");
            backend.list("invoices").add(in);
        }
        ApplicationHistoryActivity activity = open(PHONE_WITH_PILES);
        assertEquals("申请历史", text(activity.getWindow().getDecorView(), R.id.tv_header_title));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor("page 1", () -> count(list) >= 10);
        // Newest first: invoice 12 at row 0 shows 12.00.
        View newest = row(list, 0);
        assertEquals("纸质发票|未开票|12.00元", text(newest, R.id.type) + "|" + text(newest, R.id.tv_state) + "|"
                + text(newest, R.id.tv_money));

        // Scrolling to the last bound row makes the list ask for the second page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> count(list) >= 12);
        // The seeded invoice 1 comes last at row 11: electronic, issued, 13.24.
        View seeded = row(list, 11);
        assertEquals("电子发票|已开票|13.24元|2024-09-09 10:00:00", text(seeded, R.id.type) + "|"
                + text(seeded, R.id.tv_state) + "|" + text(seeded, R.id.tv_money) + "|" + text(seeded, R.id.tv_time));
    }

    @Test
    public void withoutApplicationsTheEmptyViewShowsUntilOneIsAddedAndPulledIn() throws Exception {
        ApplicationHistoryActivity activity = open(PHONE_NO_PILES);
        View empty = activity.findViewById(R.id.layout_zanwushuju);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无发票申请历史", text(empty, R.id.tv_zanwushuju));

        JSONObject in = (JSONObject) backend.find("invoices", "inId", "1").clone();
        in.put("inId", "2");
        // userId "2" ties the copy to PHONE_NO_PILES, the user logged in here.
        in.put("userId", "2");
        backend.list("invoices").add(in);
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly, which runs what a pull gesture would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_refresh))).onRefresh();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor("the new application", () -> count(list) == 1);
        // A non-empty result hides the placeholder again.
        assertEquals(View.GONE, empty.getVisibility());
    }
}
