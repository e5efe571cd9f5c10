/*
 * Shows one paged product list for one category, as a single-column list or a grid, with
 * pull-to-refresh, load-more, and a tap that opens the product's detail screen. The column mode,
 * category id and request mode come from a constructor or setClassId, and they are saved to and
 * restored from the instance state. initUI builds the adapter, registers the listeners and fetches
 * the first page. getProductListData is the one loader behind the first load, refresh and
 * load-more. currentPage decides whether results replace or extend the list, and the pageCount
 * from each response decides when loading stops.
 */
package com.welvoro.cdm.Shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailActivity;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.Shop.adapter.ShopListFragmentAdapter;
import com.welvoro.cdm.Shop.model.ProductListModel;
import com.welvoro.cdm.base.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragment extends BaseFragment {

    private RecyclerView rvContent;
    private LinearLayout layoutZanwushuju;
    private TextView tvZanwushuju;
    private SwipeRefreshLayout refreshLayout;
    /**
     * A value of 1 means a single-column list; any other value is used as the grid's column count.
     */
    private int num;
    private ShopListFragmentAdapter shopListFragmentAdapter;
    /**
     * Handed to the adapter when it is created. Each successful response points this field at the
     * page just received.
     */
    private List<ProductListModel.DataBean.RecordsBean> listPosition = new ArrayList<>();
    private int classId;
    /**
     * The total page count reported by the last successful response; load-more stops asking once
     * currentPage reaches it.
     */
    private int pageCount;
    /**
     * Zero requests products by category. Any other value requests by charge type, sending classId
     * under a different parameter to a different endpoint.
     */
    private int from =0;
    private String url ="";

    public ShopListFragment() {
    }
    public ShopListFragment(int num) {
        this.num = num;
    }

    public ShopListFragment(int num, int from) {
        this.num = num;
        this.from = from;
    }

    /**
     * A fragment the system rebuilds (after rotation or process death) gets the no-argument
     * constructor: num, classId and from come back from its saved state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            num = savedInstanceState.getInt("num");
            classId = savedInstanceState.getInt("classId");
            from = savedInstanceState.getInt("from");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("num", num);
        outState.putInt("classId", classId);
        outState.putInt("from", from);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_shop_list;
    }

    @Override
    public void initUI(View view) {

        rvContent = view.findViewById(R.id.rv_content);
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        layoutZanwushuju = view.findViewById(R.id.layout_zanwushuju);
        tvZanwushuju = view.findViewById(R.id.tv_zanwushuju);

        initAdapter(num);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the success handler replaces the adapter's data
                // instead of appending to it.
                currentPage = 1;
                getProductListData();
            }
        });

        shopListFragmentAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with pageCount 3, pages 2 and 3 are requested in turn; once
                // currentPage is 3, no further request is made.
                if (currentPage < pageCount) {
                    currentPage++;
                    getProductListData();
                }
            }
        });

        shopListFragmentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Type 3 items open a web page built from the goods URL, with the poster title;
                // any other type opens the native detail screen by product id.
                if (shopListFragmentAdapter.getData().get(position).getType() == 3){
                    Intent intent = new Intent(getActivity(), ProductDetailHtmlActivity.class);
                    intent.putExtra("flag_product_poster_title", shopListFragmentAdapter.getData().get(position).getPosterTitle());
                    intent.putExtra("flag_product_html_url", shopListFragmentAdapter.getData().get(position).getGoodsUrl());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                    intent.putExtra("flag_product_id", shopListFragmentAdapter.getData().get(position).getId());
                    startActivity(intent);
                }


            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getProductListData();
            }
        });

        shopListFragmentAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (currentPage < pageCount) {
                    currentPage++;
                    getProductListData();
                }

            }
        });

        // The first fetch starts as soon as the view is built, so the list fills without a pull.
        getProductListData();

    }

    private void initAdapter(int num) {

        // Both branches attach the same listPosition list. The grid uses the two-item row layout
        // with num columns, so num 2 gives two columns.
        if (num == 1) {
            rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
            shopListFragmentAdapter = new ShopListFragmentAdapter(R.layout.fragment_shop_list_one_item, listPosition);
        } else {
            rvContent.setLayoutManager(new GridLayoutManager(getActivity(), num));
            shopListFragmentAdapter = new ShopListFragmentAdapter(R.layout.fragment_shop_list_two_item, listPosition);
        }
        rvContent.setAdapter(shopListFragmentAdapter);

    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    private void getProductListData() {
        RequestParams requestParams = new RequestParams();
        // For example, from 1 with classId 4 sends chargeClassType=4 to the charge-type endpoint,
        // while from 0 sends classify=4 to the paged endpoint.
        if (from!=0){
            requestParams.add("chargeClassType", classId + "");
            url = "/shopcentreapi/spu/selectByclassifyOrChargeType";
        }else {
            requestParams.add("classify", classId + "");
            url = "/shopcentreapi/spu/selectByPage";
        }

        // pageSize stays fixed; only currentPage changes, through refresh and load-more.
        requestParams.add("pageNum", currentPage + "");
        requestParams.add("pageSize", pageSize + "");

        Get("http://prod.shop.example"+url, requestParams, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                try {
                    // The spinner is stopped on failure as on success, so the user can pull again.
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    // A further page that failed is asked for again when the footer is tapped.
                    if (currentPage > 1) {
                        // Stepping back undoes the increment made in onLoadMore, so the retry asks
                        // for the same page.
                        currentPage--;
                        shopListFragmentAdapter.getLoadMoreModule().loadMoreFail();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    JSONObject objattr = JSON.parseObject(responseString);
                    Log.e("1111111商品列表", objattr.toString());
                    if (objattr.getString("code").equals("0")) {
                        // Empty-state visibility is set twice: first for an empty data string,
                        // then for a page count of zero. The second check decides the final state.
                        if (objattr.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无商品数据展示");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }

                        ProductListModel.DataBean dataBean = JSON.parseObject(objattr.getString("data"), ProductListModel.DataBean.class);
                        pageCount = dataBean.getPages();
                        // The received records replace the adapter's data on page 1 and are
                        // appended for later pages.
                        listPosition = dataBean.getRecords();
                        if (pageCount == 0) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无商品数据展示");
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }


                        if (currentPage == 1) {
                            shopListFragmentAdapter.setNewInstance(listPosition);
                        } else {
                            shopListFragmentAdapter.addData(listPosition);
                        }
                        // loadMoreComplete clears the loading footer. When the last page arrives,
                        // loadMoreEnd marks that no pages are left; with pageCount 1 this happens
                        // after the first load.
                        shopListFragmentAdapter.getLoadMoreModule().loadMoreComplete();

                        if (currentPage >= pageCount) {
                            shopListFragmentAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    } else {
                        toast(objattr.getString("msg"));
                    }

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
