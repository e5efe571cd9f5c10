/*
 * Renders wallet transaction rows through BaseQuickAdapter with LoadMoreModule paging support;
 * convert fills the description, the time and a signed, colored amount for each item.
 */
package com.welvoro.cdm.Myself.adapter;

import android.graphics.Color;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.MoneyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class WalletAdapter extends BaseQuickAdapter<MoneyBean.DataBean, BaseViewHolder> implements LoadMoreModule{
    private   String money;
    public WalletAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MoneyBean.DataBean dataBean) {
        holder.setText(R.id.tv_describes,dataBean.getDescribes());
        holder.setText(R.id.sun_and_moon,dataBean.getPrTime());
         money =  dataBean.getPrMoney();
        // Types "1" and "3" get "+" and the first color, and type "2" gets "-" and the second, so
        // amount "12.50" of type "2" shows "-12.50". Any other type shows the raw amount and
        // leaves the color unchanged.
        if (dataBean.getPrType().equals("1") || dataBean.getPrType().equals("3")){
            money = "+" + money ;
            holder.setTextColor(R.id.tv_prMoney, Color.parseColor("#E2695E"));
        } else if (dataBean.getPrType().equals("2")){
            money = "-" + money ;
            holder.setTextColor(R.id.tv_prMoney, Color.parseColor("#333333"));
        }
        holder.setText(R.id.tv_prMoney,money);


    }
}
