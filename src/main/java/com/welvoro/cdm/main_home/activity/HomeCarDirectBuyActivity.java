/*
 * Shows a full-screen, auto-scrolling banner of ads and opens the shown ad when the detail text is
 * tapped. onCreate requests the ads for position 5 with no limit. A response with code "200"
 * stores the models in listBannerData and passes their picture URLs, in the same order, to
 * initBanner. The tap handler maps the visible page back to that list by index, so both lists must
 * stay in step. The banner is configured and started only after the data arrives.
 */
package com.welvoro.cdm.main_home.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.adapter.ImageAdapter;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.main_home.model.AdvertModel;
import com.welvoro.cdm.view.utils.CommonRouteUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.util.BannerUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeCarDirectBuyActivity extends BaseActivity {
    private Banner banner;
    private TextView tv_look_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_car_direct_buy);
        initUI();
        initData();

        tv_look_detail.setOnClickListener(v -> {
            banner.getCurrentItem();
            // A new model carries only skip type 1 and the shown ad's title and link to the route
            // helper.
            AdvertModel model = new AdvertModel();
            model.setSkipType(1);
            // The adapter's real position of the banner page indexes listBannerData (loop pages
            // only with two or more ads). The ad list must have arrived, otherwise get() throws.
            model.setTitle(listBannerData.get(banner.getAdapter().getRealPosition(banner.getCurrentItem())).getTitle());
            model.setLink(listBannerData.get(banner.getAdapter().getRealPosition(banner.getCurrentItem())).getLink());
            CommonRouteUtil.startNewActivity(HomeCarDirectBuyActivity.this, model, true);

        });
    }

    @Override
    protected void initUI() {
        banner = findViewById(R.id.banner);
        tv_look_detail = findViewById(R.id.tv_look_detail);
    }


    private void initData() {
        getHomeAdvertList(5, 0);
    }


    private void initBanner(List<String> list) {
        ImageAdapter imageAdapter = new ImageAdapter(list);
        banner.setAdapter(imageAdapter);
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        banner.setIndicatorSelectedColorRes(R.color.white);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(10)));
        banner.setPageTransformer(new AlphaPageTransformer());
        // Pages advance every 5000 ms once start is called below.
        banner.setLoopTime(5000);
        // Replaces the margins set above, leaving only a bottom margin of 100.
        banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, 100));
        banner.start();
    }

    /**
     * Replaced, not appended, by each successful response; banner page i shows the picture of the
     * model at index i.
     */
    List<AdvertModel> listBannerData = new ArrayList<>();

    /**
     * 获取首页banner
     *
     * @param position 广告位置
     * @param limit    数量，为0表示不限制
     */
    private void getHomeAdvertList(int position, int limit) {
        RequestParams params = new RequestParams();
        params.add("location", position + "");
        // With limit 0, as initData passes, no limit parameter is sent at all.
        if (limit != 0)
            params.add("limit", limit + "");
        Get("http://api.example/Charge/advert/list", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // A failure only dismisses the dialog; listBannerData keeps its empty list and
                    // the banner is never set up.
                    disMisDialog();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject nJSON = JSON.parseObject(responseString);
                    Log.e( "广告位置", nJSON.toString());
                    if (nJSON.getString("code").equals("200")) {
                        // position comes from the enclosing call; only position 5 fills the
                        // banner, and other positions do nothing here on success.
                        if (position == 5) {
                            List<String> bannerList = new ArrayList<>();
                            listBannerData = JSONObject.parseArray(nJSON.getString("data"), AdvertModel.class);
                            Log.e( "111111", "" + listBannerData.size());
                            // URLs are added in model order so the banner's pages line up with
                            // listBannerData.
                            for (int i = 0; i < listBannerData.size(); i++) {
                                bannerList.add(listBannerData.get(i).getPicUrl());
                            }
                            initBanner(bannerList);
                        }
                    } else {
                        toast(nJSON.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
