/*
 * Binds each product record to a list row. The row gets a title, a subtitle, a price with a
 * currency sign and trailing zeros removed, and a rounded thumbnail that Glide loads, with a
 * fallback image on error. LoadMoreModule lets the owning list page through results.
 */
package com.welvoro.cdm.Shop.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.model.ProductListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.math.BigDecimal;
import java.util.List;

public class ShopListFragmentAdapter extends BaseQuickAdapter<ProductListModel.DataBean.RecordsBean, BaseViewHolder> implements LoadMoreModule {


    public ShopListFragmentAdapter(int layoutResId, List<ProductListModel.DataBean.RecordsBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, ProductListModel.DataBean.RecordsBean item) {
        holder.setText(R.id.tv_product_title, item.getPosterTitle());
        holder.setText(R.id.tv_product_prompt, item.getSubTitle());
        String price = "";
        if (item.getPrice() != null) {
            // For example, a price of 12.50 becomes 12.5 and 100.00 becomes 100, and toPlainString
            // keeps 100 from showing as 1E+2. A null price leaves only the sign and a space.
            BigDecimal bigDecimal = new BigDecimal(item.getPrice()).stripTrailingZeros();
            price = bigDecimal.toPlainString();
        }
         holder.setText(R.id.tv_product_price,"¥ "+price);

        //指定圆角
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(30));

        // The corner radius of 30 is in pixels and is applied as a bitmap transform, so the
        // fallback image is rounded too.
        Glide.with(getContext())
                .load(item.getClassifyUrl())
                .error(R.mipmap.iv_shop_left_default)
                .apply(requestOptions)
                .into((ImageView) holder.getView(R.id.iv_product_left));
    }
}
