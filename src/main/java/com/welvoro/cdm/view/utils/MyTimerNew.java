/*
 * Like MyTimer, but not tied to a page. Nothing ends the loop except stopTimer, so hosts must call
 * it.
 */
package com.welvoro.cdm.view.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 页面定时器：startLoopTimer 后立即并每隔 period 毫秒在主线程调用一次 timerCallBack，直到 stopTimer。
 */
public abstract class MyTimerNew {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int period;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, period);
            timerCallBack();
        }
    };

    public MyTimerNew(Context context) {
    }

    public abstract void timerCallBack();

    public void startLoopTimer(int period) {
        stopTimer();
        this.period = period;
        // Posted immediately, so the first callback comes without waiting a period.
        handler.post(tick);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}
