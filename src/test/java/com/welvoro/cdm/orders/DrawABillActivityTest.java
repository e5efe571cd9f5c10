/*
 * Tests choosing orders to invoice. The screen is reached through the orders tab's right title
 * action and lists the user's finished orders that are not yet invoiced. It sums the ticked ones
 * and passes their ids on to the invoice form, and on resume it loads again and drops any choice.
 */
package com.welvoro.cdm.orders;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.Order.ApplicationHistoryActivity;
import com.welvoro.cdm.Order.DrawABillActivity;
import com.welvoro.cdm.Order.InvoiceInformationActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Choosing orders to invoice, opened from the orders tab. The seeded user's invoiceable orders: 2 (42.00) and an added
 * 6 (10.50); order 1 is in the seeded application, order 4 still charging.
 */
public class DrawABillActivityTest extends OrdersTest {

    /**
     * Goes through MainActivity so the screen gets the intent the app builds. It is then built
     * from the captured intent, and its controller is returned for pause and resume.
     */
    private ActivityController<DrawABillActivity> open(String phone) {
        loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_tab_order);
        click(main, R.id.tv_title_right);
        return Robolectric.buildActivity(DrawABillActivity.class, waitForStarted(DrawABillActivity.class)).setup();
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * A tap toggles the row, so a second tap on the same row unticks it.
     */
    private static void tick(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.iv_status).performClick();
    }

    @Test
    public void tickedOrdersAddUpAndGoOnToTheInvoiceForm() {
        // Order 6, worth 10.50, is added before the screen opens, so it is in the first load.
        addFinishedOrder("1", "6", "10.50");
        DrawABillActivity activity = open(PHONE_WITH_PILES).get();
        RecyclerView list = list(activity);
        loaded("/Charge/orderList/list", 2);
        assertEquals(2, count(list));
        assertEquals("开发票", text(activity.getWindow().getDecorView(), R.id.tv_header_title));
        // Order 6 is at row 0 with its amount shown as -10.50, and order 2 is at row 1.
        assertEquals("-10.50", text(row(list, 0), R.id.tv_money));
        assertEquals("人民广场1号直流桩", text(row(list, 1), R.id.tv_title));

        click(activity, R.id.btn_operation_way);
        waitForToast("请选择要开的发票");

        // Trace: row 1 alone gives 42.00, adding row 0 gives 52.50, unticking row 1 leaves 10.50,
        // and select-all ticks both again for 52.50.
        tick(list, 1);
        assertEquals("42.00", total(activity));
        tick(list, 0);
        assertEquals("52.50", total(activity));
        tick(list, 1);
        assertEquals("10.50", total(activity));
        click(activity, R.id.image_all_select);
        assertEquals("52.50", total(activity));

        click(activity, R.id.btn_operation_way);
        // olIds joins the chosen ids with commas in row order, 6 then 2.
        assertEquals("6,2", waitForStarted(InvoiceInformationActivity.class).getStringExtra("olIds"));

        // The header's right text opens the application history.
        click(activity, R.id.tv_right_txt);
        waitForStarted(ApplicationHistoryActivity.class);
    }

    @Test
    public void aReloadDropsTheChoiceAndAnEmptyListStaysUsable() {
        ActivityController<DrawABillActivity> controller = open(PHONE_WITH_PILES);
        DrawABillActivity activity = controller.get();
        RecyclerView list = list(activity);
        loaded("/Charge/orderList/list", 2);
        // Without order 6, only order 2 is listed.
        assertEquals(1, count(list));
        tick(list, 0);
        assertEquals("42.00", total(activity));
        // back from another screen, where order 6 was finished: page 1 is loaded again, nothing is chosen
        addFinishedOrder("1", "6", "10.50");
        controller.pause().resume();
        waitFor("the reload", () -> count(list) == 2);
        click(activity, R.id.btn_operation_way);
        waitForToast("请选择要开的发票");

        // orders 2 and 6 invoiced elsewhere: nothing left to invoice
        backend.find("invoices", "inId", "1").put("olIds", "1,2,6");
        controller.pause().resume();
        View empty = activity.findViewById(R.id.layout_zanwushuju);
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无可申请发票", text(empty, R.id.tv_zanwushuju));
        // Select-all on an empty list ticks nothing, so the total stays 0.00 and sure still
        // refuses.
        click(activity, R.id.image_all_select);
        assertEquals("0.00", total(activity));
        click(activity, R.id.btn_operation_way);
        waitForToast("请选择要开的发票");
    }

    private static String total(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.tv_total_money);
    }
}
