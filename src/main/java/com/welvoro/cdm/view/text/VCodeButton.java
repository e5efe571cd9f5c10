/*
 * Turns the view into a 60-second countdown when startTimeCount is called. It disables itself,
 * shows the seconds left on each tick, then restores the earlier text and re-enables. The running
 * timer is cancelled on restart and when the view leaves the window.
 */
package com.welvoro.cdm.view.text;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 获取验证码按钮，发送成功后倒计时 60 秒
 */
public class VCodeButton extends AppCompatTextView {

    private static final int SECONDS = 60;
    private CountDownTimer timer;

    public VCodeButton(Context context) {
        super(context);
    }

    public VCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTimeCount() {
        if (timer != null) {
            // Cancelling first keeps a second timer from writing over the first.
            timer.cancel();
        }
        final CharSequence original = getText();
        setEnabled(false);
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59800 ms shows 60 and 1200 ms shows 2.
                setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                setText(original);
                setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // Stops ticks from updating a view that is no longer attached.
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
