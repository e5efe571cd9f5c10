package com.welvoro.cdm.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.Pay.RechargeSuccessActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Only a test may stand for a completed payment. */
public class PaymentResultTest extends AppTest {

    @Test
    public void theSuccessPageShowsTheSavedAmountAndBackClosesItAndTheRechargeScreen() {
        loginAs(PHONE_NO_PILES);
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        LocalSaveUtils.saveUserPayMoney(app, "50");
        RechargeSuccessActivity success = Robolectric.buildActivity(RechargeSuccessActivity.class).setup().get();
        assertEquals("50", ((TextView) success.findViewById(R.id.tv_money)).getText().toString());
        click(success, R.id.tv_back);
        assertTrue(recharge.isFinishing());
        assertTrue(success.isFinishing());
    }
}
