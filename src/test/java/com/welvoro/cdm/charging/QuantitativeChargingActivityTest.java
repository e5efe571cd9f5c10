/*
 * Reaches the charge-by-quantity screen the way a user does. From the mode selection screen for
 * pile 3101040030001 it clicks the quantitative option until the started intent carries the pile
 * id 6, then builds the screen from that intent. The tests check the live cost estimate and the
 * order created with charge type 3 and the requested quantity. They also cover a failed pile
 * lookup and the links to fee descriptions and recharge.
 */
package com.welvoro.cdm.charging;

import static com.welvoro.cdm.charging.OrderDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.Charge.ChargingActivity;
import com.welvoro.cdm.Home.Charge.CostDescriptionActivity;
import com.welvoro.cdm.Home.Charge.QuantitativeChargingActivity;
import com.welvoro.cdm.Home.ChargingModeSelectionActivity;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Charging by quantity on the seeded user's pile 6 (0.62 + 0.00 yuan/kWh), reached through the charge modes. */
public class QuantitativeChargingActivityTest extends AppTest {

    private QuantitativeChargingActivity open() {
        loginAs(PHONE_WITH_PILES);
        ChargingModeSelectionActivity modes = Robolectric.buildActivity(ChargingModeSelectionActivity.class,
                new Intent(app, ChargingModeSelectionActivity.class).putExtra("epNumber", "3101040030001")).setup().get();
        // A one-element array lets the lambda pass the intent it last captured back out, since a
        // lambda cannot assign a local variable.
        Intent[] quantitative = new Intent[1];
        // Each poll clicks again and takes the newest started intent, because a click made before
        // the pile's id has loaded starts the screen with a different epId.
        waitFor("the pile's id", () -> {
            click(modes, R.id.tv_quantitative);
            quantitative[0] = waitForStarted(QuantitativeChargingActivity.class);
            return "6".equals(quantitative[0].getStringExtra("epId"));
        });
        assertEquals("3101040030001", quantitative[0].getStringExtra("epNumber"));
        QuantitativeChargingActivity activity = Robolectric.buildActivity(QuantitativeChargingActivity.class, quantitative[0])
                .setup().get();
        waitFor("the pile", () -> !text(activity, R.id.tv_electric_pile_name).isEmpty());
        return activity;
    }

    @Test
    public void estimatesTheCostAndStartsChargingByQuantity() {
        QuantitativeChargingActivity activity = open();
        assertEquals("7kw", text(activity, R.id.tv_powers));
        click(activity, R.id.tv_sure);
        waitForToast("请输入需要充电电量");

        EditText quantity = activity.findViewById(R.id.edit_electric_quantity);
        quantity.setText("10");
        // 10 kWh at 0.62 plus 0.00 yuan per kWh gives 6.20, shown with two decimals.
        waitFor("the estimate", () -> text(activity, R.id.tv_money).equals("6.20"));
        quantity.setText("");
        // An empty field shows a plain 0, not 0.00, and the check does not wait, so the value must
        // already be set when setText returns.
        assertEquals("0", text(activity, R.id.tv_money));
        quantity.setText("5");
        // 5 kWh at 0.62 gives 3.10.
        waitFor("the estimate", () -> text(activity, R.id.tv_money).equals("3.10"));

        click(activity, R.id.tv_sure);
        Intent charging = waitForStarted(ChargingActivity.class);
        assertEquals("6", charging.getStringExtra("epId"));
        JSONObject order = backend.find("orders", "olId", charging.getStringExtra("olId"));
        assertEquals("3", order.getString("chargetype"));
        assertEquals("5", order.getString("quantity"));
        assertOverTls("/Charge/orderList/add");
        assertEquals("2", backend.find("piles", "epId", "6").getString("state"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPileLookupClosesTheProgressAndSaysSo() {
        loginAs(PHONE_WITH_PILES);
        // Every pile lookup now gets an empty 503 reply, which sends the screen down its failure
        // branch.
        backend.override("/userPrivate/show", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        Robolectric.buildActivity(QuantitativeChargingActivity.class, new Intent(app, QuantitativeChargingActivity.class)
                .putExtra("epNumber", "3101040030001").putExtra("epId", "6")).setup();
        loaded("/userPrivate/show", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("获取电桩信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensTheFeeDescriptionsAndRecharge() {
        QuantitativeChargingActivity activity = open();
        click(activity, R.id.tv_dianfei);
        Intent fee = waitForStarted(CostDescriptionActivity.class);
        assertEquals("6", fee.getStringExtra("epId"));
        assertEquals("A", fee.getStringExtra("emType"));
        click(activity, R.id.tv_fuwufei);
        assertEquals("B", waitForStarted(CostDescriptionActivity.class).getStringExtra("emType"));
        click(activity, R.id.to_chong_zhi);
        waitForStarted(RechargeActivity.class);
    }
}
