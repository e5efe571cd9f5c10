/*
 * Shows a session answered 501 being logged out from WebDetailActivity. The stored token and
 * account are cleared, LoginActivity starts in a fresh task, a toast gives the reason and the
 * detail screen finishes.
 */
package com.welvoro.cdm.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A call answered "501" clears the stored login and returns to LoginActivity. */
public class SessionExpiryTest extends AppTest {

    @Test
    public void anExpiredTokenLogsOutToLoginActivity() {
        loginAs(PHONE_WITH_PILES);
        // The backend's token changes, so the stored one becomes stale.
        backend.userByPhone(PHONE_WITH_PILES).put("token", "replaced-by-another-login");
        Bundle extras = new Bundle();
        extras.putString("proId", "");
        extras.putString("banId", "");
        extras.putString("type", "");
        // Only mesId is set, so the screen requests a message with the stale token.
        extras.putString("mesId", "1");
        WebDetailActivity activity = Robolectric.buildActivity(WebDetailActivity.class,
                new Intent(app, WebDetailActivity.class).putExtras(extras)).setup().get();

        Intent login = waitForStarted(LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops the back stack, so Back cannot return to the expired
        // screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertEquals("", LocalSaveUtils.getKey2Value(app, "token"));
        assertEquals("", LocalSaveUtils.getAccount(app));
        waitForToast("登录已过期，请重新登录");
        assertEquals(true, activity.isFinishing());
    }
}
