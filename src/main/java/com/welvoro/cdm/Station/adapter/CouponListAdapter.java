/*
 * Backs a RecyclerView list of coupon rows: BaseQuickAdapter inflates fragment_coupon_list_item
 * for each CouponModel and calls convert to fill the row's title and validity text views.
 */
package com.welvoro.cdm.Station.adapter;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.order.CouponModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CouponListAdapter extends BaseQuickAdapter<CouponModel, BaseViewHolder> {

    public CouponListAdapter(){
        super(R.layout.fragment_coupon_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponModel item) {
        helper.setText(R.id.tv_coupon_title, "10元充电抵扣券");
        helper.setText(R.id.tv_valid_time, "有效期：2020/7/2");
    }
}
