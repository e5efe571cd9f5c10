/*
 * Shows the user's coupons as two swipeable tabs, available and expired, each a CouponListFragment
 * hosted by a ViewPager and labelled by a SlidingTabLayout. onCreate runs initUI, which builds one
 * page per title and opens the tab named by the "flag_order_status" extra.
 */
package com.welvoro.cdm.Station.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.adapter.ContentViewPagerAdapter;
import com.welvoro.cdm.Station.fragment.CouponListFragment;
import com.welvoro.cdm.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class CouponListMainActivity extends BaseActivity {
    private ViewPager vpContent;
    private ContentViewPagerAdapter contentViewPagerAdapter;
    /**
     * Tab titles. Their count also sets how many fragments getFragments creates, so adding a title
     * adds a page.
     */
    private String[] newsTitle = {"可用优惠券","已过期"};
    private SlidingTabLayout tabLayout;
    private int statusFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_main_layout);
        initUI();
        initListener();
        initData();
    }

    @Override
    public void initUI() {
        setHeaderTitle("我的优惠券");
        statusFlag = getIntent().getIntExtra("flag_order_status",0);

        vpContent = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tab_layout);
        contentViewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), getFragments(), newsTitle);
        vpContent.setAdapter(contentViewPagerAdapter);
        // The pager gets its adapter before this call because the tab layout reads the pager's
        // adapter and expects one title per page.
        tabLayout.setViewPager( vpContent, newsTitle);
        // ViewPager clamps the index to the page range. A missing extra gives 0 and opens the
        // first tab, and a flag of 5 opens the second (last) tab.
        vpContent.setCurrentItem(statusFlag);
    }

    private List<Fragment> getFragments() {
        List<Fragment> mFragmentList = new ArrayList<>();
        for (int i = 0; i < newsTitle.length; i++) {
            mFragmentList.add(new CouponListFragment());
        }
        return mFragmentList;
    }

    public void initListener() {

    }

    public void initData() {

    }

}
