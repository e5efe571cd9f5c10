/*
 * Binds each advert to a row: the title into a text view and the picture URL through ImageLoadUtil
 * into an image view. The two subclasses reuse this binding unchanged, each with the layout passed
 * to its constructor.
 */
package com.welvoro.cdm.main_home.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welvoro.cdm.R;
import com.welvoro.cdm.main_home.model.AdvertModel;
import com.welvoro.cdm.view.utils.ImageLoadUtil;

/**
 * 首页热点广告：图片与标题
 */
public class HomeFragmentHotHomeAdapter extends BaseQuickAdapter<AdvertModel, BaseViewHolder> {

    public HomeFragmentHotHomeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AdvertModel item) {
        helper.setText(R.id.tv_advert_title, item.getTitle());
        ImageLoadUtil.setImageUrl(getContext(), item.getPicUrl(), helper.getView(R.id.iv_advert));
    }
}
