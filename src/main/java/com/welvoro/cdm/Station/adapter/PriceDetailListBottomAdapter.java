/*
 * Renders the rows of a price breakdown list, one PriceBean per row, each showing the row's time
 * range, the price per unit and that price split into electricity fee plus service fee.
 */
package com.welvoro.cdm.Station.adapter;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.PriceBean;
import com.welvoro.cdm.view.utils.DateUtils;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PriceDetailListBottomAdapter extends BaseQuickAdapter<PriceBean, BaseViewHolder> {

    public PriceDetailListBottomAdapter() {
        super(R.layout.item_custom_pop_bottom_price);
    }


    @Override
    protected void convert(BaseViewHolder helper, PriceBean item) {
        // Both times go through DateUtils.transToString and are joined with a hyphen into a single
        // start-end range.
        helper.setText(R.id.tv_time_limit, DateUtils.transToString(item.getStartFeeTime())+"-"+DateUtils.transToString(item.getEndFeeTime()));
        helper.setText(R.id.tv_price, "¥ " + item.getFee() + " / 度");
        // Both fee parts pass through ObjectUtils.stringToDouble, then are joined with " + " into
        // one line in the tv_price_detail view.
        String sb_price_one = "电费 " + "¥" + ObjectUtils.stringToDouble(item.getElectricityFee()) + " + ";
        String sb_price_two = "服务费 " + "¥" + ObjectUtils.stringToDouble(item.getServiceFee());
        helper.setText(R.id.tv_price_detail, sb_price_one + sb_price_two);
    }
}
