/*
 * Shows the signed-in account's collected stations as a paged list that supports pull-to-refresh
 * and load-more. onCreate builds the views, attaches the listeners and requests the first page.
 * The refresh listener and the load-more listener both change the inherited currentPage and then
 * call getStationCollectListData. That method's response handler uses currentPage to decide
 * whether to replace or append the adapter's rows, and it stores pageCount, the bound that
 * load-more checks. Tapping an item's view_click child opens StationDetailActivity with that
 * station's id.
 */
package com.welvoro.cdm.Station.activity;

import android.content.Intent;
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
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.adapter.StationHomeListAdapter;
import com.welvoro.cdm.Station.model.StationListModel;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class StationCollectActivity extends BaseActivity {

    private StationHomeListAdapter stationHomeListAdapter;
    private RecyclerView rv_content;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds only the records of the most recent page received and is replaced on each success; the
     * adapter keeps the accumulated rows of every page.
     */
    List<StationModel> listStationModel = new ArrayList<StationModel>();
    /**
     * Total page count reported by the last successful response; 0 means the account has no
     * collected stations.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_collect_layout);
        // initUI must run before setListener, because the listeners attach to refreshLayout and
        // the adapter that initUI creates; the request is made last, once both exist.
        initUI();
        setListener();
        getStationCollectListData();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("我的收藏");
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);

        rv_content = findViewById(R.id.rv_content);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        linearLayoutManager = new LinearLayoutManager(mContext);
        rv_content.setLayoutManager(linearLayoutManager);

        stationHomeListAdapter = new StationHomeListAdapter();
        rv_content.setAdapter(stationHomeListAdapter);
    }

    protected void setListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler replace the list instead of
                // appending to it.
                currentPage = 1;
                getStationCollectListData();
            }
        });
        stationHomeListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Guards against paging past the end. For example, with pageCount 3 and
                // currentPage 3 nothing is requested, and the success handler has already called
                // loadMoreEnd for that page.
                if (currentPage < pageCount) {
                    currentPage = currentPage + 1;
                    getStationCollectListData();
                    Log.e("111111要执行", "222222222");
                }
            }
        });
        stationHomeListAdapter.addChildClickViewIds(R.id.view_click);
        stationHomeListAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.view_click:
                        Intent it = new Intent(mContext, StationDetailActivity.class);
                        // Position i indexes the adapter's own data, which includes every appended
                        // page, not listStationModel, which holds only the last page.
                        it.putExtra("flag_station_id", stationHomeListAdapter.getData().get(i).getId());
                        startActivity(it);
                        break;
                }
            }
        });
    }

    private void getStationCollectListData() {
        RequestParams paramses = new RequestParams();
        // currentPage and pageSize are inherited from BaseActivity and are sent as strings.
        paramses.add("pageNum", currentPage + "");
        paramses.add("pageSize", pageSize + "");
        paramses.add("lat", OrderStatusConst.LAT);
        paramses.add("lng", OrderStatusConst.LON);
        // The stored account identifies whose collection the server returns; lat and lng are the
        // stored position in OrderStatusConst.
        paramses.add("phone", LocalSaveUtils.getAccount(mContext));
        Get("https://api.example/shop/collect/listByApp", paramses, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                try {
                    // On failure the refresh indicator is stopped and the list shown stays as it
                    // was. A later page is marked failed and its number taken back, so tapping the
                    // footer asks for the same page again.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                        stationHomeListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject jsonObject = JSON.parseObject(s);
                    Log.e("111站点", "" + jsonObject.toString());
                    // Only code "0" is treated as success; any other code shows the server's
                    // message and leaves the list and currentPage as they were.
                    if (jsonObject.getString("code").equals("0")) {
                        StationListModel stationListModel = JSONObject.parseObject(jsonObject.getString("data"), StationListModel.class);
                        pageCount = stationListModel.getPages();
                        listStationModel = stationListModel.getRecords();
                        // A page count of 0 shows the empty-state layout; any other count hides
                        // it.
                        if (pageCount == 0) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无站点记录！");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        // Page 1 (first load or refresh) replaces the adapter's contents, and
                        // later pages are appended.
                        if (currentPage == 1) {
                            stationHomeListAdapter.setNewInstance(listStationModel);
                        } else {
                            stationHomeListAdapter.addData(listStationModel);
                        }
                        stationHomeListAdapter.getLoadMoreModule().loadMoreComplete();
                        // Completion is signalled first and the end state second, so the last page
                        // leaves the footer in its end state. For example, with pageCount 2 and
                        // currentPage 2, loadMoreComplete and then loadMoreEnd are called.
                        if (currentPage >= pageCount) {
                            stationHomeListAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        toast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    Log.e("111站点", Log.getStackTraceString(e));
                    // An unreadable answer to a later page fails it as onFailure does.
                    if (currentPage > 1) {
                        currentPage = currentPage - 1;
                        stationHomeListAdapter.getLoadMoreModule().loadMoreFail();
                    }
                }
            }
        });
    }

}
