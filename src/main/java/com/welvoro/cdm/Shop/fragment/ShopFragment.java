/*
 * Hosts the shop screen: a banner carousel above a tab strip and a ViewPager, with one product
 * list per category. initUI sets up the banner and then requests the category list. On success the
 * three parallel arrays (names, ids, display rules) are rebuilt from the response, one list
 * fragment is made per category, and a new pager adapter is attached to both the ViewPager and the
 * tab strip. getFragments is called only from that success path, so the tabs shown always come
 * from the response and never from the built-in starting arrays.
 */
package com.welvoro.cdm.Shop.fragment;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.adapter.ContentViewPagerAdapter;
import com.welvoro.cdm.Shop.model.ShopTypeListModel;
import com.welvoro.cdm.adapter.ImageAdapter;
import com.welvoro.cdm.base.BaseFragment;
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

public class ShopFragment extends BaseFragment {

    private ContentViewPagerAdapter contentViewPagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager vpContent;
    /**
     * Kept index-aligned with newsTitleId and displayRule; getFragments walks all three with the
     * same index and the length of this array.
     */
    private String[] newsTitle = {"家用保险", "新能源汽车", "充电桩"};
    private int[] newsTitleId = {1, 2, 3};
    /**
     * A rule of 1 gives a single-column list; any other value gives a two-column grid.
     */
    private int[] displayRule ={1,2,3};
    private Banner banner;
    List<String> images = new ArrayList<>();

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_layout_new;
    }

    @Override
    public void initUI(View view) {
        vpContent = view.findViewById(R.id.vp_news_content);
        tabLayout = view.findViewById(R.id.tab_layout);
        banner = view.findViewById(R.id.banner);

        initBanner(images);
         selectClassifyList();

    }

    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();

        for (int i = 0, length = newsTitle.length; i < length; i++) {
            ShopListFragment newFragment = null;
            // For example, rules {1, 5, 2} produce fragments with num 1, 2 and 2: one linear list
            // and two two-column grids.
            if (displayRule[i]==1){
                newFragment = new ShopListFragment(displayRule[i]);
            }else{
                newFragment = new ShopListFragment(2);
            }
            // The category id is set after construction; ShopListFragment writes it into its saved
            // state so that a recreated page keeps it.
            newFragment.setClassId(newsTitleId[i]);
            fragments.add(newFragment);
        }
        return fragments;
    }

    private void initBanner(List<String> list) {
        //设置图片轮播
        banner.setAdapter(new ImageAdapter(list))
                .setIndicator(new CircleIndicator(getContext()))//设置指示器
                .setIndicatorGravity(IndicatorConfig.Direction.LEFT)
                .setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(10)))
                .setIndicatorWidth(10, 20)
                .setPageTransformer(new DepthPageTransformer())//设置动画
                .start();
    }


    public void selectClassifyList() {

        RequestParams params = new RequestParams();
        // The request runs asynchronously, and the handler builds a new adapter each time, so
        // calling this again replaces every tab page.
        Get("http://prod.shop.example/shopcentreapi/classify/selectClassifyList", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure only a toast is shown, and the pager keeps whatever adapter it had,
                // which is none on the first load.
                toast("加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject objattr = JSON.parseObject(responseString);
                Log.e("111111", objattr.toString());
                if (objattr.getString("code").equals("0")) {
                    List<ShopTypeListModel.DataBean> list = JSONArray.parseArray(objattr.getString("data"), ShopTypeListModel.DataBean.class);
                    // The arrays are replaced rather than resized, so their length always matches
                    // the returned list; an empty list gives zero tabs.
                    newsTitle = new String[list.size()];
                    newsTitleId = new int[list.size()];
                    displayRule = new int[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        newsTitle[i] = list.get(i).getDisplayName();
                        newsTitleId[i] = list.get(i).getId();
                        displayRule[i] = list.get(i).getDisplayRule();
                    }
                    // The child fragment manager ties the pages to this fragment's lifecycle.
                    // Passing newsTitle makes the adapter report the same titles the tab strip
                    // shows.
                    contentViewPagerAdapter = new ContentViewPagerAdapter(getChildFragmentManager(), getFragments(), newsTitle);
                    vpContent.setAdapter(contentViewPagerAdapter);
                    // The tab strip takes its titles from the array passed here rather than from
                    // the adapter.
                    tabLayout.setViewPager(vpContent, newsTitle);

                }else{
                    // When the response code is not "0", the server's message is toasted and the
                    // pager is left unchanged.
                    toast(objattr.getString("msg"));
                }
            }
        });

    }
}
