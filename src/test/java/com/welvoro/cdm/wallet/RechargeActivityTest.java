/*
 * Tests RechargeActivity: the amount list and its single selection, the pay-type toggle, and the
 * pending payment record written before a payment is handed to WeChat or Alipay. It also covers
 * Alipay answering unpaid without its app, failing backend requests, and an expired login. open
 * logs in and waits for the six amounts. pending reads the backend's unpaid record, and icon reads
 * which drawable resource an ImageView was built from.
 */
package com.welvoro.cdm.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.Pay.RechargeAdapter;
import com.welvoro.cdm.Pay.RechargeSuccessActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

public class RechargeActivityTest extends AppTest {

    /** Opened as the wallet and the charging screens open it: no extras. */
    private RechargeActivity open(String phone) {
        loginAs(phone);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Six amounts loaded also means the default selection is in place.
        waitFor("amounts", () -> adapter(activity).getData().size() == 6);
        return activity;
    }

    private static RechargeAdapter adapter(RechargeActivity activity) {
        return (RechargeAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static int icon(RechargeActivity activity, int id) {
        // The Robolectric shadow gives the resource id the drawable was created from, so selection
        // is compared by resource and not by pixels.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The pending payment record (a recharge begun). */
    private JSONObject pending() {
        // The first payment record whose state is "0", or null when there is none.
        return backend.find("payRecords", "state", "0");
    }

    @Test
    public void anotherAmountAndWeChatRecordAPendingRechargeThatWeChatLeavesUnpaid() {
        RechargeActivity activity = open(PHONE_NO_PILES);
        assertTrue(adapter(activity).getData().get(0).getFlage());
        TextView third = ((RecyclerView) activity.findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_money);
        assertEquals("￥100", third.getText().toString());
        // Tapping the third amount moves the flag off the first, so only one amount is selected at
        // a time.
        third.performClick();
        assertFalse(adapter(activity).getData().get(0).getFlage());
        assertTrue(adapter(activity).getData().get(2).getFlage());

        click(activity, R.id.relative_weixin);
        // Choosing WeChat swaps the two icons between the selected and unselected drawables.
        assertEquals(R.drawable.ic_xuanzhong, icon(activity, R.id.iv_wechat));
        assertEquals(R.drawable.ic_weixuanzhong, icon(activity, R.id.iv_alipay));
        click(activity, R.id.btn_recharge);
        waitFor("pending recharge", () -> pending() != null);
        JSONObject rec = pending();
        // The record holds the amount with two decimals, payType B for WeChat, and the logged-in
        // user's id.
        assertEquals("100.00|B|2", rec.getString("prMoney") + "|" + rec.getString("payType") + "|" + rec.getString("userId"));
        // The amount is also saved locally without decimals ("100"), for the success page to show.
        waitFor("the amount kept for the success page", () -> "100".equals(LocalSaveUtils.getUserPayMoney(app)));
        // WeChat is not installed: sendReq goes nowhere, no result comes and the screen stays
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The balance is untouched, since only a paid answer could change it.
        assertEquals("0.00", backend.userByPhone(PHONE_NO_PILES).getString("balance"));

        click(activity, R.id.recharge_agreement);
        // The agreement opens the web page with type "C".
        assertEquals("C", waitForStarted(WebDetailActivity.class).getStringExtra("type"));
    }

    @Test
    public void alipayWithoutItsAppAnswersUnpaidAndThePaymentFailedAlertShows() {
        // No pay type is clicked, so the default applies; the record below shows it is Alipay
        // (payType A) at the default 20.00.
        RechargeActivity activity = open(PHONE_WITH_PILES);
        // a device has been up for a while: Alipay refuses any pay within 3 s of the clock's start as a repeat
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        click(activity, R.id.btn_recharge);
        waitFor("pending recharge", () -> pending() != null);
        assertEquals("20.00|A", pending().getString("prMoney") + "|" + pending().getString("payType"));

        // the SDK answers from its thread after its own timeouts (seconds); its loading dialog shows meanwhile
        for (int i = 0; i < 6 && !paymentFailedShown(); i++) {
            try {
                waitFor("Alipay's answer", this::paymentFailedShown);
            } catch (AssertionError e) {
                if (i == 5) {
                    throw e;
                }
            }
        }
        Intent next;
        // Every started activity is drained; none of them may be the success page.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            assertFalse(next.getComponent().getClassName().equals(RechargeSuccessActivity.class.getName()));
        }
        // The balance stays at the seeded value because Alipay answered unpaid.
        assertEquals("128.50", backend.userByPhone(PHONE_WITH_PILES).getString("balance"));
    }

    /**
     * True only while the latest AlertDialog is showing with the message 支付失败.
     */
    private boolean paymentFailedShown() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert != null && alert.isShowing() && "支付失败".equals(String.valueOf(shadowOf(alert).getMessage()));
    }

    @Test
    public void aFailedWeChatOrderOrAmountListEndsInAToastNotASpinnerOrACrash() {
        // The override is set before opening, so the very first attempt to record a payment fails.
        backend.override("/payRecord/add", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        RechargeActivity activity = open(PHONE_NO_PILES);
        click(activity, R.id.relative_weixin);
        click(activity, R.id.btn_recharge);
        loaded("/payRecord/add", 1);
        // The failed request closes the loading dialog, and a toast shows instead.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        backend.override("/recharge/list", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        RechargeActivity unloaded = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The count is 2 because the first screen also asked for the amount list once.
        loaded("/recharge/list", 2);
        click(unloaded, R.id.btn_recharge);
        // With no amounts loaded, nothing is selected, so the button only toasts.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // The payment-record request count stays at the one from the first screen, so no recharge
        // was begun.
        assertEquals(1, backend.requests().stream().filter(l -> l.contains("/payRecord/add")).count());
    }

    @Test
    public void anExpiredLoginIsSentToLoginOnceWithoutARecharge() {
        RechargeActivity activity = open(PHONE_NO_PILES);
        // Changing the token on the backend makes the token the app holds stale.
        backend.userByPhone(PHONE_NO_PILES).put("token", "replaced");
        click(activity, R.id.btn_recharge);
        Intent login = waitForStarted(LoginActivity.class);
        // The flags must be exactly NEW_TASK and CLEAR_TASK, so the login opens on a task with
        // nothing left under it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // Only one login screen is started, and only one toast is shown.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        // The locally stored token is emptied.
        assertEquals("", LocalSaveUtils.getKey2Value(app, "token"));
        assertTrue(activity.isFinishing());
        // No pending record was written for the refused request.
        assertNull(pending());
    }
}
