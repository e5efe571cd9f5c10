package com.welvoro.cdm.charging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.R;
import com.welvoro.cdm.charge.ChargeConnectActivity;
import com.welvoro.cdm.view.TextRoundProgress;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The connection animation: the ring fills while shown; start opens the charging popup with its moving bar. */
public class ChargeConnectActivityTest extends AppTest {

    @Test
    public void theRingFillsAndStartShowsTheMovingBar() throws Exception {
        ChargeConnectActivity activity = Robolectric.buildActivity(ChargeConnectActivity.class).setup().get();
        TextRoundProgress ring = activity.findViewById(R.id.srp_stroke_ing);
        waitFor("the ring", () -> ring.getProgress() == 10);
        click(activity, R.id.tv_start);
        View bar = activity.findViewById(R.id.iv_charge);
        int width = bar.getLayoutParams().width;
        waitFor("the bar to move", () -> bar.getLayoutParams().width != width);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // back dismisses the popup; its bar stops moving
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(activity.findViewById(R.id.iv_charge));
        int stopped = settledWidth(bar);
        assertEquals(stopped, settledWidth(bar));
    }

    /** The bar's width after 300 ms of the animation's updates have been handled. */
    private static int settledWidth(View bar) throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return bar.getLayoutParams().width;
    }
}
