/*
 * Backs the order list RecyclerView: BaseQuickAdapter inflates fragment_order_list_item for each
 * OrderModel and calls convert to fill the row's title, status, time, charged energy and amount
 * text views.
 */
package com.welvoro.cdm.Station.adapter;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.order.OrderModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderListAdapter extends BaseQuickAdapter<OrderModel, BaseViewHolder> {

    public OrderListAdapter(){
        super(R.layout.fragment_order_list_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderModel item) {
        helper.setText(R.id.tv_product_title, "回龙小区从电站");
        helper.setText(R.id.tv_order_status, "待支付");
        helper.setText(R.id.tv_product_prompt, "03-23 14：34");
        helper.setText(R.id.tv_product_price, "充电度数：2.3");
        helper.setText(R.id.tv_order_num, "充电金额：¥2.3");
    }
}
