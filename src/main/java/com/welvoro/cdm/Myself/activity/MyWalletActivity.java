/*
 * Shows the wallet balance and a paged list of payment records, which can be filtered by a date
 * picked in a time picker. fetchData posts the inherited currentPage and pageSize plus the eqTime
 * filter. Its callback either replaces the adapter's list on page 1 or appends later pages, and
 * uses pageCount from the response to decide when load-more ends. Pull-to-refresh, the picker and
 * onResume reset currentPage to 1 before fetching, while load-more advances it. setUserInfo
 * fetches the balance separately into tvMoney. A "501" code from either request clears stored
 * login data and restarts at the login screen.
 */
package com.welvoro.cdm.Myself.activity;

import android.content.Intent;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.welvoro.cdm.Myself.adapter.WalletAdapter;
import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.bean.MoneyBean;
import com.welvoro.cdm.bean.ShowUserinfoEntityBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyWalletActivity extends BaseActivity {
    private LinearLayout linear_layout;
    private TextView tvMoney;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout layoutZanwushuju;
    private WalletAdapter adapter;
    private TimePickerView pvTime;
    private List<MoneyBean.DataBean> datalist;
    /**
     * Date filter sent as prTime, where an empty string means no filter; the picker sets it and
     * pull-to-refresh clears it.
     */
    private String eqTime = "";
    private int pageCount;  // 总页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        initUI();
        fetchData();
        setUserInfo();  // 获取账户钱包金额
    }

    @Override
    protected void initUI() {
        setHeaderTitle("我的账户");
        datalist = new ArrayList<>();
        linear_layout = findViewById(R.id.linear_layout);
        tvMoney = findViewById(R.id.tv_money);
        recyclerView = findViewById(R.id.recyclerView);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 初始化下拉刷新布局
        refreshLayout = findViewById(R.id.swipe_refresh);
        // 设置刷新控件的背景色
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary)); // 设置圈圈的颜色

        // Paging works through this adapter's load-more module; each record row uses the
        // item_wallet layout.
        adapter = new WalletAdapter(R.layout.item_wallet);
        recyclerView.setAdapter(adapter);

        // Card shadow with corner radius 8, shadow radius 8, and an offset of 2 right and 2 down.
        setShadowDrawable(linear_layout,8, Color.parseColor("#1A000000"),8,2,2);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 设置刷新数据
                currentPage = 1;
                // Clearing the filter makes a refresh always show all records, not just the picked
                // month.
                eqTime = "";
                fetchData();
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No request is made once the last page is loaded; for example, with pageCount 3
                // and currentPage 3, the page-3 response has already set the footer to its end
                // state.
                if (currentPage < pageCount) {
                    currentPage++;
                    fetchData();
                }
            }
        });

        initTimePicker();  // 初始化时间选择器
    }

    /**
     * 给控件添加阴影效果
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        // The shape radius, shadow color, shadow radius and offsets are passed straight through to
        // the builder.
        final ShadowDrawable drawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .builder();

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Only the date button and the recharge button are handled; any other view id does nothing.
     */
    public void onClickById(View v) {
        switch (v.getId()) {
            case R.id.start_day:
                // Confirming a date calls onTimeSelect, which reloads page 1 with that filter.
                pvTime.show();
                break;
            case R.id.tv_towallet:
                // 跳转到充值页面
                launchActivity(RechargeActivity.class, null);
                break;
        }
    }

    /**
     * 获取支付记录列表
     */
    public void fetchData() {
        RequestParams params = new RequestParams();

        // The stored token identifies the user, and a 501 reply is handled below as a lost login.
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        // prTime is sent as an empty string when no date has been picked.
        params.add("prTime", eqTime.equals("") ? "" : eqTime);
        Post("https://api.example" + Constant.GET_PAY_RECORD_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                refreshLayout.setRefreshing(false);
                // A failed later page is asked for again when the footer is tapped.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                // Stops the pull-to-refresh spinner whichever action started the request.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                JSONObject object = JSON.parseObject(responseString);

                try {
                    // getString returns null for a missing field, so this .equals throws and the
                    // catch block below takes the exception.
                    if (object.getString("code").equals("200")) {
                        // An empty data string means no records, so the empty-state layout shows
                        // and the list is emptied below.
                        if (object.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }

                        if (!object.getString("data").equals("")) {
                            MoneyBean moneyBean = JSON.parseObject(responseString, MoneyBean.class);
                            // pageCount is reread from every page, so the load-more bound follows
                            // the total the server reports.
                            pageCount = moneyBean.getPageCount();
                            // Page 1 (from a refresh, a filter or onResume) replaces the shown
                            // list; later pages are appended.
                            if (currentPage == 1) {
                                datalist.clear();
                                datalist = moneyBean.getData();
                                adapter.setNewData(datalist);
                            } else {
                                adapter.addData(moneyBean.getData());
                            }
                            adapter.getLoadMoreModule().loadMoreComplete();
                            // Marks the end once the last page arrives; for example, with
                            // pageCount 2 and currentPage 2, no further load-more request is made.
                            if (currentPage >= pageCount) {
                                adapter.getLoadMoreModule().loadMoreEnd();
                            }
                        } else {
                            datalist = new ArrayList<>();
                            adapter.setNewData(datalist);
                        }
                    } else if (object.getString("code").equals("501")) {
                        toast(object.getString("msg"));
                        // 清空SharedPreferences 中存储的数据
                        LocalSaveUtils.clear(MyWalletActivity.this);
                        LocalSaveUtils.clearpassword(MyWalletActivity.this);
                        // 跳转到登录页面
                        Intent intent = new Intent(MyWalletActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        // Any other code only shows the server's message.
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Builds the picker once; it opens at the current date and is limited to 2018-01-01 through
     * 2050-12-01, with the current time of day kept by Calendar.set.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2018, Calendar.JANUARY, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 1);

        //时间选择器
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The filter uses the yyyy-MM-dd pattern, so the returned Date's day is included
                // even though only year and month columns are shown; page 1 is then reloaded.
                eqTime = formatDate(date);
                currentPage = 1;
                fetchData();
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setLabel("年", "月", "日", "时", "", "")
                .isCenterLabel(true)
                .setDividerColor(0x108E78)
                .setTextColorCenter(Color.parseColor("#008577"))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#108E78"))
                .build();
    }

    /**
     * 获取账户余额
     */
    private void setUserInfo() {
        // Only the token is sent, and the response's data.balance is shown as-is in tvMoney.
        RequestParams params = new RequestParams();

        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://api.example" + Constant.SHOW_USERINFO_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("200")) {
                        ShowUserinfoEntityBean bean = JSON.parseObject(responseString, ShowUserinfoEntityBean.class);
                        tvMoney.setText(String.valueOf(bean.getData().getBalance()));
                    } else if (object.getString("code").equals("501")) {
                        BaseBean basebean = JSON.parseObject(responseString, BaseBean.class);
                        toast(basebean.getMsg());
                        // 清空SharedPreferences 中存储的数据
                        LocalSaveUtils.clear(MyWalletActivity.this);
                        LocalSaveUtils.clearpassword(MyWalletActivity.this);
                        // 跳转到登录页面
                        Intent intent = new Intent(MyWalletActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * For a Date in March 2021 on the 5th, this returns "2021-03-05".
     */
    private String formatDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to this screen, for example back from the
        // recharge page, so page 1 and the balance are reloaded each time.
        currentPage = 1;
        fetchData();
        setUserInfo();  // 获取账户钱包金额
    }
}
