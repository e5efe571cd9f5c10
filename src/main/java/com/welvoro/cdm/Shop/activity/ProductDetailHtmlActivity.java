/*
 * Web page screen built on BaseWebActivity. It reads the page URL and an optional title from the
 * intent, hides the title bar when there is no title, and wires AndroidtoJsNew as the page bridge.
 * Back presses step through WebView history before closing. Scan results and location requests
 * flow back into the page as javascript: calls posted on the main thread.
 */
package com.welvoro.cdm.Shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.base.AppManager;
import com.welvoro.cdm.utils.LocalSaveUtils;

public class ProductDetailHtmlActivity extends BaseWebActivity {
    private String posterName,urlString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        posterName = getIntent().getStringExtra("flag_product_poster_title");
        urlString = getIntent().getStringExtra("flag_product_html_url");
        if(null!=posterName){
            setHeaderTitle(posterName);
        }else {
            ll_title.setVisibility(View.GONE);
        }

        initWeb(urlString, new AndroidtoJsNew(this), new onWebProgressListener() {
            @Override
            public void onProgressStart() {
            }

            @Override
            public void onProgressComplete() {
            }
        });

    }

    @Override
    public void backAction(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        Log.e("111","是否可以返回"+urlString);
        // Back first unwinds the pages visited inside the WebView; the activity closes only when
        // no history is left.
        if (wv_web_view.canGoBack()) {
            wv_web_view.goBack();
            return;
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from AndroidtoJsNew.showMsg. The "respond" extra is escaped and
        // passed to the page's showMsg as a single-quoted string.
        if(requestCode == 1){
            if(resultCode==RESULT_OK){
                final String returnedData = escapeJs(data.getStringExtra("respond"));
                mHandler.post(new Runnable() {
                    public void run() {
                        wv_web_view.loadUrl("javascript:showMsg('"+returnedData+"')");
                    }
                });
            }else{
                Log.e("111","返参失败");
            }
        }
    }

    /**
     * 转义字符串，使其可安全放入JS单引号字符串中
     */
    private static String escapeJs(String s){
        // Backslashes are escaped first so the ones added for quotes and newlines are not doubled:
        // it's becomes it\'s, and a\b becomes a\\b.
        if(s == null){
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private Handler mHandler = new Handler();

    /**
     * Called from the bridge, whose calls arrive off the main thread, so the WebView call is
     * posted to the main-thread handler. The values are joined as "lat,lon,city" into one quoted
     * argument.
     */
    public void sendLocationInfo() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String information = OrderStatusConst.LAT+","+OrderStatusConst.LON+","+OrderStatusConst.CITY;
                wv_web_view.loadUrl("javascript:getLocationInfo('"+information+"')");
            }
        });
    }
}
