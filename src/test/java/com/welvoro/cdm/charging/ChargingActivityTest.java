/*
 * Drives the charging screen against the test backend's order 4. open logs in the user with piles,
 * backdates the order's start time, and launches the screen with that pile and order as extras.
 * The shown energy and cost follow from how long ago the order started, so moving the start
 * further back checks that a refresh picks up new figures. The tests also check that pausing stops
 * polling, and cover both ways the screen hands over to the order detail: a manual stop and a
 * balance that runs out.
 */
package com.welvoro.cdm.charging;

import static com.welvoro.cdm.charging.OrderDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.Charge.ChargingActivity;
import com.welvoro.cdm.Home.Charge.OrderDetailActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The running order on the seeded user's charging pile 7 (11 kW, 0.62 + 0.00 yuan/kWh): order 4. */
public class ChargingActivityTest extends AppTest {

    /**
     * The backend's own order record, set by open; putting into it changes what the next poll
     * returns, as the refresh check relies on.
     */
    private JSONObject order;

    private ActivityController<ChargingActivity> open(long minutesAgo) {
        loginAs(PHONE_WITH_PILES);
        order = backend.find("orders", "olId", "4");
        startedMinutesAgo(minutesAgo);
        return Robolectric.buildActivity(ChargingActivity.class, new Intent(app, ChargingActivity.class)
                .putExtra("epNumber", "3101040030002").putExtra("epId", "7").putExtra("olId", "4")).setup();
    }

    private void startedMinutesAgo(long minutes) {
        // Stored as a string of epoch milliseconds; for 60 minutes that is the current time minus
        // 3,600,000.
        order.put("startMillis", String.valueOf(System.currentTimeMillis() - minutes * 60_000));
    }

    private long polls() {
        // Counts logged requests to the order polling endpoint; the pause check compares two
        // counts.
        return backend.requests().stream().filter(l -> l.startsWith("POST /Charge/orderList/show")).count();
    }

    @Test
    public void showsTheRunningOrderRefreshedWhileShown() {
        ActivityController<ChargingActivity> controller = open(60);
        ChargingActivity activity = controller.get();
        // an hour at 11 kW and 0.62 yuan/kWh (the seconds the test takes may add a little)
        waitFor("the order", () -> text(activity, R.id.tv_electricquantity).startsWith("11.0"));
        assertTrue(text(activity, R.id.tv_olMoney).startsWith("6.8"));
        assertTrue(text(activity, R.id.tv_eqtime).startsWith("01:00:"));
        assertEquals("充电中", text(activity, R.id.tv_status));
        assertEquals("阳光花园B区05号车位", text(activity, R.id.tv_name));

        startedMinutesAgo(120);
        // Moves looper time forward so the screen's scheduled refresh can fire and fetch the
        // backdated order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor("the refresh", () -> text(activity, R.id.tv_electricquantity).startsWith("22.0"));

        // After pause, twelve seconds of looper time must add no poll, which ties the refreshing
        // to the screen being shown.
        controller.pause();
        long polls = polls();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(polls, polls());
    }

    @Test
    public void stopSettlesTheOrderAndOpensItsDetail() {
        ChargingActivity activity = open(60).get();
        waitFor("the order", () -> text(activity, R.id.tv_electricquantity).startsWith("11.0"));
        click(activity, R.id.btn_stop);
        assertEquals("4", waitForStarted(OrderDetailActivity.class).getStringExtra("olId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChargeThatEndsWhenTheBalanceIsUsedUpOpensItsDetail() {
        // Lowering the balance before the screen opens makes the first poll already find a settled
        // order.
        backend.userByPhone(PHONE_WITH_PILES).put("balance", "3.10");
        ChargingActivity activity = open(60).get();
        // 3.10 yuan pay for 5 kWh at 0.62: the backend settles the order before the first refresh
        assertEquals("4", waitForStarted(OrderDetailActivity.class).getStringExtra("olId"));
        assertTrue(activity.isFinishing());
    }
}
