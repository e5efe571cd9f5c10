/*
 * Shows the user's orders as four swipeable tabs (all, in progress, awaiting payment, completed),
 * each an OrderListFragment in a ViewPager labelled by a SlidingTabLayout. initUI builds one page
 * per title and opens the tab chosen by the "flag_order_status" extra.
 */
package com.welvoro.cdm.Station.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.adapter.ContentViewPagerAdapter;
import com.welvoro.cdm.Station.fragment.OrderListFragment;
import com.welvoro.cdm.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrderListMainActivity extends BaseActivity {
    private ViewPager vpContent;
    private ContentViewPagerAdapter contentViewPagerAdapter;
    /**
     * Title order fixes the tab indices: 0 all, 1 in progress, 2 awaiting payment, 3 completed.
     * The count also sets how many fragments are made.
     */
    private String[] newsTitle = {"全部","进行中","待支付","已完成"};
    private SlidingTabLayout tabLayout;
    private int statusFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_main_layout);
        initUI();
        initListener();
        initData();
    }

    @Override
    public void initUI() {
        setHeaderTitle("我的订单");
        statusFlag = getIntent().getIntExtra("flag_order_status",0);

        vpContent = findViewById(R.id.vp_content);
        tabLayout = findViewById(R.id.tab_layout);
        contentViewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), getFragments(), newsTitle);
        vpContent.setAdapter(contentViewPagerAdapter);
        // The adapter must already be set on the pager, with one title per page.
        tabLayout.setViewPager( vpContent, newsTitle);
        // For example, a flag of 2 opens 待支付. Out-of-range values are clamped by ViewPager, so 9
        // opens 已完成.
        vpContent.setCurrentItem(statusFlag);
    }

    private List<Fragment> getFragments() {
        List<Fragment> mFragmentList = new ArrayList<>();
        for (int i = 0; i < newsTitle.length; i++) {
            mFragmentList.add(new OrderListFragment());
        }
        return mFragmentList;
    }

    public void initListener() {

    }

    public void initData() {

    }

}
