/*
 * Exercises the screen that confirms a charge on pile 6 before starting it. open logs in, launches
 * the screen with the pile number and empty energy and money extras, and waits until the pile name
 * and the balance have both loaded, so every test starts from a filled screen. One test starts a
 * charge and checks the order and pile state written to the backend. Another flips the pile's
 * state to force each refusal, and the last follows the links to fee descriptions, more modes and
 * recharge.
 */
package com.welvoro.cdm.charging;

import static com.welvoro.cdm.charging.OrderDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.Charge.ChargingActivity;
import com.welvoro.cdm.Home.Charge.ConnectedActivity;
import com.welvoro.cdm.Home.Charge.CostDescriptionActivity;
import com.welvoro.cdm.Home.ChargingModeSelectionActivity;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Opened from My piles' "启动充电" on the seeded user's idle pile 6 (7 kW, 0.62 + 0.00 yuan/kWh). */
public class ConnectedActivityTest extends AppTest {

    private ConnectedActivity open(String phone) {
        loginAs(phone);
        ConnectedActivity activity = Robolectric.buildActivity(ConnectedActivity.class, new Intent(app, ConnectedActivity.class)
                .putExtra("electricquantity", "").putExtra("olMoney", "").putExtra("epNumber", "3101040030001")).setup().get();
        // Waits for both fields because the tests read both right away, and either may fill first.
        waitFor("the pile and the balance", () -> !text(activity, R.id.tv_electric_pile_name).isEmpty()
                && !text(activity, R.id.tv_money).isEmpty());
        return activity;
    }

    @Test
    public void showsThePileAndBalanceAndStartsCharging() {
        ConnectedActivity activity = open(PHONE_WITH_PILES);
        assertEquals("阳光花园A区12号车位", text(activity, R.id.tv_electric_pile_name));
        assertEquals("3101040030001", text(activity, R.id.tv_id_number));
        assertEquals("7", text(activity, R.id.tv_powers));
        assertEquals("0.62", text(activity, R.id.tv_dianfie_number));
        assertEquals("0.00", text(activity, R.id.tv_fuwufei_number));
        assertEquals("128.50", text(activity, R.id.tv_money));

        click(activity, R.id.btn_sure);
        Intent charging = waitForStarted(ChargingActivity.class);
        assertEquals("3101040030001", charging.getStringExtra("epNumber"));
        assertEquals("6", charging.getStringExtra("epId"));
        JSONObject order = backend.find("orders", "olId", charging.getStringExtra("olId"));
        // The new order's chargestate and chargetype and the pile's state are backend codes
        // compared as strings; the pile moves to state 2, the code the refusal test uses for a
        // busy pile.
        assertEquals("2", order.getString("chargestate"));
        assertEquals("1", order.getString("chargetype"));
        assertEquals(backend.userByPhone(PHONE_WITH_PILES).getString("userId"), order.getString("userId"));
        assertEquals("2", backend.find("piles", "epId", "6").getString("state"));
        waitForToast("启动成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startIsRefusedForABusyOfflineOrFaultyPileAndAnEmptyBalance() {
        ConnectedActivity activity = open(PHONE_NO_PILES);
        JSONObject pile = backend.find("piles", "epId", "6");
        // Each pair is a pile state to set and the toast it must produce; the last case leaves the
        // pile idle, so the refusal comes from the balance of the user without piles.
        String[][] cases = {{"2", "电桩正在充电中"}, {"3", "设备离线"}, {"4", "设备故障"}, {"1", "余额不足，请先充值"}};
        for (String[] c : cases) {
            pile.put("state", c[0]);
            click(activity, R.id.btn_sure);
            waitForToast(c[1]);
            // Waiting for the button to be clickable again keeps each case's click from landing
            // while the previous request is still open.
            waitFor("the button back", () -> activity.findViewById(R.id.btn_sure).isClickable());
        }
        // Checked after all four cases, so an order created by any refused start would change the
        // count.
        assertEquals(5, backend.list("orders").size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void opensTheFeeDescriptionsMoreModesAndRecharge() {
        ConnectedActivity activity = open(PHONE_WITH_PILES);
        click(activity, R.id.linear_dianfei);
        Intent fee = waitForStarted(CostDescriptionActivity.class);
        assertEquals("6", fee.getStringExtra("epId"));
        // Type A asks for the electricity rate description and type B, below, for the service rate
        // one.
        assertEquals("A", fee.getStringExtra("emType"));
        click(activity, R.id.tv_fuwufei);
        assertEquals("B", waitForStarted(CostDescriptionActivity.class).getStringExtra("emType"));
        click(activity, R.id.tv_more_charge_mode);
        assertEquals("3101040030001", waitForStarted(ChargingModeSelectionActivity.class).getStringExtra("epNumber"));
        click(activity, R.id.tv_recharge_immediately);
        waitForStarted(RechargeActivity.class);
    }
}
