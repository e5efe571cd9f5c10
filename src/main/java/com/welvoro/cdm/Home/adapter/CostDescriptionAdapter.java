/*
 * Binds each rate period to a row showing its start-end time and one price chosen by the type set
 * through setEmType, which must be set before any row is bound.
 */
package com.welvoro.cdm.Home.adapter;

import androidx.annotation.NonNull;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.ElectricPileRateBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class CostDescriptionAdapter extends BaseQuickAdapter<ElectricPileRateBean.DataBean, BaseViewHolder> {
    private String emType;
    public CostDescriptionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ElectricPileRateBean.DataBean item) {
        helper.setText(R.id.tv_time,item.getStarttime()+"-"+item.getEndtime());
        // "A" shows price1 and "B" shows price2, each with the per-unit suffix; any other type
        // leaves the money text unchanged.
        if (emType.equals("A")){
            helper.setText(R.id.tv_money,item.getPrice1()+"元/度");
        }else if (emType.equals("B")){
            helper.setText(R.id.tv_money,item.getPrice2()+"元/度");
        }
    }
    public void setEmType(String emType) {
        this.emType=emType;
    }
}
