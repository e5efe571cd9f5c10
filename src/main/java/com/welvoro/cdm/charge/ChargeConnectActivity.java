/*
 * Runs the charging-connection screen: tapping the start text opens a charge popup, and while the
 * screen is in the foreground a repeating timer replays a short fill animation on the round
 * progress ring. The timer is started in onResume and stopped in onPause and onDestroy. Each tick
 * starts a worker thread that posts step values to a Handler. Only that Handler updates the ring.
 */
package com.welvoro.cdm.charge;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.view.TextRoundProgress;
import com.welvoro.cdm.view.customview.CustomPopupCharge;
import com.welvoro.cdm.view.utils.MyTimerNew;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

public class ChargeConnectActivity extends BaseActivity {
    private TextRoundProgress srp_stroke_ing;
    private static final int MSG_REFRESH_PROGRESS = 1001;
    private int progress;
    /**
     * Timer period in milliseconds: 8 * 1000 = 8000, so the ring animation replays every eight
     * seconds while the screen is resumed.
     */
    private static final int TIME_REFRESH = 8 * 1000;
    private TextView tv_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_connect);
        initUI();
        initListener();
    }

    @Override
    protected void initUI() {
        srp_stroke_ing = findViewById(R.id.srp_stroke_ing);
        srp_stroke_ing.setTextShow(true);
        tv_start = findViewById(R.id.tv_start);
    }

    private void initListener() {
        tv_start.setOnClickListener(v -> {
            BasePopupView chargePopup = new XPopup.Builder(this).asCustom(new CustomPopupCharge(this));
            chargePopup.show();
        });
    }

    // 计时任务
    private MyTimerNew timer = new MyTimerNew(ChargeConnectActivity.this) {
        @Override
        public void timerCallBack() {
            queryUserCurrentOrder();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The timer is restarted on every resume because onPause stops it, so ticks only happen
        // while the screen is in the foreground.
        timer.startLoopTimer(TIME_REFRESH);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.stopTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 关闭定时器线程
        timer.stopTimer();
    }
    /**
     * 更新进度条
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that constructs the
            // activity's fields, so this runs there and can touch the view. progress keeps the
            // ring value from just before each update.
            switch (msg.what) {
                case MSG_REFRESH_PROGRESS:
                    progress = srp_stroke_ing.getProgress();
                    srp_stroke_ing.setProgress(msg.arg1);
                    break;
            }
        }
    };
    /**
     * Posts the values 0 through progress inclusive about 2 ms apart, off the UI thread. For
     * example, refresh(10) sends 11 messages that step the ring from 0 up to 10.
     */
    private void refresh(final int progress) {
        new Thread(new Runnable() {
            Message msg = null;
            @Override
            public void run() {
                for (int i = 0; i <= progress; i++) {
                    msg = new Message();
                    msg.what = MSG_REFRESH_PROGRESS;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }).start();
    }

    private void queryUserCurrentOrder() {
        refresh(10);
    }
}
