/*
 * Polls through a main-thread Handler tied to one Fragment. Ticks stop for good once the fragment
 * is no longer added, until startLoopTimer is called again.
 */
package com.welvoro.cdm.view.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * 页面轮询定时器：startLoopTimer 后每隔 period 毫秒在主线程调用一次 timerCallBack（页面仍在时），直到 stopTimer。
 */
public abstract class MyTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Fragment fragment;
    private int period;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (fragment.isAdded()) {
                // Reposting before the callback lets a stopTimer call inside timerCallBack cancel
                // the next tick.
                handler.postDelayed(this, period);
                timerCallBack();
            }
        }
    };

    public MyTimer(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void timerCallBack();

    public void startLoopTimer(int period) {
        // Stopping first keeps repeated starts from stacking loops.
        stopTimer();
        this.period = period;
        handler.postDelayed(tick, period);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}
