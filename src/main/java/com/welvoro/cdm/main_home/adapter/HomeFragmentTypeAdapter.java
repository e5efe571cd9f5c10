/*
 * Binds shortcut entries to a fixed row layout, writing the name and picking the icon source per
 * item.
 */
package com.welvoro.cdm.main_home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welvoro.cdm.R;
import com.welvoro.cdm.main_home.model.HomeTypeModel;
import com.welvoro.cdm.view.utils.ImageLoadUtil;
import com.welvoro.cdm.view.utils.ObjectUtils;

/**
 * 首页快捷入口：后台配置了图片时显示图片，否则显示本地图标
 */
public class HomeFragmentTypeAdapter extends BaseQuickAdapter<HomeTypeModel, BaseViewHolder> {

    public HomeFragmentTypeAdapter() {
        super(R.layout.fragment_main_home_type_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomeTypeModel item) {
        helper.setText(R.id.tv_type_name, item.getName());
        ImageView icon = helper.getView(R.id.iv_type_icon);
        // A non-empty picture string wins; otherwise the int icon is set as a drawable resource
        // id, so items without a picture need a valid one.
        if (ObjectUtils.isNotEmpty(item.getPicture())) {
            ImageLoadUtil.setImageUrl(getContext(), item.getPicture(), icon);
        } else {
            icon.setImageResource(item.getIcon());
        }
    }
}
