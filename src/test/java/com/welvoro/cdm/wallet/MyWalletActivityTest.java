/*
 * Tests the wallet screen: the balance, the paged payment records, the month filter and
 * pull-to-refresh, and the way to recharge. Each test logs in, opens MyWalletActivity and waits
 * for the balance. It then checks the records list by forcing a layout and reading one row's
 * views. The number of record-list requests, counted by loaded, shows when the screen has asked
 * again. Paging goes through the adapter's BaseLoadMoreModule, the filter through the date
 * dialog's two wheels, and refresh through SwipeRefreshLayout's private listener.
 */
package com.welvoro.cdm.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Myself.activity.MyWalletActivity;
import com.welvoro.cdm.Myself.adapter.WalletAdapter;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

public class MyWalletActivityTest extends AppTest {

    private ActivityController<MyWalletActivity> open(String phone) {
        // Logging in first makes the screen load this user's balance and records.
        loginAs(phone);
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        // A non-empty tv_money means the balance answer has arrived and been shown.
        waitFor("balance", () -> ((TextView) controller.get().findViewById(R.id.tv_money)).length() > 0);
        return controller;
    }

    private static WalletAdapter adapter(MyWalletActivity activity) {
        return (WalletAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    /**
     * Returns "description|time|amount|colour" for one row, with the colour as ARGB hex, e.g.
     * ff333333.
     */
    private static String row(MyWalletActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        // Robolectric does not lay the list out by itself, so it is measured and laid out at a
        // fixed 480x800. Otherwise findViewHolderForAdapterPosition returns null and the next line
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        TextView money = item.findViewById(R.id.tv_prMoney);
        return ((TextView) item.findViewById(R.id.tv_describes)).getText() + "|"
                + ((TextView) item.findViewById(R.id.sun_and_moon)).getText() + "|" + money.getText() + "|"
                + Integer.toHexString(money.getCurrentTextColor());
    }

    /** The picker's year and month wheels set, then "确定". */
    private static void pickMonth(MyWalletActivity activity, int year, int month) {
        // start_day opens the month dialog, which is then taken as the latest shown dialog.
        click(activity, R.id.start_day);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            }
        }
        // The wheels come in tree order, year first and then month; any other count fails here
        // rather than setting the wrong wheel.
        assertEquals(2, wheels.size());
        // NumberPicker.setValue does not call the value-change listener, so the pick only counts
        // through what the confirm button reads from the wheels.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        for (View v : views) {
            // contentEquals compares against the CharSequence text without converting it first;
            // every view with that text is clicked.
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                v.performClick();
            }
        }
    }

    /**
     * Collects in pre-order, the root included, so wheels and buttons come in layout order.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void walletShowsTheBalanceAndPagedRecordsAndGoesOnToRecharge() {
        ActivityController<MyWalletActivity> controller = open(PHONE_WITH_PILES);
        MyWalletActivity activity = controller.get();
        assertEquals("128.50", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        loaded("/Charge/payRecord/list", 2); // the screen asks for page 1 in onCreate and again in onResume
        assertEquals(10, adapter(activity).getData().size());
        // An expense shows a minus sign in ff333333. A refund or top-up shows a plus in ffe2695e,
        // so sign and colour follow the record's direction.
        assertEquals("充电消费|2024-06-15 09:12:00|-24.20|ff333333", row(activity, 0));
        assertEquals("充电退款|2024-05-03 22:40:00|+6.50|ffe2695e", row(activity, 4));

        // loadMoreToLoading fires the load-more callback as scrolling to the footer would. 10 rows
        // plus a second page of 2 gives 12.
        adapter(activity).getLoadMoreModule().loadMoreToLoading();
        waitFor("second page", () -> adapter(activity).getData().size() == 12);
        assertEquals("支付宝充值|2024-03-02 09:30:00|+200.00|ffe2695e", row(activity, 11));
        assertTrue(backend.requests().get(backend.requests().size() - 1).contains("PageNumber=2"));

        click(activity, R.id.tv_towallet);
        // Recharge is started with no extras at all.
        assertNull(waitForStarted(RechargeActivity.class).getExtras());
        // Walking the controller through pause to resume stands for coming back from the recharge
        // screen. onResume asks for page 1 again, which makes the fourth request: 2 at open, 1 for
        // page 2, 1 now.
        controller.pause().stop().restart().start().resume(); // back from RechargeActivity: page 1 afresh
        loaded("/Charge/payRecord/list", 4);
        // The page replaces the list instead of being appended to it, so the count is 10 again,
        // not 22.
        assertEquals(10, adapter(activity).getData().size());
        assertEquals("充电消费|2024-06-15 09:12:00|-24.20|ff333333", row(activity, 0));
    }

    @Test
    public void aPickedMonthFiltersFromTheFirstPageAndPullToRefreshDropsTheFilter() throws Exception {
        MyWalletActivity activity = open(PHONE_WITH_PILES).get();
        loaded("/Charge/payRecord/list", 2); // the screen asks for page 1 in onCreate and again in onResume
        assertEquals(10, adapter(activity).getData().size());
        adapter(activity).getLoadMoreModule().loadMoreToLoading();
        waitFor("second page", () -> adapter(activity).getData().size() == 12);

        // Picking a month restarts from page 1 with that month's first day as prTime, dropping the
        // second page already loaded.
        pickMonth(activity, 2024, 5);
        waitFor("May's records", () -> adapter(activity).getData().size() == 4);
        assertTrue(backend.requests().get(backend.requests().size() - 1).contains("PageNumber=1&PageSize=10&prTime=2024-05-01"));
        assertEquals("微信充值|2024-05-20 10:05:00|+50.00|ffe2695e", row(activity, 1));

        // A month with no records empties the adapter and shows the layout_zanwushuju view.
        pickMonth(activity, 2018, 1);
        waitFor("no records", () -> activity.findViewById(R.id.layout_zanwushuju).getVisibility() == View.VISIBLE);
        assertEquals(0, adapter(activity).getData().size());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The RecyclerView removes the old rows on a later layout pass, so the child count is
        // waited for, not asserted.
        waitFor("May's rows gone", () -> list.getChildCount() == 0);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read and onRefresh is called directly.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor("all records", () -> adapter(activity).getData().size() == 10);
        // Refresh drops the month filter: the full first page comes back and the empty view is
        // hidden again.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_zanwushuju).getVisibility());
        assertEquals("充电消费|2024-06-15 09:12:00|-24.20|ff333333", row(activity, 0));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedRefreshStops() throws Exception {
        MyWalletActivity activity = open(PHONE_WITH_PILES).get();
        loaded("/Charge/payRecord/list", 2);
        // From here on every records request gets a 503 with an empty body.
        backend.override("/Charge/payRecord/list", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        BaseLoadMoreModule more = adapter(activity).getLoadMoreModule();
        more.loadMoreToLoading();
        loaded("/Charge/payRecord/list", 3);
        // The failed second page leaves the footer in the Fail state.
        assertEquals(LoadMoreStatus.Fail, more.getLoadMoreStatus());
        more.loadMoreToLoading(); // the failed footer tapped
        loaded("/Charge/payRecord/list", 4);
        // The retry asks for page 2 again: the failure did not advance the page number.
        assertTrue(backend.requests().get(backend.requests().size() - 1).contains("PageNumber=2"));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, so the assertion below shows that the failed refresh turns the
        // spinner off itself.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        loaded("/Charge/payRecord/list", 5);
        assertFalse(refresh.isRefreshing());
    }
}
