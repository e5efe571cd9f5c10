/*
 * Fills each fault option row by putting the item's content text on check_view, using the layout
 * whose resource id was passed to the constructor.
 */
package com.welvoro.cdm.Home.adapter;

import androidx.annotation.NonNull;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.FaultOptionsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FaultOptionsAdapter extends BaseQuickAdapter<FaultOptionsBean.DataBean, BaseViewHolder> {
    public FaultOptionsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FaultOptionsBean.DataBean item) {
        helper.setText(R.id.check_view,item.getContent());
    }
}
