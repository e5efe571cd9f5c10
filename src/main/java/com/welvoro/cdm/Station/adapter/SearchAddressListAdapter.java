/*
 * Fills each search result row with the SearchAddressModel's name and address, using the
 * item_search_address layout.
 */
package com.welvoro.cdm.Station.adapter;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.order.SearchAddressModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class SearchAddressListAdapter extends BaseQuickAdapter<SearchAddressModel, BaseViewHolder> {

    public SearchAddressListAdapter(){
        super(R.layout.item_search_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAddressModel item) {
        helper.setText(R.id.tv_address_name, item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
    }
}
