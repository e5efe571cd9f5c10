/*
 * Shows the amount that RechargeActivity saved through LocalSaveUtils before starting payment. Its
 * back button closes both the registered RechargeActivity and this page, returning to the screen
 * below them.
 */
package com.welvoro.cdm.Pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.AppManager;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;

/**
 * 账户充值成功页
 */
public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharg_success);
        initUI();
    }

    @Override
    protected void initUI() {
        tvMoney = findViewById(R.id.tv_money);
        findViewById(R.id.tv_back).setOnClickListener(this);
        // Reads the value saved when the pay request succeeded, which is the last amount sent to
        // the server.
        tvMoney.setText(LocalSaveUtils.getUserPayMoney(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:                  //返回
                // RechargeActivity is still open beneath this page, so it is finished through
                // AppManager before this page closes.
                AppManager.getAppManager().finishActivity(RechargeActivity.class);
                finish();
                break;
        }
    }
}
