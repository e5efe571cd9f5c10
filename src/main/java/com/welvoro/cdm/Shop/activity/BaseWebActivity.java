/*
 * Base screen hosting a WebView for shop pages. onCreate inflates the layout and finds the WebView
 * and title bar. A subclass then calls an initWeb overload, which configures settings, installs
 * the URL-routing client, optionally adds a progress client and a "myjs" JavaScript bridge, and
 * loads the given URL or HTML. Each navigation the page starts is kept inside this WebView with a
 * Referer header, except payment URLs, which go to an external app or the Alipay SDK. A foreground
 * flag kept by onResume and onPause decides whether the loading dialog may appear.
 */
package com.welvoro.cdm.Shop.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.StringUtils;
import com.welvoro.cdm.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础WebViewActivity
 *
 */
public class BaseWebActivity extends BaseActivity {

    private static final String TAG = "BaseWebActivity" ;

    /**
     * web 监听进度接口
     *
     */
    public interface onWebProgressListener{
        /**
         * onProgressStart fires once when a load first reports progress below 100 and
         * onProgressComplete fires at 100; neither is called unless a listener was passed to
         * initWeb.
         */
        void onProgressStart();
        void onProgressComplete();
    }

    protected WebView wv_web_view;
    protected LinearLayout ll_title;
    /**
     * True from the first sub-100 progress report until the report of 100, so the start callback
     * and dialog are not repeated for every intermediate value.
     */
    private boolean isStartLoad = false;


    /**
     * The overloads differ only in whether a bridge object and a progress listener are passed; all
     * use mContext and must run after initUI has set wv_web_view, or getSettings is called on a
     * null view.
     */
    protected WebView initWeb(String url){
       return initWebView(url,mContext,null,null);
    }

    protected WebView initWeb(String url,onWebProgressListener listener){
        return initWebView(url,mContext,null,listener);
    }

    protected WebView initWeb(String url,Object obj,onWebProgressListener listener){
        return initWebView(url,mContext,obj,listener);
    }

    /**
     * 初始化WebView
     * @param url 传入加载Url
     * @param activity Activity
     * @param h5CallJavaObject 注册H5 与 Java交互类
     * @param progressListener web 加载进度监听
     * @return WebView
     */
    private WebView  initWebView(String url, Activity activity,Object h5CallJavaObject,onWebProgressListener progressListener){
        // With no activity nothing is configured and null is returned, so callers must handle a
        // null WebView.
        if(null==activity){
            Log.e(TAG,"activity is null!");
            return null;
        }
        WebSettings settings = wv_web_view.getSettings();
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
        wv_web_view.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String s, Bitmap bitmap) {
                super.onPageStarted(view, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);
            }

            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Every branch returns true, so the WebView never navigates by itself. Weixin pay
                // links are handed to whatever app handles that scheme; if none exists a toast is
                // shown and the URL is still consumed.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        toast("微信未安装");
                    }
                    return true;
                }

                if(url.startsWith("https://mclient.alipay.com")){
                        final PayTask task = new PayTask(BaseWebActivity.this);
                        // The Alipay SDK decides whether it can handle this page natively. If it
                        // does, its callback supplies a return URL, which is loaded through
                        // runOnUiThread because the WebView must be driven from the UI thread.
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel result) {
                                // 支付结果返回
                                final String url = result.getReturnUrl();
                                if(!TextUtils.isEmpty(url)){
                                    BaseWebActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.loadUrl(url);
                                        }
                                    });
                                }
                            }
                        });

                        // 支付网页继续处理它自己的逻辑
                        if(!isIntercepted){
                            view.loadUrl(url);
                        }
                    return true;
                }
                // Any other URL is reloaded in this WebView with the Referer header added,
                // matching the header loadWebPage sends for the first page.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://api.shop.example/");
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                handler.cancel();    //证书有误时不继续加载
            }
        });
        if(null!=progressListener){
            // Example: progress reports of 10, 60 and 100 call onProgressStart (and possibly
            // showProgress) at 10 only, then onProgressComplete and disMisDialog at 100. The next
            // load starts the cycle again because isStartLoad has been reset.
            wv_web_view.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    Log.e("111111newProgress", "" + newProgress);
                    if (100 == newProgress) {
                        // loading stop
                        if(null!=progressListener){
                            isStartLoad = false;
                            progressListener.onProgressComplete();
                        }
                       disMisDialog();
                    } else{
                        if( (null!=progressListener)&&(!isStartLoad)){
                            isStartLoad = true;
                            progressListener.onProgressStart();
                            // The dialog is skipped while the activity is paused, as tracked by
                            // onPause and onResume.
                            if(isInForeground){
                                showProgress();
                            }
                        }
                       // loading start
                    }
                }
            });
        }
        //注册H5交互对象
        if(h5CallJavaObject!=null){
            // Page scripts reach the object's @JavascriptInterface methods as window.myjs.
            wv_web_view.addJavascriptInterface(h5CallJavaObject,"myjs");
        }

        // An empty url leaves the WebView configured but blank.
        if(!StringUtils.isEmpty(url)){
            loadWebPage(wv_web_view,url);
        }
        return wv_web_view;
    }

    /**
     * Starts true and is then kept in step with onResume and onPause.
     */
    private boolean isInForeground =true;
    /**
     * 判断是Url还是Html然后加载至WebView
     * @param webView WebView
     * @param url 传入的url
     */
    private void loadWebPage(WebView webView,String url){
        // A string not recognised as a URL is loaded as inline HTML with no base URL, so relative
        // links in it have nothing to resolve against.
        if(isUrl(url)){
            Log.e(TAG,"url："+url);
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", "http://api.shop.example");
            webView.loadUrl(url, extraHeaders);
        }else{
            webView.loadDataWithBaseURL(null,url, "text/html", "utf-8",null);
        }
    }

    /**
     * 判断接受到的String是Url还是HTML代码,如果不是Url则判断为HTML代码，默认加载
     * @param url 传入文字
     * @return true 为Url
     */
   private boolean isUrl(String url){
       boolean isHttpUrl = false;
       String httpProtocol = url.substring(0,4);
       if(!StringUtils.isEmpty(url)&&!StringUtils.isEmpty(httpProtocol)){
           if("http".equals(httpProtocol)||"https".equals(httpProtocol)){
               isHttpUrl = true;
           }
       }
       return isHttpUrl;
   }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI so findViewById finds the WebView and title bar.
        // Subclasses that call super.onCreate therefore have both ready for initWeb.
        setContentView(R.layout.layout_web);
        initUI();

    }
    @Override
    protected void initUI() {
        wv_web_view = findViewById(R.id.wv_webview);
        ll_title = findViewById(R.id.ll_title);
        setHeaderTitle("商品详情");
    }


    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInForeground = false;
    }
}
