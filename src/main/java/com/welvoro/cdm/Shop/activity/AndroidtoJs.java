/*
 * Bridge object whose showMsg, marked callable from page JavaScript, shows a short fixed-text
 * toast over the NormalHtmlActivity given at construction.
 */
package com.welvoro.cdm.Shop.activity;

import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class AndroidtoJs {
    private NormalHtmlActivity activity;
    public AndroidtoJs(NormalHtmlActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void showMsg(String msg) {
        Toast.makeText(activity, "msg", Toast.LENGTH_SHORT).show();
    }

}
