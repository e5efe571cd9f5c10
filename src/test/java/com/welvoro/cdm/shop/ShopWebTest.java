/*
 * Drives the H5 product pages through Robolectric. Each test builds ProductDetailHtmlActivity or
 * NormalHtmlActivity with intent extras, then reads and pokes its WebView through a ShadowWebView.
 * The shadow exposes the last loaded URL and headers, the installed chrome and view clients, and
 * the JavaScript interface registered under "myjs". The tests therefore call the client callbacks
 * and the bridge methods directly, as a page would. History entries are pushed by hand because the
 * shadow loads nothing. The bridge test relies on the login from ShopTestBase and on
 * OrderStatusConst statics it sets itself.
 */
package com.welvoro.cdm.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.AndroidtoJsNew;
import com.welvoro.cdm.Shop.activity.NormalHtmlActivity;
import com.welvoro.cdm.Shop.activity.ProductDetailActivity;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.charge.SweepCodeChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The H5 pages: loading, title, progress, back through the page's history, and the bridges a page calls. */
public class ShopWebTest extends ShopTestBase {
    /**
     * Used both as the loaded URL and, in the first test, as the first history entry.
     */
    private static final String PAGE = "http://api.shop.example/shoph5/insurance.html";

    /**
     * setup() runs create, start and resume before any assertion. A null title leaves the title
     * extra out entirely, which the second test relies on to hide the header.
     */
    private ActivityController<ProductDetailHtmlActivity> open(String title, String url) {
        Intent intent = new Intent(app, ProductDetailHtmlActivity.class).putExtra("flag_product_html_url", url);
        return Robolectric.buildActivity(ProductDetailHtmlActivity.class,
                title == null ? intent : intent.putExtra("flag_product_poster_title", title)).setup();
    }

    @Test
    public void aPageLoadsWithItsTitleAndProgressAndGoesBackThroughItsHistory() {
        ActivityController<ProductDetailHtmlActivity> controller = open("充电桩安装险", PAGE);
        ProductDetailHtmlActivity activity = controller.get();
        WebView web = activity.findViewById(R.id.wv_webview);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("充电桩安装险", text(activity, R.id.tv_header_title));
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        // The Referer on the first load is the scheme and host with no trailing slash, while the
        // header on a followed link below ends with a slash.
        assertEquals("http://api.shop.example", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        // Progress 30 shows the loading dialog and 100 hides it. getLatestDialog returns the same
        // dialog in both checks because the test shows nothing else in between.
        shadow.getWebChromeClient().onProgressChanged(web, 30);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Returning true means the view client takes over the navigation itself, so the Referer
        // recorded next is the one it attached to its own load.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://api.shop.example/shoph5/claim.html"));
        assertEquals("http://api.shop.example/", shadow.getLastAdditionalHttpHeaders().get("Referer"));
        // With checkActivities(true), startActivity throws when no activity resolves the intent,
        // so the weixin: link ends in the not-installed toast. It is switched off again before the
        // back taps.
        shadowOf(app).checkActivities(true); // no WeChat here to pay the page's order
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        shadowOf(app).checkActivities(false);
        // The shadow's history is empty until entries are pushed, so without these the first back
        // tap would finish the screen.
        shadow.pushEntryToHistory(PAGE); // as the two pages load
        shadow.pushEntryToHistory("http://api.shop.example/shoph5/claim.html");
        // The first tap goes back one page and leaves the screen open. After that the shadow
        // reports no earlier page, so the second tap finishes the activity.
        click(activity, R.id.tv_back);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        click(activity, R.id.tv_back);
        assertTrue(activity.isFinishing());

        // a page that starts loading after the screen was left shows no progress
        ActivityController<ProductDetailHtmlActivity> other = open("充电桩安装险", PAGE);
        // Pausing before the progress callback is the point of this case: a paused screen's
        // progress callback must not show the dialog.
        other.pause();
        WebView otherWeb = other.get().findViewById(R.id.wv_webview);
        shadowOf(otherWeb).getWebChromeClient().onProgressChanged(otherWeb, 10);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void htmlWithoutATitleIsShownAsItIs() {
        // An HTML string with no title extra hides the header row, and the markup reaches
        // loadDataWithBaseURL unchanged. Back then finishes because there is no page history.
        ProductDetailHtmlActivity activity = open(null, "<p>保障说明</p>").get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_title).getVisibility());
        assertEquals("<p>保障说明</p>", shadowOf((WebView) activity.findViewById(R.id.wv_webview)).getLastLoadDataWithBaseURL().data);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePageCallsTheAppThroughItsBridge() {
        loginAs(PHONE_WITH_PILES);
        ProductDetailHtmlActivity activity = open(null, PAGE).get();
        WebView web = activity.findViewById(R.id.wv_webview);
        // The bridge is fetched under the name page scripts use, so its methods run exactly as
        // page JavaScript would call them.
        AndroidtoJsNew bridge = (AndroidtoJsNew) shadowOf(web).getJavascriptInterface("myjs");

        // showMsg starts the scanner for a result. The result's "respond" extra is then pushed
        // back into the page as a javascript: URL.
        bridge.showMsg("");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SweepCodeChargeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("respond", "pile 'A1'"));
        // Single quotes in the respond value reach the page escaped, so pile 'A1' becomes
        // showMsg('pile \'A1\''). The Java literal doubles each backslash.
        waitFor("the result in the page", () -> "javascript:showMsg('pile \\'A1\\'')".equals(shadowOf(web).getLastLoadedUrl()));

        // The bridge reads the position from these shared statics and joins them as lat,lon,city
        // in the page call. Other tests in the same process see the values left here.
        OrderStatusConst.LAT = "31.230416";
        OrderStatusConst.LON = "121.473701";
        OrderStatusConst.CITY = "上海市";
        bridge.getLocationInfo("");
        waitFor("the location in the page",
                () -> "javascript:getLocationInfo('31.230416,121.473701,上海市')".equals(shadowOf(web).getLastLoadedUrl()));

        // The id arrives as the string "3" and is forwarded as the int extra 3.
        bridge.openShopDetail("3");
        assertEquals(3, waitForStarted(ProductDetailActivity.class).getIntExtra("flag_product_id", 0));
        // pay opens another detail HTML screen on the given URL, with no title extra.
        bridge.pay("http://api.shop.example/shoph5/pay.html");
        Intent next = waitForStarted(ProductDetailHtmlActivity.class);
        assertEquals("http://api.shop.example/shoph5/pay.html", next.getStringExtra("flag_product_html_url"));
        assertNull(next.getStringExtra("flag_product_poster_title"));
        bridge.callPhone("400-800-1234");
        assertEquals("tel:400-800-1234", shadowOf(activity).getNextStartedActivity().getDataString());

        // With the map package absent, the first call only shows a toast. After a PackageInfo with
        // that package name is installed in the shadow package manager, the second call starts an
        // intent aimed at that package whose data carries dlat, dlon and dname.
        bridge.openGaoDeMap(31.23, 121.47, "人民广场");
        assertEquals("高德地图未安装", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        bridge.openGaoDeMap(31.23, 121.47, "人民广场");
        Intent route = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        assertTrue(route.getDataString().contains("dlat=31.23&dlon=121.47&dname=人民广场"));

        // backMain finishes the hosting screen.
        bridge.backMain();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theTestPageOpensTheScanner() {
        // NormalHtmlActivity loads a fixed scanning URL on setup. Its button pushes a javascript
        // call into the page, and the bridge's showMsg opens the scanner.
        NormalHtmlActivity activity = Robolectric.buildActivity(NormalHtmlActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.wv_test);
        assertEquals("http://api.shop.example/stationh5/#/sweepcode/scanning?phone=13800000000", shadowOf(web).getLastLoadedUrl());
        click(activity, R.id.btn_showmsg);
        assertEquals("javascript:showMsg(123123123)", shadowOf(web).getLastLoadedUrl());
        ((NormalHtmlActivity) shadowOf(web).getJavascriptInterface("myjs")).showMsg("123123123");
        waitForStarted(SweepCodeChargeActivity.class);
    }
}
