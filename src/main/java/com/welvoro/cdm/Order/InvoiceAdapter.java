/*
 * Binds each order that can be invoiced to a row showing its ElectricPileEntity name, start and
 * end time, address, amount with a leading minus, and a tick icon that mirrors the bean's flag,
 * which DrawABillActivity toggles. Each row background also gets a fixed shadow through
 * setShadowDrawable.
 */
package com.welvoro.cdm.Order;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.OrderBean;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 开发票适配器
 */

public class InvoiceAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> implements LoadMoreModule {


    /**
     * DrawABillActivity passes its dataBeanList here, so the adapter starts out showing that list.
     */
    public InvoiceAdapter(int layoutResId, @Nullable List<OrderBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, OrderBean.DataBean dataBean) {
        baseViewHolder.setText(R.id.tv_title, dataBean.getElectricPileEntity().getEpName());
        // An empty end time is shown as 进行中, e.g. a start of 10:00 with no end reads 10:00-进行中.
        baseViewHolder.setText(R.id.tv_eqtime, dataBean.getStarttime() + "-" + (dataBean.getEndtime().equals("") ? "进行中" : dataBean.getEndtime()));
        // Province, city and area are joined with no separator between them.
        baseViewHolder.setText(R.id.tv_address, dataBean.getProvince() + dataBean.getCity() + dataBean.getArea());
        baseViewHolder.setText(R.id.tv_money, "-" + dataBean.getOlMoney());
        setShadowDrawable(baseViewHolder.getView(R.id.relative_relativelayout), 8, Color.parseColor("#1A000000"), 8, 2, 2);
        // Both branches set the icon because rows are recycled and must not keep a previous row's
        // tick.
        if (dataBean.getFlage()) {
            baseViewHolder.setImageDrawable(R.id.iv_status, getContext().getResources().getDrawable(R.drawable.ic_xuanzhong));
        } else {
            baseViewHolder.setImageDrawable(R.id.iv_status, getContext().getResources().getDrawable(R.drawable.ic_weixuanzhong));
        }
    }

    /**
     * Each call builds its own ShadowDrawable and sets it as the view's background after switching
     * the view to a software layer.
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        Drawable res = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, res);
    }
}
