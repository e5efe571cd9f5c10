/*
 * Shows the signed-in user's product orders as a paged list, optionally filtered by one order
 * status, with pull-to-refresh and load-more. Each load runs through getOrderListData, which reads
 * the shared paging state (currentPage from the base fragment, pageCount from the last response)
 * and either replaces the adapter data for page 1 or appends to it for later pages. Row buttons
 * open a confirmation dialog and then POST an order action. On success the action resets to page 1
 * and reloads, so the list shows the order's new state. setPositionFragment must run before the
 * first load for the status filter to apply.
 */
package com.welvoro.cdm.ProductOrder.fragment;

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
import com.welvoro.cdm.ProductOrder.BaseFragmentNew;
import com.welvoro.cdm.ProductOrder.BaseResponseModel;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.ProductOrder.ProductOrderListModel;
import com.welvoro.cdm.ProductOrder.ProductOrderModel;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderDetailActivity;
import com.welvoro.cdm.ProductOrder.adapter.ProductOrderListFragmentAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Shared state is the account id, the status filter and the page count. currentPage, pageSize,
 * Get, toast and the progress dialog helpers come from BaseFragmentNew.
 */
public class ProductOrderListFragmentNew extends BaseFragmentNew {


    private RecyclerView rvContent;
    private SwipeRefreshLayout refreshLayout;
    private ProductOrderListFragmentAdapter shopListFragmentAdapter;
    private TextView tvZanwushuju;
    private LinearLayout layoutZanwushuju;
    /**
     * Initial backing list handed to the adapter in initAdapter. Each successful load later
     * reassigns it to the records of the page just fetched, so it holds only the latest page.
     */
    private List<ProductOrderModel> listPosition = new ArrayList<>();
    /**
     * Zero means no filter: getOrderListData then omits the status parameter and the server is
     * asked for orders of every status.
     */
    private int orderStatus;

    /**
     * Total pages reported by the last successful load. It stays 0 until then, so load-more does
     * nothing before the first response.
     */
    private int pageCount;

    /**
     * Account id read once in initView and sent as userId by the list request and all four order
     * actions.
     */
    private String USER_ID;

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_shop_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState)
    {
        rvContent   = mContentView.findViewById(R.id.rv_content);
        refreshLayout   = mContentView.findViewById(R.id.swipe_refresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.white));
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        layoutZanwushuju = mContentView.findViewById(R.id.layout_zanwushuju);
        tvZanwushuju     = mContentView.findViewById(R.id.tv_zanwushuju);

        // Read before initAdapter and before any request, so every later call uses this one id.
        USER_ID = LocalSaveUtils.getAccount(getContext());
        initAdapter();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState)
    {

    }

    @Override
    protected void setListener()
    {
        // Tapping a row opens the order detail screen, passing the row's order id and current
        // status as extras.
        shopListFragmentAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
                Intent intent = new Intent(getContext(), ProductOrderDetailActivity.class);
                intent.putExtra("flag_order_code", shopListFragmentAdapter.getData().get(position).getId());
                intent.putExtra("flag_order_status", shopListFragmentAdapter.getData().get(position).getStatus());
                startActivity(intent);
            }
        });

        // Pull-to-refresh resets to page 1 so that the success path replaces the whole list
        // instead of appending.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                currentPage = 1;
                getOrderListData();
            }
        });

        shopListFragmentAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore()
            {
                // Only asks for another page while pages remain; e.g. with pageCount 3, page 2
                // becomes 3 and is fetched, but at page 3 nothing is requested.
                if (currentPage < pageCount)
                {
                    currentPage++;
                    getOrderListData();
                }
            }
        });

        // Fires only for the view ids registered with addChildClickViewIds in initAdapter; each
        // button id below must appear in that list.
        shopListFragmentAdapter.setOnItemChildClickListener(new OnItemChildClickListener()
        {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
            {
                switch (view.getId())
                {
                    // The four action buttons first show a confirmation popup, and nothing is sent
                    // to the server unless the user confirms.
                    case R.id.btn_sure_take_goods:
                        // 确认收货
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认收到货了吗？",
                                new OnConfirmListener()
                                {
                                    public void onConfirm()
                                    {
                                        confirmReceiving(shopListFragmentAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    case R.id.btn_sure_gather:
                        // 提醒发货
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认提醒商家发货？",
                                new OnConfirmListener()
                                {
                                    public void onConfirm()
                                    {
                                        toast("点提醒发货");
                                        remindDispatch(shopListFragmentAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    case R.id.btn_arefund:
                        // 申请退款
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认要申请退款？",
                                new OnConfirmListener()
                                {
                                    public void onConfirm()
                                    {
                                        applyForRefund(shopListFragmentAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    // Repeat purchase skips the dialog and opens the product page for the order's
                    // goods id, not the order id.
                    case R.id.btn_repeat_buy:
                        // 再次购买
                        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
                        intent.putExtra("flag_product_id", shopListFragmentAdapter.getData().get(position).getGoodsId());
                        startActivity(intent);
                        break;
                    case R.id.btn_cancel_order:
                        // 取消订单
                        new XPopup.Builder(getContext()).asConfirm("提示", "确认取消订单吗？",
                                new OnConfirmListener()
                                {
                                    public void onConfirm()
                                    {
                                        cancelOrder(shopListFragmentAdapter.getData().get(position).getId());
                                    }
                                }).show();
                        break;
                    // Opens the same detail screen with the same two extras as tapping the row
                    // itself.
                    case R.id.btn_immediate_pay:
                        // 立即支付

                        Intent intent2 = new Intent(getActivity(), ProductOrderDetailActivity.class);
                        intent2.putExtra("flag_order_code", shopListFragmentAdapter.getData().get(position).getId());
                        intent2.putExtra("flag_order_status", shopListFragmentAdapter.getData().get(position).getStatus());
                        startActivity(intent2);
                        break;

                }
            }
        });
    }

    /**
     * Each time the base class reports the fragment as visible, the list is reloaded from page 1,
     * so switching back to a tab shows fresh data.
     */
    @Override
    protected void onVisibleToUser()
    {
        super.onVisibleToUser();
        currentPage = 1;
        getOrderListData();
    }

    private void initAdapter()
    {
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopListFragmentAdapter = new ProductOrderListFragmentAdapter(R.layout.fragment_product_order_list_item, listPosition);
        // Registers the row buttons whose clicks reach onItemChildClick; a button left out here
        // would get no callback.
        shopListFragmentAdapter.addChildClickViewIds(R.id.btn_sure_gather,
                R.id.btn_sure_take_goods,
                R.id.btn_arefund,
                R.id.btn_repeat_buy,
                R.id.btn_cancel_order,
                R.id.btn_immediate_pay);
        rvContent.setAdapter(shopListFragmentAdapter);
    }

    private void getOrderListData()
    {
        RequestParams params = new RequestParams();
        params.add("userId", USER_ID);
        // Only a non-zero filter is sent; the "all" tab (orderStatus 0) sends just userId, pageNum
        // and pageSize.
        if (orderStatus != 0)
        {
            params.add("status", orderStatus + "");
        }

        params.add("pageNum", currentPage + "");
        params.add("pageSize", pageSize + "");

        Get("https://api.shop.example/shopcentreapi/shopOrder/selectByPage", params, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // The failure path stops the refresh spinner and rolls back the page number.
                try
                {
                    if (refreshLayout.isRefreshing())
                    {
                        refreshLayout.setRefreshing(false);
                    }
                    // Only a load-more failure is rolled back, e.g. a failed page 3 sets
                    // currentPage back to 2 so the next load-more asks for page 3 again. A failed
                    // page-1 load leaves the data already shown in place.
                    if (currentPage > 1)
                    {
                        currentPage--;
                        shopListFragmentAdapter.getLoadMoreModule().loadMoreFail();
                    }
                } catch (Exception e)
                {
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                try
                {
                    // Stops the spinner before parsing, so it stops even if parsing later throws.
                    if (refreshLayout.isRefreshing())
                    {
                        refreshLayout.setRefreshing(false);
                    }

                    JSONObject jsonObject = JSON.parseObject(responseString);
                    Log.e("1111111订单列表", jsonObject.toString());
                    // The result code is compared as the string "0". If "code" is absent,
                    // getString returns null, and the resulting exception is caught below, leaving
                    // the list unchanged.
                    if (jsonObject.getString("code").equals("0"))
                    {
                        ProductOrderListModel.DataBean dataBean = JSON.parseObject(jsonObject.getString("data"), ProductOrderListModel.DataBean.class);

                        // Both values come from the "data" object, parsed into
                        // ProductOrderListModel.DataBean.
                        pageCount = dataBean.getPages();
                        listPosition = dataBean.getRecords();

                        // The server reporting zero pages is treated as an empty result and shows
                        // the placeholder text. Any other count hides it.
                        if (pageCount == 0)
                        {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                            tvZanwushuju.setText("暂无订单记录！");
                        }
                        else
                        {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }


                        // Page 1 (first show, refresh or a reload after an action) replaces the
                        // adapter contents. Later pages are appended to what is shown.
                        if (currentPage == 1)
                        {
                            shopListFragmentAdapter.setNewData(listPosition);
                        }
                        else
                        {
                            shopListFragmentAdapter.addData(listPosition);
                        }

                        // Every successful load first ends the loading state. If this was the last
                        // page, loadMoreEnd also stops further triggers; e.g. pageCount 1 with
                        // currentPage 1 ends at once.
                        shopListFragmentAdapter.getLoadMoreModule().loadMoreComplete();

                        if (currentPage >= pageCount)
                        {
                            shopListFragmentAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                    else
                    {
                        // A non-zero code shows the server's message and leaves the list and
                        // paging state as they were.
                        toast(jsonObject.getString("message"));
                    }

                } catch (Exception e)
                {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * Sends the confirm-receipt action for one order. The request body is JSON with shopOrderId as
     * a string and userId. A JSONException while building it is only printed, and the request is
     * still sent.
     */
    private void confirmReceiving(int id)
    {
        showProgressWithMsg("正在加载中");

        org.json.JSONObject params = new org.json.JSONObject();
        try
        {
            params.put("shopOrderId", id + "");
            params.put("userId", USER_ID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // POSTs the JSON body, and the callback receives the reply as a BaseResponseModel.
        OkGo.<BaseResponseModel>post("https://api.shop.example/shopcentreapi/shopOrder/confirmReceiving")
                .upJson(params)
                .execute(new JsonCallBack<BaseResponseModel>()
                {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response)
                    {
                        // The progress dialog opened above is dismissed before the result is
                        // checked, so it closes on success and on a failure code alike.
                        disMisDialog();
                        try
                        {
                            if (response.body().getCode().equals("0"))
                            {
                                toast("操作成功");
                                Log.e("确认成功", response.body().getCode() + "");
                                //刷新列表数据
                                currentPage = 1;
                                getOrderListData();
                            }
                            else
                            {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }

                    // On a request error the dialog is closed and the body's message is shown. If
                    // there is no body, the exception is caught and no toast appears.
                    @Override
                    public void onError(Response<BaseResponseModel> response)
                    {
                        super.onError(response);
                        disMisDialog();
                        try
                        {
                            toast(response.body().getMessage());
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * Cancels an order. The body, dialog handling and page-1 reload on code "0" match
     * confirmReceiving, and only the endpoint and success message differ.
     */
    private void cancelOrder(int id)
    {
        showProgressWithMsg("正在加载中");

        org.json.JSONObject params = new org.json.JSONObject();
        try
        {
            params.put("shopOrderId", id + "");
            params.put("userId", USER_ID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        OkGo.<BaseResponseModel>post("https://api.shop.example/shopcentreapi/shopOrder/cancelOrder")
                .upJson(params)
                .execute(new JsonCallBack<BaseResponseModel>()
                {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response)
                    {
                        disMisDialog();
                        try
                        {
                            if (response.body().getCode().equals("0"))
                            {
                                toast("订单取消成功");
                                Log.e("订单取消", response.body().getCode() + "");

                                //刷新列表数据
                                currentPage = 1;
                                getOrderListData();
                            }
                            else
                            {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel> response)
                    {
                        super.onError(response);
                        disMisDialog();
                        try
                        {
                            toast(response.body().getMessage());
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * Reminds the seller to ship an order. The body, dialog handling and reload on success match
     * the other order actions.
     */
    private void remindDispatch(int id)
    {
        showProgressWithMsg("正在加载中");

        org.json.JSONObject params = new org.json.JSONObject();
        try
        {
            params.put("shopOrderId", id + "");
            params.put("userId", USER_ID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        OkGo.<BaseResponseModel>post("https://api.shop.example/shopcentreapi/shopOrder/remindDispatch")
                .upJson(params)
                .execute(new JsonCallBack<BaseResponseModel>()
                {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response)
                    {
                        disMisDialog();
                        try
                        {
                            if (response.body().getCode().equals("0"))
                            {
                                toast("提醒成功");
                                Log.e("提醒成功", response.body().getCode() + "");

                                //刷新列表数据
                                currentPage = 1;
                                getOrderListData();
                            }
                            else
                            {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel> response)
                    {
                        super.onError(response);
                        disMisDialog();
                        try
                        {
                            toast(response.body().getMessage());
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * Requests a refund for an order. The request shape, dialog handling and page-1 reload on code
     * "0" match the other three actions.
     */
    private void applyForRefund(int id)
    {
        showProgressWithMsg("正在加载中");

        org.json.JSONObject params = new org.json.JSONObject();
        try
        {
            params.put("shopOrderId", id + "");
            params.put("userId", USER_ID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        OkGo.<BaseResponseModel>post("https://api.shop.example/shopcentreapi/shopOrder/applyForRefund")
                .upJson(params)
                .execute(new JsonCallBack<BaseResponseModel>()
                {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response)
                    {
                        disMisDialog();
                        try
                        {
                            if (response.body().getCode().equals("0"))
                            {
                                toast("已申请");
                                Log.e("已申请", response.body().getCode() + "");

                                //刷新列表数据
                                currentPage = 1;
                                getOrderListData();
                            }
                            else
                            {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel> response)
                    {
                        super.onError(response);
                        disMisDialog();
                        try
                        {
                            toast(response.body().getMessage());
                        } catch (Exception e)
                        {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

    /**
     * Maps a tab position to the status filter: 0 clears it, and 1 to 3 select
     * waiting-for-payment, paid and refunding. Any other position leaves orderStatus as it was.
     * Only later list loads use the new value.
     */
    public void setPositionFragment(int mPosition)
    {


        switch (mPosition)
        {
            case 0:
                orderStatus = 0;
                break;
            case 1:
                orderStatus = OrderStatusConst.ORDER_WAIT_PAY;
                break;
            case 2:
                orderStatus = OrderStatusConst.ORDER_ALREADY_PAY;
                break;
            case 3:
                orderStatus = OrderStatusConst.ORDER_REFUNDING;
                break;
        }
    }

    protected boolean isCreated = false;

}
