/*
 * Lists the orders the server returns for olState 2 and invoice 1, lets the user tick rows and
 * shows the summed amount. On confirm it passes the chosen order ids to
 * InvoiceInformationActivity. fetchData loads pages into dataBeanList, which the adapter shows.
 * Taps on a row's status icon or on the all-select image flip each bean's flag, keep mapOrder in
 * step and recompute the total. A page-1 reply wipes the selection, and onResume requests one
 * every time the screen returns, so mapOrder positions always refer to the current list. The
 * header's right text opens the application history.
 */
package com.welvoro.cdm.Order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 开发票
 */

public class DrawABillActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvRightTxt;
    private RecyclerView recyclerView;
    private InvoiceAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The same list object the adapter shows after each page-1 load; the click handlers index it
     * by adapter position.
     */
    private List<OrderBean.DataBean> dataBeanList;
    private TextView tvTotalMoney;
    private LinearLayout layoutZanwushuju;
    /**
     * Total page count from the last successful reply; load-more stops once currentPage reaches
     * it.
     */
    private int pageCount;
    /**
     * Comma-joined olIds of the last confirmed selection, rebuilt on each confirm.
     */
    private String olIds = "";
    private Button btnOperationWay;
    /**
     * Selected rows as adapter position to olId; LinkedHashMap keeps the order the rows were
     * picked in, which is the order the ids are joined in on confirm.
     */
    private Map<Integer, String> mapOrder = new LinkedHashMap<>();
    /**
     * Sum of olMoney over flagged rows, recomputed from zero each time.
     */
    private double totalPrice;
    /**
     * True only after the all-select image has selected every loaded row; any unticked row found
     * by calculateTotalMoney clears it, and ticking the last row by hand never sets it.
     */
    private boolean allSelected = false;
    private ImageView imageAllSelected;
    private TextView tvZanwushuju;
    /**
     * Formats totals with exactly two decimals, e.g. 15.5 becomes 15.50 and 0 becomes 0.00.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_a_bill);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("开发票");
        dataBeanList = new ArrayList<>();
        imageAllSelected = findViewById(R.id.image_all_select);
        btnOperationWay = findViewById(R.id.btn_operation_way);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        adapter = new InvoiceAdapter(R.layout.item_invcon, dataBeanList);
        // Only the iv_status view inside a row reports child clicks, so taps elsewhere on the row
        // leave the selection alone.
        adapter.addChildClickViewIds(R.id.iv_status);
        recyclerView.setAdapter(adapter);

        tvTotalMoney = findViewById(R.id.tv_total_money);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = findViewById(R.id.tv_zanwushuju);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_status) {
                    // Unticking a row also shows the all-select image as off, since not every row
                    // is selected any more; ticking a row never turns it on.
                    if (dataBeanList.get(position).getFlage()) {
                        ((ImageView) view).setImageResource(R.drawable.ic_weixuanzhong);
                        dataBeanList.get(position).setFlage(false);
                        imageAllSelected.setImageResource(R.drawable.ic_weixuanzhong);
                        mapOrder.remove(position);
                    } else {
                        dataBeanList.get(position).setFlage(true);
                        ((ImageView) view).setImageResource(R.drawable.ic_xuanzhong);
                        mapOrder.put(position, dataBeanList.get(position).getOlId());
                    }
                    // The total is summed again from the bean flags, not from mapOrder.
                    calculateTotalMoney();
                }
            }
        });

        // 设置下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes the callback replace the rows and drop the current selection.
                currentPage = 1;
                fetchData();
            }
        });

        // 设置上拉加载
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps currentPage within the server's PageCount, so no request goes out past the
                // last page.
                if (currentPage < pageCount) {
                    currentPage++;
                    fetchData();
                }
            }
        });
        fetchData();
        btnOperationWay.setOnClickListener(this);

        tvRightTxt = findViewById(R.id.tv_right_txt);
        tvRightTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_operation_way) { // 确认开票
            // An empty selection stops here, which also guarantees that the joined string below
            // ends in a comma to strip.
            if (mapOrder.size() == 0) {
                toast("请选择要开的发票");
                return;
            }
            StringBuilder orderIds = new StringBuilder();
            for (int id : mapOrder.keySet()) {
                orderIds.append(mapOrder.get(id)).append(",");
            }
            String temp = orderIds.toString();
            // Drops the trailing comma; e.g. ids 17 then 5 build "17,5," and become "17,5".
            olIds = temp.substring(0, temp.length() - 1);
            // Only the map is emptied here; the bean flags and the total are reset when this
            // screen resumes and reloads page 1.
            mapOrder.clear();
            Bundle bundle = new Bundle();
            bundle.putString("olIds", olIds);
            launchActivity(InvoiceInformationActivity.class, bundle);
        } else if (i == R.id.tv_right_txt) { // 申请历史
            launchActivity(ApplicationHistoryActivity.class, null);
        }
    }

    public void fetchData() {
        // Unlike the history screen, this request shows no progress dialog.
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        // Two fixed filters that choose which orders the server returns for this screen.
        params.add("olState", "2");
        params.add("invoice", "1");
        Post("https://prod.example" + Constant.GET_ORDER_LIST_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject jsonObject = JSON.parseObject(responseString);
                    // The same codes as on the history screen: any code containing 200 is success,
                    // exactly 501 signs out, and anything else shows msg.
                    if (jsonObject.getString("code").contains("200") == true) {
                        if (jsonObject.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无可申请发票");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        List<OrderBean.DataBean> pageData = JSONArray.parseArray(jsonObject.getString("data"), OrderBean.DataBean.class);
                        pageCount = jsonObject.getInteger("PageCount");
                        // Page 1 clears every selection because positions in mapOrder would
                        // otherwise point at rows of the old list.
                        if (currentPage == 1) {
                            dataBeanList.clear();
                            dataBeanList = pageData != null ? pageData : new ArrayList<>(); // data "" 时 parseArray 得 null
                            mapOrder.clear(); // 新的第一页：之前的选择作废
                            allSelected = false;
                            imageAllSelected.setImageResource(R.drawable.ic_weixuanzhong);
                            tvTotalMoney.setText("0.00");
                            // dataBeanList must be the list handed to setNewData, since the click
                            // handlers and calculateTotalMoney read it by the adapter's positions.
                            adapter.setNewData(dataBeanList);
                        } else {
                            // Appended rows take positions after the existing ones, so selections
                            // made on earlier pages keep valid keys.
                            adapter.addData(pageData);
                        }
                        adapter.getLoadMoreModule().loadMoreComplete();
                        if (currentPage >= pageCount) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(DrawABillActivity.this);
                        LocalSaveUtils.clearpassword(DrawABillActivity.this);
                        Intent intent = new Intent(DrawABillActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A failed later page is asked for again when the footer is tapped.
                    if (currentPage > 1) {
                        // Undoes the increment from onLoadMore so the retry asks for the same
                        // page; page 1 has nothing to undo.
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
     * Walks every loaded row: flagged rows add olMoney parsed as a double, e.g. 12.5 and 3 show
     * 15.50, and any unflagged row clears allSelected. With no rows the total shows 0.00.
     */
    private void calculateTotalMoney() {
        totalPrice = 0;
        for (OrderBean.DataBean dataBean : dataBeanList) {
            if (dataBean.getFlage()) {
                totalPrice = totalPrice + Double.parseDouble(dataBean.getOlMoney());
            } else {
                allSelected = false;
            }
        }
        tvTotalMoney.setText(decimalFormat.format(totalPrice) + "");
    }

    /**
     * Toggles every loaded row from the all-select image. Selecting rebuilds mapOrder with one
     * entry per current position, so rows loaded later are not in it.
     */
    public void onClickById(View view) {
        if (view.getId() == R.id.image_all_select) { // 全选
            if (allSelected) {
                for (int i = 0; i < dataBeanList.size(); i++) {
                    dataBeanList.get(i).setFlage(false);
                    mapOrder.clear();
                }
                allSelected = false;
                imageAllSelected.setImageResource(R.drawable.ic_weixuanzhong);
            } else {
                mapOrder.clear();
                for (int i = 0; i < dataBeanList.size(); i++) {
                    dataBeanList.get(i).setFlage(true);
                    mapOrder.put(i, dataBeanList.get(i).getOlId());
                }
                allSelected = true;
                imageAllSelected.setImageResource(R.drawable.ic_xuanzhong);
            }
            // notifyDataSetChanged redraws each row so its icon follows the new flag; the
            // recomputed total then keeps allSelected true only if every row ended up flagged.
            adapter.notifyDataSetChanged();
            calculateTotalMoney();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads page 1, which clears the selection; on first start
        // this follows the request already sent from initUI.
        currentPage = 1;
        fetchData();
        // The total reads 0.00 at once, before the reply arrives.
        tvTotalMoney.setText("0.00");
    }
}
