/*
 * Binds each address entry to a list row, showing only its area text in tv_address.
 */
package com.welvoro.cdm.ProductOrder.adapter;

import androidx.annotation.Nullable;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.Addressbean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AddressDefaultAdapter extends BaseQuickAdapter<Addressbean.DataBean, BaseViewHolder> {

    public AddressDefaultAdapter(int layoutResId, @Nullable List<Addressbean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Addressbean.DataBean item) {

        // The row layout passed to the constructor must contain tv_address.
        helper.setText(R.id.tv_address, item.getArea());
    }
}
