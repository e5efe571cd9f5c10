/*
 * Bridge exposed to page JavaScript in ProductDetailHtmlActivity that turns page calls into native
 * actions: closing the screen, opening a product or another web page, starting the scan screen,
 * launching map navigation or the dialer, and supplying location. Scan results and location come
 * back asynchronously. The scan screen is started with request code 1, which the activity's
 * onActivityResult matches. getLocationInfo has the activity push lat, lon and city back into the
 * page through a javascript: call.
 */
package com.welvoro.cdm.Shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.charge.SweepCodeChargeActivity;
import com.welvoro.cdm.utils.map.GPSUtil;
import com.lljjcoder.style.citylist.Toast.ToastUtils;

public class AndroidtoJsNew {
    private ProductDetailHtmlActivity activity;

    public AndroidtoJsNew(ProductDetailHtmlActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void backMain(){
        activity.finish();
    }

    @JavascriptInterface
    public void openShopDetail(String productId) {
        Intent intent = new Intent(activity, ProductDetailActivity.class);
        // productId arrives from JavaScript as a string, so a non-numeric value makes parseInt
        // throw NumberFormatException.
        intent.putExtra("flag_product_id", Integer.parseInt(productId));
        activity.startActivity(intent);
    }

    /**
     * 打开扫码界面
     */
    @JavascriptInterface
    public void showMsg(String msg) {
        Intent intent = new Intent(activity, SweepCodeChargeActivity.class);
        // Request code 1 must match the check in ProductDetailHtmlActivity.onActivityResult, which
        // forwards the returned "respond" extra to the page's showMsg.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 打开二级页面
     */
    @JavascriptInterface
    public void pay(String url) {
        Intent intent = new Intent(activity, ProductDetailHtmlActivity.class);
        intent.putExtra("flag_product_html_url",url);
        activity.startActivity(intent);
    }

    /**
     * 打开高德地图
     * @param endLat 终点纬度
     * @param endLng 终点经度
     * @param location 到达公共实例名
     */
    @JavascriptInterface
    public void openGaoDeMap(double endLat,double endLng, String location) {
        // The route intent is built only when the app with this package is installed; otherwise a
        // short toast is shown instead.
        if (GPSUtil.checkMapAppsIsExist(activity, "com.autonavi.minimap")) {
            Intent intent  = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.autonavi.minimap");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("androidamap://route?sourceApplication=2131755036&sname="+"我的位置"+"&dlat="+endLat+"&dlon="+endLng+"&dname=" + location + "&dev=0&m=0&t=0"));
            activity.startActivity(intent);
        } else {
            ToastUtils.showShortToast(activity, "高德地图未安装");
        }
    }

    /**
     *  获取经纬度及公共实例名
     */
    @JavascriptInterface
    public void getLocationInfo(String msg) {
        Log.e("1111111",OrderStatusConst.LAT+","+OrderStatusConst.LON+","+OrderStatusConst.CITY);

        // Nothing is returned to the caller here; the activity later posts the values into the
        // page on the main thread.
        activity.sendLocationInfo();
    }

    @JavascriptInterface
    public void callPhone(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:"+phone));
        activity.startActivity(intent);
    }
}
