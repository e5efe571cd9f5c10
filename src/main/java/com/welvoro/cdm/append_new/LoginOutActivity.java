/*
 * Shows the saved account name and logs out on the button. A click resets UserChecker, clears the
 * saved login data and the password through LocalSaveUtils, then opens LoginJetActivity in a fresh
 * task and finishes this page.
 */
package com.welvoro.cdm.append_new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.login.LoginJetActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.UserChecker;

/**
 * 当前账号：显示登录的账号，退出登录后回到登录页
 */
public class LoginOutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_out);
        // Must follow setContentView, because initUI looks up views in the inflated layout.
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("当前账号");
        ((TextView) findViewById(R.id.tv_account)).setText(LocalSaveUtils.getAccount(this));
        findViewById(R.id.btn_login_out).setOnClickListener(v -> {
            UserChecker.INSTANCE.reset(this);
            LocalSaveUtils.clear(this);
            LocalSaveUtils.clearpassword(this);
            Intent intent = new Intent(this, LoginJetActivity.class);
            // CLEAR_TASK takes effect only together with NEW_TASK; the pair empties the current
            // task, so Back from the login page cannot reach earlier screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
