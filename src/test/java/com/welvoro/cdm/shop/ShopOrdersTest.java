/*
 * Drives ProductOrderMainActivity, whose four tabs list the logged-in user's orders. tab selects a
 * pager page and waits for its list, and confirm taps a row's button, checks the question,
 * confirms and waits for the toast. Both helpers read the activity field, so each test must build
 * the activity before calling them. After each action, the backend's shopOrders entries are
 * checked to see what changed.
 */
package com.welvoro.cdm.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderDetailActivity;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderMainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The shop orders: four tabs of the user's orders, and what each order's buttons do. */
public class ShopOrdersTest extends ShopTestBase {
    /**
     * Set by each test and read by tab and confirm, so it has to be assigned before either helper
     * is used.
     */
    private ProductOrderMainActivity activity;

    private RecyclerView tab(int index) {
        ViewPager pager = activity.findViewById(R.id.vp_news_content);
        pager.setCurrentItem(index);
        RecyclerView list = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.rv_content);
        // Waits for at least one order, so the helper cannot be used on a tab that stays empty.
        waitFor("tab " + index, () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        return list;
    }

    /** Taps a button of a row, confirms the question, and waits for the answer. */
    private void confirm(RecyclerView list, int position, int button, String question, String answer) {
        tap(row(list, position).findViewById(button));
        ConfirmPopupView popup = popup(activity, ConfirmPopupView.class);
        assertEquals(question, text(popup, android.R.id.message));
        tap(popup.findViewById(android.R.id.button1));
        waitForToast(answer);
    }

    @Test
    public void eachTabListsItsOrdersWithTheirButtons() {
        loginAs(PHONE_WITH_PILES);
        activity = Robolectric.buildActivity(ProductOrderMainActivity.class).setup().get();
        assertEquals(4, ((SlidingTabLayout) activity.findViewById(R.id.tab_layout)).getTabCount());
        RecyclerView all = tab(0);
        // The adapter counts one row more than there are orders, the load-more row, so 7 items
        // means six orders.
        assertEquals(6, all.getAdapter().getItemCount() - 1);
        View unpaid = row(all, 0);
        assertEquals("11kW三相交流充电桩", text(unpaid, R.id.tv_product_title));
        assertEquals("待支付", text(unpaid, R.id.tv_order_status));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_immediate_pay).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.btn_repeat_buy).getVisibility());
        // Orders are listed newest first (6 down to 1), so row 4 is order 2, the shipped one.
        View shipped = row(all, 4);
        assertEquals("已发货", text(shipped, R.id.tv_order_status));
        assertEquals("快递单号：YT9876543210", text(shipped, R.id.tv_product_tracking_number));
        assertEquals(View.VISIBLE, shipped.findViewById(R.id.btn_sure_take_goods).getVisibility());
        assertOverTls("/shopOrder/selectByPage");

        // Tab 1 lists only the unpaid order, and tab 3 lists the order being refunded.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) tab(1).getAdapter()).getData().size());
        assertEquals("退款中", text(row(tab(3), 0), R.id.tv_order_status));
    }

    @Test
    public void comingBackToATabShowsItsFirstPage() {
        // Ten clones of order 3 with ids 100 to 109 bring the user to 16 orders, one more than a
        // page.
        for (int i = 0; i < 10; i++) {
            JSONObject more = (JSONObject) backend.find("shopOrders", "id", "3").clone();
            more.put("id", String.valueOf(100 + i));
            backend.list("shopOrders").add(more);
        }
        loginAs(PHONE_WITH_PILES);
        activity = Robolectric.buildActivity(ProductOrderMainActivity.class).setup().get();
        RecyclerView all = tab(0); // 16 orders, 15 a page
        all.scrollToPosition(all.getAdapter().getItemCount() - 1);
        // After load-more, all 16 orders are listed: 15 + 1.
        waitFor("page 2", () -> all.getAdapter().getItemCount() - 1 == 16);
        tab(3);
        tab(0);
        // Leaving the tab and coming back reloads it, so only the first page of 15 remains.
        waitFor("page 1 alone again", () -> all.getAdapter().getItemCount() - 1 == 15);
    }

    @Test
    public void aUserWithoutOrdersIsToldSo() {
        loginAs(PHONE_NO_PILES);
        activity = Robolectric.buildActivity(ProductOrderMainActivity.class).setup().get();
        // With no orders, the empty layout is shown instead of a list.
        waitFor("the empty list", () -> activity.findViewById(R.id.layout_zanwushuju).getVisibility() == View.VISIBLE);
        assertEquals("暂无订单记录！", text(activity, R.id.tv_zanwushuju));
    }

    @Test
    public void theButtonsChangeTheOrders() {
        loginAs(PHONE_WITH_PILES);
        activity = Robolectric.buildActivity(ProductOrderMainActivity.class).setup().get();
        RecyclerView all = tab(0); // orders 6..1, newest first
        confirm(all, 0, R.id.btn_cancel_order, "确认取消订单吗？", "订单取消成功");
        // Cancelling sets order 6 to status "-1", and the reloaded list shows it as cancelled.
        assertEquals("-1", backend.find("shopOrders", "id", "6").getString("status"));
        waitFor("the list again", () -> "已取消".equals(text(row(all, 0), R.id.tv_order_status)));
        assertEquals("", text(row(all, 3), R.id.tv_product_tracking_number)); // not shipped, in a row that showed one

        confirm(all, 3, R.id.btn_sure_gather, "确认提醒商家发货？", "提醒成功");
        // A reminder only increases remindCount; applying for a refund then sets order 3 to status
        // "3".
        assertEquals("1", backend.find("shopOrders", "id", "3").getString("remindCount"));
        confirm(all, 3, R.id.btn_arefund, "确认要申请退款？", "已申请");
        assertEquals("3", backend.find("shopOrders", "id", "3").getString("status"));
        confirm(all, 4, R.id.btn_sure_take_goods, "确认收到货了吗？", "操作成功");
        // Row 4 is order 2; confirming receipt sets its dispatchStatus to "3", and the row then
        // shows the order as finished.
        assertEquals("3", backend.find("shopOrders", "id", "2").getString("dispatchStatus"));
        waitFor("the list again", () -> "已完成".equals(text(row(all, 4), R.id.tv_order_status)));

        tap(row(all, 5).findViewById(R.id.btn_repeat_buy));
        // Row 5 is order 1, and buying again opens product 7's detail.
        assertEquals(7, waitForStarted(ProductDetailActivity.class).getIntExtra("flag_product_id", 0));
        // Order 6 is set back to unpaid in the backend so that tab 1 lists it again after it was
        // cancelled above.
        backend.find("shopOrders", "id", "6").put("status", "1");
        tap(row(tab(1), 0).findViewById(R.id.btn_immediate_pay));
        Intent pay = waitForStarted(ProductOrderDetailActivity.class);
        assertEquals(6, pay.getIntExtra("flag_order_code", 0));
        // Paying opens the order screen with the same two extras that ProductOrderDetailTest uses
        // for an existing unpaid order.
        assertEquals(1, pay.getIntExtra("flag_order_status", 0));
    }
}
