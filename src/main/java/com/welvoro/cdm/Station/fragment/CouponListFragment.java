/*
 * Displays a scrollable list of coupons inside a BaseFragmentNew screen. initView looks up the
 * swipe layout and RecyclerView and attaches a new CouponListAdapter; setListener depends on that
 * adapter already existing, so initView must run first. processLogic then fills the adapter, and
 * tapping any row opens OrderChargeDetailActivity.
 */
package com.welvoro.cdm.Station.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvoro.cdm.ProductOrder.BaseFragmentNew;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.activity.OrderChargeDetailActivity;
import com.welvoro.cdm.Station.adapter.CouponListAdapter;
import com.welvoro.cdm.Station.model.order.CouponModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CouponListFragment extends BaseFragmentNew {

    private Context mConText;
    //下拉刷新
    private SwipeRefreshLayout refview_news_type;
    private RecyclerView rv_content;
    private CouponListAdapter couponListAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mConText = getContext();
        refview_news_type = mContentView.findViewById(R.id.refview_news_type);
        // Only the spinner colour is set here; this class never registers a refresh listener on
        // the swipe layout.
        refview_news_type.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        rv_content = mContentView.findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(mConText));
        couponListAdapter = new CouponListAdapter();
        rv_content.setAdapter(couponListAdapter);
    }

    @Override
    protected void setListener() {
        couponListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The position is not read, so every row opens the same detail screen with no
                // extras.
                startActivity(new Intent(mConText, OrderChargeDetailActivity.class));
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        initData();
    }

    List<CouponModel> couponList;
    /**
     * Builds five blank CouponModel entries and passes them to setNewInstance, which replaces the
     * adapter's data, so five rows appear.
     */
    public void initData(){
        couponList = new ArrayList<>();
        for(int i=0;i<5;i++){
            couponList.add(new CouponModel());
        }
        couponListAdapter.setNewInstance(couponList);
    }
}
