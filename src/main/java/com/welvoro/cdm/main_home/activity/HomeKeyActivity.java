/*
 * Shows a paged list of adverts with pull-to-refresh and load-more. onCreate sets up the views,
 * then fetches with the current page; getListData sends currentPage and pageSize, and its callback
 * replaces the list on page one or appends later pages. currentPage is shared by refresh,
 * load-more and the callback: refresh resets it to one, load-more raises it only while pages
 * remain, and a failure steps it back.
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
import com.welvoro.cdm.view.utils.CommonRouteUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 全部组图（首页组图广告的“更多”），分页加载
 */
public class HomeKeyActivity extends BaseActivity {

    private TextView tvZanwushuju;
    private LinearLayout layoutZanwushuju;
    private SwipeRefreshLayout refreshLayout;
    private HomeFragmentHotAdapter adapter;
    /**
     * Total pages from the last successful response; zero until then, so load-more cannot advance
     * before the first response.
     */
    private int pageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_hot_list);
        // initUI must run before the request, since the callback uses refreshLayout, adapter and
        // the empty-view fields it assigns.
        initUI();
        getListData();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("全部组图");
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        RecyclerView rvContent = findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeFragmentHotAdapter(R.layout.fragment_main_home_keynote_home_item);
        rvContent.setAdapter(adapter);

        adapter.setOnItemClickListener((a, view, position) ->
                CommonRouteUtil.startNewActivity(this, adapter.getItem(position), false));
        refreshLayout.setOnRefreshListener(() -> {
            // Restarting at page one makes the callback replace the list instead of appending.
            currentPage = 1;
            getListData();
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // Asks for a next page only while one is left; with pageCount 3 and currentPage 3
            // nothing is sent.
            if (currentPage < pageCount) {
                currentPage++;
                getListData();
            }
        });
    }

    private void getListData() {
        RequestParams params = new RequestParams();
        params.add("location", "4");
        params.add("pageNum", currentPage + "");
        params.add("pageSize", pageSize + "");
        Get("http://api.example/Charge/advert/selectHotOrKeyNotePage", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.setRefreshing(false);
                // Undoes the increment made by load-more so a retry asks for the same page; page
                // one is never stepped below one.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                refreshLayout.setRefreshing(false);
                try {
                    JSONObject nJSON = JSON.parseObject(responseString);
                    // Only a code of 200 counts as success; any other code shows the response
                    // message instead.
                    if (nJSON.getString("code").equals("200")) {
                        AdvertListModel model = JSONObject.parseObject(nJSON.getString("data"), AdvertListModel.class);
                        pageCount = model.getPages();
                        // The empty view is shown only when the server reports zero records in
                        // total, not when a later page comes back empty.
                        layoutZanwushuju.setVisibility(model.getTotal() == 0 ? View.VISIBLE : View.GONE);
                        tvZanwushuju.setText("暂无组图");
                        if (currentPage == 1) {
                            adapter.setNewInstance(model.getRecords());
                        } else {
                            adapter.addData(model.getRecords());
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        // With pages 3, reaching page 3 marks the end so the list stops asking; a
                        // response of 0 pages ends it on page one too.
                        if (currentPage >= pageCount) {
                            adapter.getLoadMoreModule().loadMoreEnd();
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
