/*
 * Runs the order list and coupon list screens directly and checks their tabs, rows and the detail
 * screen a row opens. tapTab clicks a tab, lets the pager settle and returns the list on that
 * page; row and text come from OrdersTest. The order detail screen is then built from the started
 * intent. pullDown triggers its refresh listener by reflection, since no touch gesture runs.
 */
package com.welvoro.cdm.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.CouponListMainActivity;
import com.welvoro.cdm.Station.activity.OrderChargeDetailActivity;
import com.welvoro.cdm.Station.activity.OrderListMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/** The tabbed order and coupon list screens (nothing in the app starts them; they build their own rows). */
public class OrderAndCouponListScreensTest extends OrdersTest {

    /** The list of the pager's current page, after tapping the tab. */
    private static RecyclerView tapTab(Activity activity, int tab) {
        SlidingTabLayout tabs = activity.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager scrolls to the page
        ViewPager pager = activity.findViewById(R.id.vp_content);
        assertEquals(tab, pager.getCurrentItem());
        // The list is looked up in the view of the fragment the adapter gives for that position,
        // not among the pager's own children.
        View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView();
        return page.findViewById(R.id.rv_content);
    }

    @Test
    public void theOrderListOpensOnTheAskedTabSwitchesTabsAndOpensARow() throws Exception {
        Activity activity = Robolectric.buildActivity(OrderListMainActivity.class,
                new Intent(app, OrderListMainActivity.class).putExtra("flag_order_status", 2)).setup().get();
        assertEquals("我的订单", text(activity.getWindow().getDecorView(), R.id.tv_header_title));
        // flag_order_status picks the starting page, so 2 opens the third tab.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals("已完成", ((SlidingTabLayout) activity.findViewById(R.id.tab_layout)).getTitleView(3).getText().toString());

        RecyclerView list = tapTab(activity, 3);
        // This count is the adapter's item count for the fourth tab.
        assertEquals(5, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("回龙小区从电站|待支付|充电金额：¥2.3", text(row, R.id.tv_product_title) + "|"
                + text(row, R.id.tv_order_status) + "|" + text(row, R.id.tv_order_num));
        row.performClick();
        Intent detail = waitForStarted(OrderChargeDetailActivity.class);

        OrderChargeDetailActivity screen = Robolectric.buildActivity(OrderChargeDetailActivity.class, detail).setup().get();
        assertEquals("订单详情", text(screen.getWindow().getDecorView(), R.id.tv_header_title));
        SwipeRefreshLayout refresh = screen.findViewById(R.id.refview_news_type);
        // The assertion that follows needs the listener to have ended the refresh by the time
        // pullDown returns; otherwise the spinner would still show.
        pullDown(refresh);
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void theCouponListSwitchesTabsAndOpensARow() {
        Activity activity = Robolectric.buildActivity(CouponListMainActivity.class).setup().get();
        assertEquals("我的优惠券", text(activity.getWindow().getDecorView(), R.id.tv_header_title));
        RecyclerView list = tapTab(activity, 1);
        // Row 4 of the second tab is its fifth coupon; row() lays the list out tall enough for
        // that row to be bound.
        View row = row(list, 4);
        assertEquals("10元充电抵扣券|有效期：2020/7/2", text(row, R.id.tv_coupon_title) + "|" + text(row, R.id.tv_valid_time));
        row.performClick();
        waitForStarted(OrderChargeDetailActivity.class);
    }

    /**
     * What a completed pull does: the spinner shows and the layout calls its listener (the pull's own animation does
     * not run here, since nothing is drawn).
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        layout.setRefreshing(true);
        // mListener is SwipeRefreshLayout's private listener field, so this lookup throws
        // NoSuchFieldException if the library names it differently.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
