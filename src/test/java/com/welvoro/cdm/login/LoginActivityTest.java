/*
 * Walks LoginActivity's SMS login against the test backend. Requesting a code checks the phone
 * length, and logging in needs the agreement tick and the code the backend sent. A successful
 * login stores the token and account, finishes the activity and starts MainActivity with Type A or
 * B, depending on whether the user has private piles.
 */
package com.welvoro.cdm.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Each test starts from a fresh LoginActivity, and the codes the backend sent are read back with
 * smsCode.
 */
public class LoginActivityTest extends AppTest {

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Types the phone and taps the code button; the phone stays in its field for the later login.
     */
    private void requestCode(LoginActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_user_phone)).setText(phone);
        click(activity, R.id.tv_get_mail_code);
    }

    /**
     * Relies on the phone already typed by requestCode. When tick is true, the agreement icon is
     * clicked before the login button.
     */
    private void login(LoginActivity activity, String phone, String code, boolean tick) {
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        if (tick) {
            click(activity, R.id.iv_check_icon);
        }
        click(activity, R.id.tv_login);
    }

    @Test
    public void smsCodeIsSentToAnElevenDigitPhoneAndTheCountdownStarts() {
        LoginActivity activity = open();
        requestCode(activity, PHONE_NO_PILES);
        waitForToast("验证码发送成功");
        assertNotNull(backend.smsCode(PHONE_NO_PILES));
        TextView button = activity.findViewById(R.id.tv_get_mail_code);
        assertTrue(button.getText().toString().endsWith("秒后重新获取"));
        // While counting down, the button shows a seconds-left text and is disabled.
        assertFalse(button.isEnabled());
    }

    @Test
    public void aPhoneOfAnotherLengthIsRefusedWithoutARequest() {
        LoginActivity activity = open();
        // Ten digits, one short of eleven, are refused before any request reaches the backend.
        requestCode(activity, "1390000000");
        waitForToast("手机号码错误");
        assertTrue(backend.requests().isEmpty());
    }

    @Test
    public void loginWithoutPrivatePilesOpensMainWithTypeA() {
        LoginActivity activity = open();
        requestCode(activity, PHONE_NO_PILES);
        waitForToast("验证码发送成功");
        login(activity, PHONE_NO_PILES, backend.smsCode(PHONE_NO_PILES), true);
        Intent main = waitForStarted(MainActivity.class);
        assertEquals("A", main.getStringExtra("Type"));
        // The stored token must equal the one the backend issued for this user.
        assertEquals(backend.userByPhone(PHONE_NO_PILES).getString("token"), LocalSaveUtils.getKey2Value(app, "token"));
        assertEquals(PHONE_NO_PILES, LocalSaveUtils.getAccount(app));
        assertOverTls("/Charge/user/login");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginWithPrivatePilesOpensMainWithTypeB() {
        LoginActivity activity = open();
        requestCode(activity, PHONE_WITH_PILES);
        waitForToast("验证码发送成功");
        login(activity, PHONE_WITH_PILES, backend.smsCode(PHONE_WITH_PILES), true);
        assertEquals("B", waitForStarted(MainActivity.class).getStringExtra("Type"));
    }

    @Test
    public void loginNeedsTheAgreementAndTheRightCode() {
        LoginActivity activity = open();
        requestCode(activity, PHONE_NO_PILES);
        waitForToast("验证码发送成功");
        login(activity, PHONE_NO_PILES, backend.smsCode(PHONE_NO_PILES), false);
        waitForToast("请勾选以下协议");

        // Picks a code that is sure to differ from the sent one, because the two candidates differ
        // from each other.
        login(activity, PHONE_NO_PILES, "000000".equals(backend.smsCode(PHONE_NO_PILES)) ? "111111" : "000000", true);
        waitForToast("验证码错误");
        // A refused login must leave no token stored.
        assertEquals("", LocalSaveUtils.getKey2Value(app, "token"));
    }

    @Test
    public void answersWithoutDataAreTakenAsNone() {
        LoginActivity activity = open();
        requestCode(activity, PHONE_WITH_PILES);
        waitForToast("验证码发送成功");
        // A success answer without a data field counts as no private piles, hence Type A.
        backend.override("/Charge/userPrivate/list", r -> "{\"code\":\"200\",\"msg\":\"成功\"}");
        login(activity, PHONE_WITH_PILES, backend.smsCode(PHONE_WITH_PILES), true);
        assertEquals("A", waitForStarted(MainActivity.class).getStringExtra("Type"));

        LoginActivity again = open();
        requestCode(again, PHONE_WITH_PILES);
        waitForToast("验证码发送成功");
        // The msg of a 500 answer is shown as the toast.
        backend.override("/Charge/user/login", r -> "{\"code\":\"500\",\"msg\":\"验证码已失效\"}");
        login(again, PHONE_WITH_PILES, backend.smsCode(PHONE_WITH_PILES), true);
        waitForToast("验证码已失效");
    }
}
