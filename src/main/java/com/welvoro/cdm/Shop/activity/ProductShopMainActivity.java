/*
 * Shop home screen with a banner and category tabs backed by a ViewPager. On start it shows one
 * banner image and requests the constants of type 9 from the shop service. On a successful reply
 * the three parallel arrays newsTitle, newsTitleId and displayRule are rebuilt, one fragment is
 * made per entry, and the pager adapter and tab strip are replaced together. selectClassifyList
 * follows the same path from the classification list, but takes each tab's display rule from the
 * server instead of fixing it at 2.
 */
package com.welvoro.cdm.Shop.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.ProductOrder.PublicTypeModel;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.adapter.ContentViewPagerAdapter;
import com.welvoro.cdm.Shop.fragment.ShopListFragment;
import com.welvoro.cdm.Shop.model.ShopTypeListModel;
import com.welvoro.cdm.adapter.ImageAdapter;
import com.welvoro.cdm.base.AppManager;
import com.welvoro.cdm.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.transformer.DepthPageTransformer;
import com.youth.banner.util.BannerUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProductShopMainActivity extends BaseActivity {

    private ViewPager vpContent;
    private ContentViewPagerAdapter contentViewPagerAdapter;
    private SlidingTabLayout tabLayout;

    /**
     * These are parallel arrays: index i of each describes the same tab (title, class id, display
     * rule). They must be replaced together with equal lengths, because getFragments walks
     * newsTitle.length and indexes the other two.
     */
    private String[] newsTitle = {"家用保险", "新能源汽车", "充电桩",};
    private int[] newsTitleId = {1,2,3};
    private int[] displayRule = {1,2,3};
    private Banner banner;

    /**
     * Banner image URLs; initUI adds a single entry before initBanner uses the list.
     */
    List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shop_main_layout);
        initUI();
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initUI() {
        setHeaderTitle("电桩商城");
        vpContent = findViewById(R.id.vp_news_content);
        tabLayout= findViewById(R.id.tab_layout);
        banner = findViewById(R.id.banner);
        images.add("http://image.shop.example/shop/image/static/bg_banner.png");
        initBanner(images);
      getLogistics(9);

    }

    /**
     * Only rule 1 keeps its value; any other rule becomes 2, and every fragment gets 1000 as its
     * second argument. For example, displayRule {1, 3, 2} gives fragments built with (1,1000),
     * (2,1000) and (2,1000), each then given the class id at the same index.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < newsTitle.length; i++) {
            ShopListFragment fragment;
            if(displayRule[i] == 1){
                 fragment = new ShopListFragment(displayRule[i],1000);
            }else {
                fragment = new ShopListFragment(2,1000);
            }
            fragment.setClassId(newsTitleId[i]);
            fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * Configures a circle indicator on the left with a 10dp margin and a depth page transition,
     * then starts the banner with the given images.
     */
    private void initBanner(List<String> images) {
        banner.setAdapter(new ImageAdapter(images));
        banner.setIndicator(new CircleIndicator(this));
        banner.setIndicatorGravity(IndicatorConfig.Direction.LEFT);
        banner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(10)));
        banner.setIndicatorWidth(10,20);
        banner.setPageTransformer(new DepthPageTransformer());
        banner.start();
    }



    public void selectClassifyList() {
        String httpUrl = "http://prod.shop.example/shopcentreapi/classify/selectClassifyList";
        RequestParams params = new RequestParams();
        Get(httpUrl, params,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject object = JSON.parseObject(responseString);
                Log.e("111111", object.toString());
                // A "code" of "0" marks success; any other code shows the server's "msg" as a
                // toast.
                if(object.getString("code").equals("0")){
                    List<ShopTypeListModel.DataBean> mlist = JSONArray.parseArray(object .getString("data"),ShopTypeListModel.DataBean.class);
                    int length = mlist.size();
                    newsTitle = new String[length];
                    newsTitleId = new int[length];
                    displayRule = new int[length];
                    for (int i = 0; i < length; i++) {
                        newsTitle[i] = mlist.get(i).getDisplayName();
                        newsTitleId[i] = mlist.get(i).getId();
                        displayRule[i] = mlist.get(i).getDisplayRule();
                    }
                    // A fresh adapter and tab binding are made on each success so the tabs match
                    // the newly built arrays.
                    contentViewPagerAdapter = new ContentViewPagerAdapter<>(
                            getSupportFragmentManager(), getFragments(), newsTitle);
                    vpContent.setAdapter(contentViewPagerAdapter);
                    tabLayout.setViewPager(vpContent, newsTitle);
                }else {
                    toast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toast("加载失败");
            }
        });
    }

    /**
     * Holds the last parsed constant list; each successful reply replaces it rather than merging
     * into it.
     */
    private List<PublicTypeModel> typeListModel = new ArrayList<>();
    private void getLogistics(int type) {

        String httpUrl = "http://prod.shop.example/shopcentreapi/constant/selectByType";
        RequestParams params = new RequestParams();
        // The type is sent as a string query parameter, for example type=9 from initUI.
        params.add("type",""+type);
        Get(httpUrl, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Any parse or field error is caught and logged, so a malformed reply leaves the
                // pager's current adapter untouched instead of crashing.
                try{
                    JSONObject object = JSON.parseObject(responseString);
                    Log.e("1111111充电桩类型", object.toString());
                    if(object.getString("code").equals("0")){
                        typeListModel = JSON.parseArray(object.getString("data"),PublicTypeModel.class);
                        int length = typeListModel.size();
                        newsTitle = new String[length];
                        newsTitleId = new int[length];
                        displayRule = new int[length];
                        for (int i = 0; i < length; i++) {
                            newsTitle[i] = typeListModel.get(i).getConstantName();
                            newsTitleId[i] = typeListModel.get(i).getConstantId();
                            // Every type tab uses display rule 2, so getFragments builds each one
                            // with (2,1000).
                            displayRule[i] = 2;
                        }
                        contentViewPagerAdapter = new ContentViewPagerAdapter<>(
                                getSupportFragmentManager(), getFragments(), newsTitle);
                        vpContent.setAdapter(contentViewPagerAdapter);
                        tabLayout.setViewPager(vpContent, newsTitle);

                    }else {
                        toast(object.getString("msg"));
                    }
                }catch (Exception e){
                    Log.e("1111111充电桩类型", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                toast("加载失败");
            }
        });
    }

}
