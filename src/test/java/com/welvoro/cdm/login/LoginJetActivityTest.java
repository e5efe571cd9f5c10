/*
 * Runs the data-binding login screen through the same SMS flow. A short phone is refused without a
 * request, a code is requested, and login becomes enabled once phone and code are typed, but it
 * still needs the agreement tick.
 */
package com.welvoro.cdm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The data-binding login screen, which Settings' log-out opens. */
public class LoginJetActivityTest extends AppTest {

    private LoginJetActivity open() {
        LoginJetActivity activity = Robolectric.buildActivity(LoginJetActivity.class).setup().get();
        // Login starts disabled while the fields are empty, and waiting for that shows the
        // bindings have run.
        waitFor("bindings", () -> !activity.findViewById(R.id.tv_login).isEnabled());
        return activity;
    }

    private void type(LoginJetActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeAndLoginGoThroughTheViewModel() {
        LoginJetActivity activity = open();
        // Six digits fail the length check, so no request is made.
        type(activity, R.id.et_user_phone, "139000");
        click(activity, R.id.tv_get_mail_code);
        waitForToast("手机号码错误");
        assertTrue(backend.requests().isEmpty());

        type(activity, R.id.et_user_phone, PHONE_WITH_PILES);
        click(activity, R.id.tv_get_mail_code);
        waitForToast("验证码发送成功");
        type(activity, R.id.et_code, backend.smsCode(PHONE_WITH_PILES));
        // Enabling follows the typed text through the view model, so the test waits for it rather
        // than checking at once.
        waitFor("login enabled", () -> activity.findViewById(R.id.tv_login).isEnabled());
        click(activity, R.id.tv_login);
        waitForToast("请勾选以下协议");

        click(activity, R.id.iv_check_icon);
        click(activity, R.id.tv_login);
        assertEquals("B", waitForStarted(MainActivity.class).getStringExtra("Type"));
        assertEquals(backend.userByPhone(PHONE_WITH_PILES).getString("token"), LocalSaveUtils.getKey2Value(app, "token"));
        assertOverTls("/Charge/user/login");
    }

    @Test
    public void aWrongCodeShowsTheBackendsMessage() {
        LoginJetActivity activity = open();
        type(activity, R.id.et_user_phone, PHONE_NO_PILES);
        // Even a two-character code enables login, and the backend rejects it.
        type(activity, R.id.et_code, "12");
        click(activity, R.id.iv_check_icon);
        waitFor("login enabled", () -> activity.findViewById(R.id.tv_login).isEnabled());
        click(activity, R.id.tv_login);
        waitForToast("验证码错误");

        backend.override("/Charge/user/login", r -> "{\"code\":\"500\",\"msg\":\"验证码已失效\"}");
        // The same button is clicked again with the override in place, and the toast shows the 500
        // answer's msg.
        click(activity, R.id.tv_login);
        waitForToast("验证码已失效");
    }
}
