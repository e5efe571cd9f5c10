/*
 * Binds each recharge amount to the item_money layout, showing it prefixed with ￥ on one of two
 * backgrounds chosen by the item's flag, which RechargeActivity sets on the selected amount.
 */
package com.welvoro.cdm.Pay;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.RechcharBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class RechargeAdapter extends BaseQuickAdapter<RechcharBean.DataBean, BaseViewHolder> {
    public RechargeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RechcharBean.DataBean bean) {
        // A background is set on both branches, so a recycled view never keeps the selection look
        // of an earlier item.
        if (bean.getFlage()) {
            baseViewHolder.setBackgroundResource(R.id.tv_money, R.drawable.stroke_corner_sure_bg);
        } else {
            baseViewHolder.setBackgroundResource(R.id.tv_money, R.drawable.stroke_corner_lan_bg);
        }

        baseViewHolder.setText(R.id.tv_money, "￥" + bean.getRecMoney());
    }
}
