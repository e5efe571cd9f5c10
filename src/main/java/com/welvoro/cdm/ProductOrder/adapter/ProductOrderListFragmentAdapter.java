/*
 * Binds each ProductOrderModel to an order row: product name, spec, price, quantity, tracking
 * number, image and status label. It then shows or hides the row's action buttons from the order
 * and delivery statuses. The label comes from DictionaryServiceUtil.getOrderStatus with both
 * codes, and LoadMoreModule marks the adapter for paged loading.
 */
package com.welvoro.cdm.ProductOrder.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.welvoro.cdm.ProductOrder.DeliverStatusConst;
import com.welvoro.cdm.ProductOrder.DictionaryServiceUtil;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.ProductOrder.ProductOrderModel;
import com.welvoro.cdm.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ProductOrderListFragmentAdapter extends BaseQuickAdapter<ProductOrderModel, BaseViewHolder> implements LoadMoreModule {


    /**
     * @param layoutResId The layout resource id of each item.
     * @param data        initial data
     */
    public ProductOrderListFragmentAdapter(int layoutResId, @Nullable List<ProductOrderModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductOrderModel item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_product_title, item == null ? "" : item.getGoodsName());
        helper.setText(R.id.tv_product_prompt, item == null ? "" : item.getSkuName());
        helper.setText(R.id.tv_product_price, item == null ? "" : "¥ " + item.getPrice());
        helper.setText(R.id.tv_order_num, item == null ? "" : "x " + item.getGoodsNum());
        String logisticsOrderNum = item.getLogisticsOrderNum();
        // A missing tracking number gives empty text instead of the prefix alone.
        helper.setText(R.id.tv_product_tracking_number, logisticsOrderNum == null ? "" : "快递单号：" + logisticsOrderNum);
        Glide.with(getContext()).load(item.getUrl()).into((ImageView) helper.getView(R.id.iv_product_left));


        helper.setText(R.id.tv_order_status, DictionaryServiceUtil.getOrderStatus(item.getStatus(), item.getDispatchStatus()));

        setViable(item.getStatus(), item.getDispatchStatus(), helper);
    }

    /**
     * setGone(id, true) hides a view. Each button is set in both branches, so a recycled row never
     * keeps the previous order's buttons. Example: status 2 with dispatch 1 shows btn_sure_gather,
     * btn_arefund and btn_repeat_buy and hides the rest.
     */
    public static void setViable(int value, int dispatchStatus, BaseViewHolder helper){

        if (value == OrderStatusConst.ORDER_ALREADY_PAY && dispatchStatus == DeliverStatusConst.DELIVER_WAIT_SEND_GOODS){
            helper.setGone(R.id.btn_sure_gather, false);
        }else {
            helper.setGone(R.id.btn_sure_gather, true);
        }

        // Depends on the dispatch status alone, so the order status plays no part in this button.
        if (dispatchStatus == DeliverStatusConst.ORDER_ALREADY_SEND_GOODS){
            helper.setGone(R.id.btn_sure_take_goods, false);
        }else {
            helper.setGone(R.id.btn_sure_take_goods, true);
        }

        if (value == OrderStatusConst.ORDER_ALREADY_PAY){
            helper.setGone(R.id.btn_arefund, false);
        }else {
            helper.setGone(R.id.btn_arefund, true);
        }

        // Only an unpaid order offers cancel and pay; every other status offers buy again.
        if (value == OrderStatusConst.ORDER_WAIT_PAY){
            helper.setGone(R.id.btn_repeat_buy, true);
            helper.setGone(R.id.btn_cancel_order, false);
            helper.setGone(R.id.btn_immediate_pay, false);
        }else {
            helper.setGone(R.id.btn_repeat_buy, false);
            helper.setGone(R.id.btn_cancel_order, true);
            helper.setGone(R.id.btn_immediate_pay, true);
        }

    }
}
