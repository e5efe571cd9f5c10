/*
 * Lists activity ads page by page, with pull-to-refresh and load-more. onCreate wires the views,
 * adapter and listeners, then fetches the current page; currentPage and pageSize are not declared
 * here and come from the superclass. Refresh sets currentPage to 1 and fetches again, and
 * load-more raises it while it is below pageCount. The response handler replaces the adapter data
 * on page 1 and appends on later pages, then updates the load-more state from pageCount. A tap on
 * an item opens that ad through the route helper.
 */
package com.welvoro.cdm.main_home.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.main_home.adapter.HomeFragmentHotAdapter;
import com.welvoro.cdm.main_home.model.AdvertListModel;
import com.welvoro.cdm.main_home.model.AdvertModel;
import com.welvoro.cdm.view.utils.CommonRouteUtil;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部活动列表
 */
public class HomeHotActivity extends BaseActivity {


    /**
     * This text view and the layout below form the empty state, shown when the server reports zero
     * pages.
     */
    private TextView tvZanwushuju;
    private LinearLayout layoutZanwushuju;
    private RecyclerView rv_content_hot;
    /**
     * Stays 0 until the first response arrives, so load-more requests nothing before then.
     */
    private int pageCount;
    private HomeFragmentHotAdapter homeFragmentHotAdapter;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_hot_list);
        initUI();
        initAdapter();
        setListener();
        initData();
        getListData();
    }

    /**
     * Holds only the latest page's records; the adapter keeps the accumulated items.
     */
    private List<AdvertModel> listPosition = new ArrayList<>();

    private void setListener() {

        homeFragmentHotAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem reads the adapter's own data, so the position matches all pages loaded so
            // far.
            CommonRouteUtil.startNewActivity(this, homeFragmentHotAdapter.getItem(position), false);
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response replace the adapter data instead of appending
                // to it.
                currentPage = 1;
                getListData();
            }
        });

        homeFragmentHotAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageCount holds the page count from the last response. Loading stops once
                // currentPage reaches it.
                if (currentPage < pageCount) {//当前页数小于总页数   继续加载数据
                    currentPage++;
                    getListData();
                }
            }
        });

    }

    @Override
    protected void initUI() {
        setHeaderTitle("全部活动");
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);

        rv_content_hot = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));//背景色
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));//进度条颜色
        refreshLayout.setProgressViewEndTarget(true, 100);// 设置进度条的结束位置
    }


    private void initAdapter() {
        rv_content_hot.setLayoutManager(new LinearLayoutManager(this));
        homeFragmentHotAdapter = new HomeFragmentHotAdapter(R.layout.fragment_main_home_hot_all_item);
        rv_content_hot.setAdapter(homeFragmentHotAdapter);

    }

    private void getListData() {
        RequestParams params = new RequestParams();
        // Location 3 is fixed; page number and page size are sent with every request.
        params.add("location", "3");
        params.add("pageNum", currentPage + "");//当前页
        params.add("pageSize", pageSize + "");//每页数量
        Get("http://api.example/Charge/advert/selectHotOrKeyNotePage", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    disMisDialog();
                    // Stops the spinner on either outcome, so a failed pull does not leave it
                    // spinning.
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    // A failed next page is asked for again, on a tap of the load-more row.
                    if (currentPage > 1)
                        currentPage--;
                    // Marks the load-more row as failed even when the failed request was a refresh
                    // of page 1.
                    homeFragmentHotAdapter.getLoadMoreModule().loadMoreFail();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (refreshLayout.isRefreshing())
                        refreshLayout.setRefreshing(false);
                    JSONObject nJSON = JSON.parseObject(responseString);
                    Log.e( "广告位置", nJSON.toString());
                    if (nJSON.getString("code").equals("200")) {
                            AdvertListModel model = JSONObject.parseObject(nJSON.getString("data"), AdvertListModel.class);
                            // A page count of 0 (no records) shows the empty layout below, and any
                            // other value hides it.
                            pageCount = model.getPages();
                            listPosition = model.getRecords();
                            if (pageCount == 0) {
                                layoutZanwushuju.setVisibility(View.VISIBLE);
                                tvZanwushuju.setText("暂无订单记录！");
                            } else {
                                layoutZanwushuju.setVisibility(View.GONE);
                            }

                            // For example, after a refresh page 1 replaces all items, and page 2
                            // is then added below it.
                            if (currentPage == 1) {
                                homeFragmentHotAdapter.setNewInstance(listPosition);
                            } else {
                                homeFragmentHotAdapter.addData(listPosition);
                            }

                            // Resets the load-more row first; on the last page loadMoreEnd below
                            // then replaces that state.
                            homeFragmentHotAdapter.getLoadMoreModule().loadMoreComplete();//本次加载完成

                            // For example, with 3 pages, the response for page 3 ends load-more and
                            // no further page is requested.
                            if (currentPage >= pageCount) {//最后一页
                                homeFragmentHotAdapter.getLoadMoreModule().loadMoreEnd();//加载更多结束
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


    private void initData() {

    }
}
