/*
 * Opens the detail of finished order 1 with the extras the orders tab passes and waits for the
 * status to load. It then checks each field's formatting, such as the prefixes on the id, power
 * and model, and that the hotline hint opens the web page of type H. The static text helper is
 * also used by the other charging tests.
 */
package com.welvoro.cdm.charging;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.Charge.OrderDetailActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A finished charging order, opened as the orders tab opens it. */
public class OrderDetailActivityTest extends AppTest {

    @Test
    public void showsTheSettledOrderAndOpensTheHotlinePage() {
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(app, OrderDetailActivity.class).putExtra("epNumber", "/images/pile_ac.png").putExtra("olId", "1"))
                .setup().get();
        TextView status = activity.findViewById(R.id.tv_status);
        waitFor("the order", () -> status.getText().length() > 0);
        assertEquals("已完成", status.getText().toString());
        assertEquals("阳光花园A区12号车位", text(activity, R.id.tv_name));
        assertEquals("ID： 3101040030001", text(activity, R.id.tv_id));
        assertEquals("21.35", text(activity, R.id.tv_electricquantity));
        assertEquals("13.24", text(activity, R.id.tv_olMoney));
        assertEquals("2024-09-08 19:30:00 - 2024-09-08 22:33:00", text(activity, R.id.tv_eqtime));
        assertEquals("上海市上海市徐汇区", text(activity, R.id.tv_address));
        assertEquals("功率：7kw", text(activity, R.id.tv_power));
        assertEquals("型号：AC-7K-H", text(activity, R.id.tv_model));

        click(activity, R.id.tv_hint);
        assertEquals("H", waitForStarted(WebDetailActivity.class).getStringExtra("type"));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
