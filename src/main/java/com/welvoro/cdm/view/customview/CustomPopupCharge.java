/*
 * Centred popup that animates a charging bar. A background thread steps a progress value every 50
 * ms and posts each value to the main thread. There, updatePercent sets the bar's width to that
 * share of the background's width less 40 px. The thread is started in onCreate and stopped and
 * cleared in onDismiss. onShow starts it again when the field is null.
 */
package com.welvoro.cdm.view.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvoro.cdm.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * 充电动画dialog
 */

public class CustomPopupCharge extends CenterPopupView {

    private ImageView iv_charge;
    private ConstraintLayout iv_back_charge;
    private RoundCornerImageView mProgressIv;

    private ProgressThread mProgressThread;
    /**
     * Bound to the main looper, so the layout changes in updatePercent run on the UI thread and
     * not on the animation thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    public CustomPopupCharge(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_custom_pop_center_charge;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        iv_charge = findViewById(R.id.iv_charge);
        iv_back_charge = findViewById(R.id.iv_back_charge);
        // This is the same view as iv_charge, held as a RoundCornerImageView so its corner radius
        // can be set.
        mProgressIv = findViewById(R.id.iv_charge);
        mProgressIv.setRadiusDp(5);

        // Stops any earlier thread and waits up to 400 ms for it to end before a fresh one is
        // started.
        if (mProgressThread != null) {
            mProgressThread.interrupt();
            try {
                mProgressThread.join(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mProgressThread = null;
        }
        mProgressThread = new ProgressThread();
        mProgressThread.start();
    }

    // The animation thread stops when the popup is dismissed and starts again if it is shown again.
    @Override
    protected void onShow() {
        super.onShow();
        if (mProgressThread == null) {
            mProgressThread = new ProgressThread();
            mProgressThread.start();
        }
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // The interrupt wakes the thread from its sleep so it returns; clearing the field lets
        // onShow start a new thread.
        mProgressThread.interrupt();
        mProgressThread = null;
    }

    int mPercent = 0;

    public void updatePercent(int percent) {
        mPercent = percent;
        // Example: a background 440 px wide gives a maximum of 400; percent 25 gives 400 -
        // (int)(0.75 * 400) = 400 - 300 = 100 px.
        final int maxBackgrundWidth = iv_back_charge.getWidth() - 40;
        ConstraintLayout.LayoutParams rl = (ConstraintLayout.LayoutParams) mProgressIv.getLayoutParams();
        rl.width = maxBackgrundWidth - (int) ((1 - (float) mPercent / 100) * maxBackgrundWidth);

        mProgressIv.setLayoutParams(rl);
        mProgressIv.postInvalidate();
    }


    private class ProgressThread extends Thread {
        private int progress = 0;


        @Override
        public void run() {
            super.run();
            // Values posted cycle 1, 2, ..., 100, then 0: the step to 101 is reset to 0 below, and
            // the next pass starts again at 1.
            while (!isInterrupted()) {
                progress++;
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Sleep clears the interrupted flag when it throws, so the loop test would not
                    // see the interrupt; returning here is what ends the thread.
                    return;
                }

                if (progress > 100) {
                    progress = 0;
                }

                // Copied to a final local so each posted Runnable keeps the value of its own step.
                final int p = progress;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePercent(p);
                    }
                });
            }
        }
    }
}
