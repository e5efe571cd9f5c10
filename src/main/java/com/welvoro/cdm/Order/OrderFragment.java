/*
 * Shows the user's charge orders as a paged list with swipe-to-refresh and the adapter's load-more
 * footer. fetchData posts the current page number and page size, then replaces the rows for page 1
 * or appends them for later pages, and the server's PageCount decides when the footer stops asking
 * for more. Pull-to-refresh and onResume restart at page 1, while load-more moves forward one page
 * at a time and steps back if that page fails. Tapping a row opens order details for finished
 * orders or the live charging screen for orders in progress.
 */
package com.welvoro.cdm.Order;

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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.Charge.ChargingActivity;
import com.welvoro.cdm.Home.Charge.OrderDetailActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseFragment;
import com.welvoro.cdm.bean.OrderBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电订单
 */
public class OrderFragment extends BaseFragment implements View.OnClickListener{

    /**
     * The click handler reads rows from this list by position; after a first-page load it is the
     * list handed to the adapter, or an empty list when the server sends no data.
     */
    private List<OrderBean.DataBean> dataBeanList;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;
    private OrderAdapter adapter;
    /**
     * Total pages from the last successful response; 0 until the first one arrives.
     */
    private int pageCount;
    private TextView tvTitleRight;
    /**
     * Used only by the finished-order click; the in-progress branch makes its own local Bundle.
     */
    private Bundle bundle = null;

    @Override
    public int getRootViewId() {
        return R.layout.fragment_order_layout;
    }

    @Override
    public void initUI(View view) {
        tvTitleRight = view.findViewById(R.id.tv_title_right);
        tvTitleRight.setOnClickListener(this);
        dataBeanList = new ArrayList<>();
        tvZanwushuju = view.findViewById(R.id.tv_zanwushuju);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        adapter = new OrderAdapter(R.layout.item_order);
        // Row taps arrive as child clicks on the card view, so only taps on linear_layout reach
        // the listener below.
        adapter.addChildClickViewIds(R.id.linear_layout);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.linear_layout) {
                    if (dataBeanList.get(position).getChargestate().equals("4")){//订单详情
                        bundle = new Bundle();
                        // The detail page gets the pile's epPurl under the "epNumber" key, while
                        // the charging branch below sends the pile's epNumber under the same key.
                        bundle.putString("epNumber", dataBeanList.get(position).getElectricPileEntity().getEpPurl());
                        bundle.putString("olId", dataBeanList.get(position).getOlId()+"");//订单id
                        launchActivity(OrderDetailActivity.class, bundle);
                    } else if (dataBeanList.get(position).getChargestate().equals("2")){//充电页面
                        Bundle bundle = new Bundle();
                        bundle.putString("epNumber", dataBeanList.get(position).getElectricPileEntity().getEpNumber());//充电桩编号
                        bundle.putString("epId", dataBeanList.get(position).getElectricPileEntity().getEpId());//充电桩Id
                        bundle.putString("olId", dataBeanList.get(position).getOlId());//订单id
                        launchActivity(ChargingActivity.class, bundle);
                    } else {
                        toast("暂无详情");
                    }
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next success clear and replace the list instead of
                // appending to it.
                currentPage = 1;
                fetchData();
            }
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When the last page is already loaded, nothing is fetched; in that case
                // loadMoreEnd has already ended the footer.
                if (currentPage < pageCount) {
                    currentPage = currentPage + 1;
                    fetchData();
                }
            }
        });
        layoutZanwushuju = view.findViewById(R.id.layout_zanwushuju);

        fetchData();
    }

    public void fetchData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(getContext(), "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        params.add("olState", "all");
        params.add("invoice", "0");
        Post("https://api.charging.example" + Constant.GET_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                try {
                    // Stops the spinner whichever way a refresh ends.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A failed later page is asked for again when the footer is tapped.
                    if (currentPage > 1) {
                        // Example: with 3 pages, a failure while fetching page 2 puts currentPage
                        // back to 1, so the next load-more asks for page 2 again; a failed first
                        // page leaves currentPage at 1.
                        currentPage--;
                        adapter.getLoadMoreModule().loadMoreFail();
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
                    JSONObject object = JSON.parseObject(s);
                    if (object.getString("code").equals("200")) {
                        // An empty "data" string shows the placeholder; parsing still runs and
                        // gives the null case handled below.
                        if (object.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无订单数据展示");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        List<OrderBean.DataBean> data = JSONArray.parseArray(object.getString("data"), OrderBean.DataBean.class);
                        pageCount = object.getInteger("PageCount");
                        if (currentPage == 1) {
                            // Clearing the old list before swapping the reference empties whatever
                            // rows it held.
                            dataBeanList.clear();
                            dataBeanList = data != null ? data : new ArrayList<>(); // data "" 时 parseArray 得 null
                            adapter.setNewData(data);
                        } else {
                            adapter.addData(data);
                        }
                        // Each successful page first marks the footer complete, and if the page
                        // just loaded is the last one, loadMoreEnd then hides it; for example,
                        // PageCount 1 ends it right after page 1.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if(currentPage >= pageCount){
                            adapter.getLoadMoreModule().loadMoreEnd(); //隐藏加载条目
                        }
                    } else if (object.getString("code").equals("501")) {
                        toast(object.getString("msg"));
                        LocalSaveUtils.clear(getContext());
                        LocalSaveUtils.clearpassword(getContext());
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("OrderFragment", Log.getStackTraceString(e));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_title_right://开票
                // Opens DrawABillActivity with no extras.
                launchActivity(DrawABillActivity.class,null);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to this screen, for example from order details or the charging page, reloads
        // the list from page 1.
        currentPage = 1;
        fetchData();
    }
}
