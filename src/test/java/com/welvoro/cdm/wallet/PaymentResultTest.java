/*
 * Tests how WXPayEntryActivity handles the answer WeChat delivers through onResp, depending on
 * what began the payment: a recharge on RechargeActivity or a shop order on
 * ProductOrderDetailActivity. rechargeByWeChat sets up a pending WeChat recharge. answer opens the
 * entry screen and hands it a PayResp with an errCode (0 paid, -1 failed, -2 cancelled, as the
 * toasts show). The tests check which screens finish and which one is started next.
 */
package com.welvoro.cdm.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.Pay.RechargeSuccessActivity;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderDetailActivity;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderMainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Only a test may stand for a completed payment: it hands WeChat's answer to WXPayEntryActivity. */
public class PaymentResultTest extends AppTest {

    /** A WeChat recharge begun on the recharge screen (left unpaid by WeChat). */
    private RechargeActivity rechargeByWeChat(String phone) {
        loginAs(phone);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Six amounts in the adapter means the amount list has loaded and one amount is selected
        // by default.
        waitFor("amounts", () -> ((RecyclerView) recharge.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 6);
        click(recharge, R.id.relative_weixin);
        click(recharge, R.id.btn_recharge);
        // One request to record the payment shows the recharge was begun.
        loaded(Constant.ADD_PAY_RECORD_ENTITY, 1);
        return recharge;
    }

    /** WeChat opening its result screen with an answer. */
    private static WXPayEntryActivity answer(int errCode) {
        // onResp is called right after setup, as WeChat would call it on the opened screen.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void aPaidRechargeClosesRechargeAndTheSuccessPageShowsTheAmountUntilBack() {
        RechargeActivity recharge = rechargeByWeChat(PHONE_NO_PILES);
        WXPayEntryActivity entry = answer(0);
        // A paid answer finishes both the recharge screen and the entry screen.
        assertTrue(recharge.isFinishing());
        assertTrue(entry.isFinishing());
        Intent started = waitForStarted(RechargeSuccessActivity.class);
        RechargeSuccessActivity success = Robolectric.buildActivity(RechargeSuccessActivity.class, started).setup().get();
        // The success page shows "20", the default amount, taken from the started intent.
        assertEquals("20", ((TextView) success.findViewById(R.id.tv_money)).getText().toString());
        click(success, R.id.tv_back);
        assertTrue(success.isFinishing());
    }

    @Test
    public void aFailedOrCancelledPaymentShowsItsToastAndLeavesRechargeOpen() {
        RechargeActivity recharge = rechargeByWeChat(PHONE_NO_PILES);
        // The entry screen finishes whatever the answer; only the toast tells failed from
        // cancelled.
        assertTrue(answer(-1).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(answer(-2).isFinishing());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertFalse(recharge.isFinishing());
        // Nothing is started after a failed or cancelled answer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPaidShopOrderOpensTheShopOrdersOnceAndALaterRechargeStillEndsOnItsSuccessPage() {
        loginAs(PHONE_WITH_PILES);
        // Order code 6 with status 1 opens an order that can still be paid.
        ProductOrderDetailActivity order = Robolectric.buildActivity(ProductOrderDetailActivity.class,
                new Intent(app, ProductOrderDetailActivity.class).putExtra("flag_order_code", 6).putExtra("flag_order_status", 1))
                .setup().get();
        click(order, R.id.rb_wechat);
        click(order, R.id.tv_submit);
        loaded("payOrder", 1);
        // A cancelled answer leaves the order screen open and starts nothing.
        answer(-2);
        assertFalse(order.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        answer(0);
        assertTrue(order.isFinishing());
        waitForStarted(ProductOrderMainActivity.class);
        // The shop orders screen is started exactly once; nothing follows it.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A recharge begun after an order payment still ends on the recharge success page when
        // paid.
        rechargeByWeChat(PHONE_WITH_PILES);
        answer(0);
        waitForStarted(RechargeSuccessActivity.class);
    }
}
