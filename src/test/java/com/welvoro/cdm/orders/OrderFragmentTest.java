/*
 * Opens MainActivity, switches to its orders tab and checks the rows, paging, the empty view and
 * where a tapped row leads. openTab logs in, builds the activity, taps the tab and keeps the
 * controller in a field. A test can then change the backend's orders and pause and resume to make
 * the tab reload. Rows are read by adapter position through OrdersTest's row, which lays the list
 * out first.
 */
package com.welvoro.cdm.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.Home.Charge.ChargingActivity;
import com.welvoro.cdm.Home.Charge.OrderDetailActivity;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's orders tab (OrderFragment): the seeded user's orders 4 (running), 2 and 1 (finished), newest first. */
public class OrderFragmentTest extends OrdersTest {

    /**
     * Kept so a test can pause and resume the same MainActivity, which makes the tab load its list
     * again from the backend's current state.
     */
    private ActivityController<MainActivity> controller;

    private RecyclerView openTab(String phone) {
        loginAs(phone);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tv_tab_order);
        loaded("/Charge/orderList/list", 2);
        return controller.get().findViewById(R.id.recyclerView);
    }

    @Test
    public void theTabListsTheOrdersWithTheirStateAndLoadsMore() {
        RecyclerView list = openTab(PHONE_WITH_PILES);
        // count() reads the adapter's data, not its item count, so the load-more footer is not
        // counted.
        waitFor("the orders", () -> count(list) >= 3);
        View running = row(list, 0);
        assertEquals("进行中", text(running, R.id.tv_chargestate));
        assertEquals(View.GONE, running.findViewById(R.id.tv_price).getVisibility());
        assertEquals("阳光花园B区05号车位", text(running, R.id.tv_eqname));
        // A running order has no end time, so its time range ends at the dash.
        assertEquals("2024-09-15 08:00:00-", text(running, R.id.tv_eqtime));
        View finished = row(list, 1);
        assertEquals("已完成", text(finished, R.id.tv_chargestate));
        // Finished order 2's money is shown negated.
        assertEquals("-42.00", text(finished, R.id.tv_price));
        assertEquals("2024-09-12 12:10:00-2024-09-12 12:40:00", text(finished, R.id.tv_eqtime));
        assertEquals("上海市上海市黄浦区", text(finished, R.id.tv_address));
        assertOverTls("/Charge/orderList/list");
        assertEquals("阳光花园A区12号车位", text(row(list, 2), R.id.tv_eqname));

        // 12 more orders: page 1 holds 10, scrolling to the end loads page 2
        for (int i = 0; i < 12; i++) {
            addFinishedOrder("1", String.valueOf(10 + i), "1.00");
        }
        // Pausing and resuming makes the tab load page 1 again, now from 15 orders of user 1.
        controller.pause().resume();
        waitFor("page 1", () -> count(list) >= 10);
        // Scrolling to the last adapter position, the footer, loads page 2: 10 + 5 = 15 rows, with
        // the oldest seed order last at position 14.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("page 2", () -> count(list) >= 15);
        assertEquals("阳光花园A区12号车位", text(row(list, 14), R.id.tv_eqname));
    }

    @Test
    public void withoutOrdersTheEmptyViewShowsUntilAnOrderExists() {
        RecyclerView list = openTab(PHONE_NO_PILES);
        View empty = controller.get().findViewById(R.id.layout_zanwushuju);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无订单数据展示", text(empty, R.id.tv_zanwushuju));

        // User 2 is the user without piles, so after the reload this order fills that user's empty
        // list.
        addFinishedOrder("2", "9", "5.00");
        controller.pause().resume();
        waitFor("the new order", () -> count(list) >= 1);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("-5.00", text(row(list, 0), R.id.tv_price));
    }

    @Test
    public void aFinishedOrderOpensItsDetailARunningOneTheChargingScreen() {
        // Setting order 1's chargestate to 3 makes its row show the stopping state, and tapping
        // such a row opens nothing but a toast.
        backend.find("orders", "olId", "1").put("chargestate", "3");
        RecyclerView list = openTab(PHONE_WITH_PILES);
        waitFor("the orders", () -> count(list) >= 3);

        row(list, 1).findViewById(R.id.linear_layout).performClick();
        assertEquals("2", waitForStarted(OrderDetailActivity.class).getStringExtra("olId"));

        row(list, 0).findViewById(R.id.linear_layout).performClick();
        // The running order 4 opens the charging screen with its pile number, pile id 7 and its
        // order id.
        Intent charging = waitForStarted(ChargingActivity.class);
        assertEquals("3101040030002|7|4", charging.getStringExtra("epNumber") + "|"
                + charging.getStringExtra("epId") + "|" + charging.getStringExtra("olId"));

        assertEquals("停止中", text(row(list, 2), R.id.tv_chargestate));
        row(list, 2).findViewById(R.id.linear_layout).performClick();
        // The main looper is idled so the toast posted by the tap is shown before the wait starts.
        shadowOf(Looper.getMainLooper()).idle();
        waitForToast("暂无详情");
    }
}
