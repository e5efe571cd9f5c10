/*
 * Test screen that loads a fixed scan page into a WebView with JavaScript enabled and registers
 * the activity itself as the "myjs" bridge, so the page calling myjs.showMsg opens the
 * scan-and-charge screen. A button does the reverse by calling the page's own showMsg function
 * with a numeric argument, exercising the native-to-JavaScript direction.
 */
package com.welvoro.cdm.Shop.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.charge.SweepCodeChargeActivity;

public class NormalHtmlActivity extends BaseActivity {
    private Button btnShowInfo;
    WebView wv_webview;

    private AndroidtoJs js;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_normal_web);
        wv_webview = findViewById(R.id.wv_test);
        btnShowInfo = findViewById(R.id.btn_showmsg);
        js = new AndroidtoJs(NormalHtmlActivity.this);

        // Later setters on the same settings object override this one, leaving zoom controls off.
        wv_webview.getSettings().setBuiltInZoomControls(true);
        wv_webview.setWebChromeClient(new WebChromeClient());
        WebSettings settings = wv_webview.getSettings();
        //支持App内JS
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // The page sees the activity itself as myjs, not the AndroidtoJs instance built above, so
        // page calls are handled by the showMsg method below.
        wv_webview.addJavascriptInterface(this,"myjs");
        String testUrl = "http://api.shop.example/stationh5/#/sweepcode/scanning?phone=13800000000";
        wv_webview.loadUrl(testUrl);
        btnShowInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page call is queued on the main-thread handler, where the WebView must be
                // driven.
                mHandler.post(new Runnable() {
                    public void run() {
                        // The argument is unquoted, so the page receives the number 123123123
                        // rather than a string.
                        wv_webview.loadUrl("javascript:showMsg("+"123123123"+")");
                    }
                });
            }
        });

    }

    @Override
    protected void initUI() {
    }

    private Handler mHandler = new Handler();

    /**
     * Starts the scan screen without asking for a result, unlike the bridge used by
     * ProductDetailHtmlActivity.
     */
    @JavascriptInterface
    public void showMsg(String msg ) {
        Intent intent = new Intent(NormalHtmlActivity.this,SweepCodeChargeActivity.class);
        startActivity(intent);
    }
}
