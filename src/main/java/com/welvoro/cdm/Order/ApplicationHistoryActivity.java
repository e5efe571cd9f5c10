/*
 * Shows a paged list of the user's past invoice applications. initUI builds the list and
 * placeholder views, connects pull-to-refresh and load-more to fetchData, and sends the first
 * request. fetchData posts the token with the shared currentPage and pageSize. Its callback either
 * replaces the rows (page 1) or appends them, and uses the server's PageCount to decide when
 * load-more ends. A 501 reply signs the user out and returns to the login screen, while the nested
 * adapter turns each record into a row with status, invoice type, amount and time.
 */
package com.welvoro.cdm.Order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.ApplicationHistoryBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 发票申请历史
 */

public class ApplicationHistoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ApplicationHistoryAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rows shown by the adapter after a page-1 load; each first page replaces this list rather
     * than refilling it.
     */
    private List<ApplicationHistoryBean.DataBean> datalist;
    /**
     * Total page count from the last successful reply; it is zero until the first reply sets it,
     * and load-more asks for nothing more once currentPage reaches it.
     */
    private int pageCount;
    /**
     * Placeholder shown only when the server returns an empty data string.
     */
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_description);
        // initUI runs after setContentView because it looks up views from that layout.
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("申请历史");
        // Created before the first fetch so a page-1 reply always has a list to clear.
        datalist = new ArrayList<>();
        recyclerView = findViewById(R.id.recyclerView);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts empty; rows arrive only through setNewData and addData in the fetch
        // callback.
        adapter = new ApplicationHistoryAdapter(R.layout.item_application_history);
        recyclerView.setAdapter(adapter);

        tvZanwushuju = findViewById(R.id.tv_zanwushuju);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // 设置下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 1 makes the callback replace the rows instead of appending
                // to them.
                currentPage = 1;
                fetchData();
            }
        });

        // 设置上拉加载
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps currentPage within PageCount; e.g. with PageCount 3 and currentPage 3,
                // reaching the end of the list sends no request.
                if (currentPage < pageCount) {
                    currentPage++;
                    fetchData();
                }
            }
        });
        fetchData();
    }

    public void fetchData() {
        showProgress();
        RequestParams params = new RequestParams();
        // The stored token identifies the user; a 501 reply clears it below.
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        Post("https://prod.example" + Constant.GET_INVOICE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The dialog is dismissed before parsing so it closes even when parsing
                    // throws.
                    disMisDialog();
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Any code containing 200 counts as success, exactly 501 signs the user out,
                    // and every other code only shows the server's msg.
                    if (jsonObject.getString("code").contains("200") == true) {
                        // An empty data string shows the placeholder with its own text and any
                        // other value hides it; the parsing below still runs in both cases.
                        if (jsonObject.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无发票申请历史");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        List<ApplicationHistoryBean.DataBean> dataBeanList = JSONArray.parseArray(jsonObject.getString("data"), ApplicationHistoryBean.DataBean.class);
                        // PageCount is read on every success, so the load-more limit follows the
                        // latest reply.
                        pageCount = jsonObject.getInteger("PageCount");
                        // Page 1 covers both the first load and pull-to-refresh, so it replaces
                        // every row; later pages are appended.
                        if (currentPage == 1) {
                            datalist.clear();
                            datalist = dataBeanList != null ? dataBeanList : new ArrayList<>(); // data "" 时 parseArray 得 null
                            adapter.setNewData(datalist);
                        } else {
                            adapter.addData(dataBeanList);
                        }
                        // loadMoreComplete lets the footer ask for the next page; loadMoreEnd then
                        // switches it to its end state on the last page, e.g. currentPage 2 of
                        // PageCount 2.
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (currentPage >= pageCount) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        // Stored login data and the saved password are cleared before the login
                        // screen starts.
                        LocalSaveUtils.clear(ApplicationHistoryActivity.this);
                        LocalSaveUtils.clearpassword(ApplicationHistoryActivity.this);
                        Intent intent = new Intent(ApplicationHistoryActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity beneath the
                        // login screen, and finish ends this one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any exception from parsing or a missing key is caught here, so processing of
                    // the reply stops at that point without crashing the callback.
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request stops the dialog and the refresh indicator; a failed later page
                // is asked for again when the footer is tapped. Rows already shown stay as they are.
                try {
                    disMisDialog();
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // Decrementing undoes the increment made in onLoadMore so a retry requests the
                    // same page; a failed page-1 request has nothing to undo.
                    if (currentPage > 1) {
                        currentPage--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 发票申请历史适配器
     */

    public static class ApplicationHistoryAdapter extends BaseQuickAdapter<ApplicationHistoryBean.DataBean, BaseViewHolder> implements LoadMoreModule {

        /**
         * Built with no data; implementing LoadMoreModule is what lets the activity call
         * getLoadMoreModule on it.
         */
        public ApplicationHistoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder baseViewHolder, ApplicationHistoryBean.DataBean dataBean) {
            // States 1 and 2 each set their own label; any other value leaves tv_state as the
            // layout or a recycled row left it.
            if (dataBean.getState().equals("1")) {
                baseViewHolder.setText(R.id.tv_state, "未开票");
            }
            if (dataBean.getState().equals("2")) {
                baseViewHolder.setText(R.id.tv_state, "已开票");
            }
            // Only inSort 1 means paper; every other value, including an empty one, is shown as
            // electronic.
            if (dataBean.getInSort().equals("1")) {
                baseViewHolder.setText(R.id.type, "纸质发票");
            } else {
                baseViewHolder.setText(R.id.type, "电子发票");
            }
            // The amount is shown exactly as received, with the yuan suffix appended and no number
            // formatting.
            baseViewHolder.setText(R.id.tv_money, dataBean.getInMoney() + "元");
            baseViewHolder.setText(R.id.tv_time, dataBean.getInTime());
            // Every row gets the same shadow: corner radius 8, shadow radius 8 and an offset of 2
            // on both axes, in the units ShadowDrawable uses.
            setShadowDrawable(baseViewHolder.getView(R.id.linear_layout), 8, Color.parseColor("#1A000000"), 8, 2, 2);
        }

        public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
            // A new ShadowDrawable is built on each call, so each bound row gets its own
            // background object.
            Drawable res = new ShadowDrawable.Builder()
                    .setShapeRadius(shapeRadius)
                    .setShadowColor(shadowColor)
                    .setShadowRadius(shadowRadius)
                    .setOffsetX(offsetX)
                    .setOffsetY(offsetY)
                    .builder();
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ViewCompat.setBackground(view, res);
        }
    }
}
