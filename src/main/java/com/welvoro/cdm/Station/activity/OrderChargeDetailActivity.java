/*
 * Shows an order's charging detail screen inside a pull-to-refresh layout tinted with the primary
 * colour. A pull only sets the page counter inherited from BaseActivity back to 1 and then hides
 * the spinner.
 */
package com.welvoro.cdm.Station.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;

/**
 * des:充电详情
 **/
public class OrderChargeDetailActivity extends BaseActivity {

    private SwipeRefreshLayout refview_news_type;
    private TextView tv_price_detail_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_charge_detail);
        initUI();
        initListener();
    }

    @Override
    public void initUI() {
        setHeaderTitle("订单详情");

        refview_news_type = findViewById(R.id.refview_news_type);
        tv_price_detail_prompt = findViewById(R.id.tv_price_detail_prompt);

        refview_news_type.setColorSchemeColors( getResources().getColor(R.color.colorPrimary));
        refview_news_type.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                // The refreshing flag is cleared in the same callback, so the spinner disappears
                // as soon as the pull is handled.
                refview_news_type.setRefreshing(false);
            }
        });

    }

    public void initListener() {


    }



}
