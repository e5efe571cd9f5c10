/*
 * Opens WebDetailActivity with different extras and checks the header title and the HTML handed to
 * the WebView. It also checks the dial action, an unknown type's toast and the loading dialog
 * closing after failed requests. The static open is also used by MessageActivityTest.
 */
package com.welvoro.cdm.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.R;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.login.LoginJetActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** WebDetailActivity: the text pages by type, and the banner and common-problem details. */
public class TextPagesTest extends AppTest {

    /**
     * Package-visible so MessageActivityTest can open the detail screen from the intent it saw
     * started.
     */
    static WebDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(WebDetailActivity.class, intent).setup().get();
    }

    /**
     * Sets all four lookup extras to empty strings and then overrides one. Only the chosen key is
     * then non-empty, and it selects which content loads.
     */
    private WebDetailActivity open(String key, String value) {
        Bundle extras = new Bundle();
        for (String k : new String[] {"proId", "banId", "type", "mesId"}) {
            extras.putString(k, "");
        }
        extras.putString(key, value);
        return open(new Intent(app, WebDetailActivity.class).putExtras(extras));
    }

    /**
     * Waits for the header to show the title, then checks that the HTML last passed to
     * loadDataWithBaseURL contains the expected fragment.
     */
    private static void waitForPage(WebDetailActivity activity, String title, String html) {
        TextView header = activity.findViewById(R.id.tv_header_title);
        waitFor("page " + title, () -> title.equals(header.getText().toString()));
        String shown = shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains(html));
    }

    @Test
    public void bothLoginScreensOpenTheUserAgreementAndThePrivacyPolicy() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.user_agreement);
        // The login screen's link starts the detail screen with its own extras, and the test opens
        // that exact intent.
        waitForPage(open(waitForStarted(WebDetailActivity.class)), "用户协议", "注册即表示您同意遵守本协议");

        LoginJetActivity jet = Robolectric.buildActivity(LoginJetActivity.class).setup().get();
        click(jet, R.id.privacy_agreement);
        waitForPage(open(waitForStarted(WebDetailActivity.class)), "隐私政策", "手机号与位置信息");
    }

    @Test
    public void orderHelpShowsThePlatformPhoneToDial() {
        // Type H is the order-help page, the one with a call button.
        WebDetailActivity activity = open("type", "H");
        waitForPage(activity, "订单疑问", "拨打客服电话咨询");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_call).getVisibility());
        click(activity, R.id.tv_call);
        waitFor("dial", () -> {
            Intent dial = shadowOf(app).peekNextStartedActivity();
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction());
        });
        // The dial intent's data is a tel: URI with the platform number.
        assertEquals("tel:400-800-1234", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerAndCommonProblemDetails() {
        waitForPage(open("banId", "2"), "新用户首充立减10元", "立减10元，优惠券自动发放");
        waitForPage(open("proId", "2"), "充电费用如何计算？", "电费 + 服务费");
    }

    @Test
    public void anUnknownTypeIsReportedWithTheServersMessage() {
        // Type Z has no agreement, and the server's message is shown as a toast.
        open("type", "Z");
        waitForToast("协议不存在");
    }

    @Test
    public void aFailedAgreementOrContentRequestClosesTheLoadingDialog() {
        // Both endpoints answer 503. Type H loads from /Charge/agreement/show and type W from
        // /selectByIdAndSkipType, and each failure must dismiss the loading dialog.
        backend.override("/Charge/agreement/show", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        backend.override("/selectByIdAndSkipType", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        open("type", "H");
        loaded("/Charge/agreement/show", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        open("type", "W");
        loaded("/selectByIdAndSkipType", 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
