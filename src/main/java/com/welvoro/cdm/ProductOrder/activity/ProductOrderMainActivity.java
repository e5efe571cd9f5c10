/*
 * Shows the order screen as a tabbed pager with one order list fragment per status title.
 */
package com.welvoro.cdm.ProductOrder.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welvoro.cdm.ProductOrder.fragment.ProductOrderListFragmentNew;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.adapter.ContentViewPagerAdapter;
import com.welvoro.cdm.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ProductOrderMainActivity extends BaseActivity {

    // 订单主页面 根据状态 显示列表数据  待支付 已支付 售后/退款
    private SlidingTabLayout tabLayout;
    private ContentViewPagerAdapter contentViewPagerAdapter;
    private ViewPager vpContent;
    private String[] newsTitle = new String[]{"全部订单", "待支付", "已支付", "售后/退款"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_order_main_layout);
        // Called after setContentView because initUI looks up views that exist only once the
        // layout is inflated.
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("订单");
        vpContent = findViewById(R.id.vp_news_content);
        tabLayout = findViewById(R.id.tab_layout);

        // Fragments and titles both come from newsTitle, so tab i and page i stay paired; changing
        // the array changes both.
        contentViewPagerAdapter = new ContentViewPagerAdapter(getSupportFragmentManager(), getFragments(), newsTitle);
        vpContent.setAdapter(contentViewPagerAdapter);
        tabLayout.setViewPager(vpContent, newsTitle);
    }

    /**
     * Builds four fragments, one per title, each given its index 0 to 3 through
     * setPositionFragment, so one class serves every tab.
     */
    private List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0, length = newsTitle.length; i < length; i++) {
            ProductOrderListFragmentNew orderListFragment = new ProductOrderListFragmentNew();
            /**
             * 根据状态的值 显示不同的数据位置
             */
            orderListFragment.setPositionFragment(i);
            fragments.add(orderListFragment);
        }
        return fragments;
    }
}
