/*
 * Binds each charge order to a list row. The charge state picks the status text, its color and
 * whether the amount shows, and then the pile name, time span, region and a shadowed card
 * background are filled in. It implements LoadMoreModule so that the owning list can page through
 * orders.
 */
package com.welvoro.cdm.Order;

import android.graphics.Color;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.OrderBean;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class OrderAdapter extends BaseQuickAdapter<OrderBean.DataBean, BaseViewHolder> implements LoadMoreModule {

    public OrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, OrderBean.DataBean bean) {
        // Only states "1" to "4" are handled; for any other value, the status text, its color and
        // the price visibility are not set here.
        if (bean.getChargestate().equals("1")){
            holder.setText(R.id.tv_chargestate,"启动中");
            holder.setTextColor(R.id.tv_chargestate, Color.parseColor("#108E78"));
            holder.setGone(R.id.tv_price,true);
        }else if (bean.getChargestate().equals("4")){
            holder.setText(R.id.tv_chargestate,"已完成");
            holder.setTextColor(R.id.tv_chargestate, Color.parseColor("#108E78"));
            // Only finished orders ("4") show the amount, with a minus prefix; for example,
            // olMoney "12.5" shows "-12.5".
            holder.setText(R.id.tv_price,"-"+bean.getOlMoney());
            holder.setGone(R.id.tv_price,false);
        } else if (bean.getChargestate().equals("2")){
            holder.setText(R.id.tv_chargestate,"进行中");
            holder.setTextColor(R.id.tv_chargestate,Color.parseColor("#999999"));
            holder.setGone(R.id.tv_price,true);
        }else if (bean.getChargestate().equals("3")){
            holder.setText(R.id.tv_chargestate,"停止中");
            holder.setTextColor(R.id.tv_chargestate,Color.parseColor("#108E78"));
            holder.setGone(R.id.tv_price,true);
        }
        holder.setText(R.id.tv_eqname, bean.getElectricPileEntity().getEpName());
        String startTime = "", endTime = "";
        if (!bean.getStarttime().equals("")) {
            startTime = bean.getStarttime();

        }
        if (!bean.getEndtime().equals("")) {
            endTime = bean.getEndtime();
        }
        // The dash is always written, so two empty times show "-" alone, and one empty time leaves
        // a one-sided span.
        holder.setText(R.id.tv_eqtime, startTime + "-" + endTime);
        // Province, city and area are joined with no separator.
        holder.setText(R.id.tv_address, bean.getProvince()+bean.getCity()+bean.getArea());
        // A new shadow drawable is built on every bind, with 8 for both the corner and shadow
        // radius and an offset of 2 on each axis.
        setShadowDrawable(holder.getView(R.id.linear_layout),8, Color.parseColor("#1A000000"),8,2,2);
    }

    /**
     *  设置阴影
     * @param view 设置阴影的view
     * @param shapeRadius 形状圆角
     * @param shadowColor 阴影颜色
     * @param shadowRadius 阴影圆角
     * @param offsetX x轴偏移
     * @param offsetY y轴偏移
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable backShadow = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY).builder();

        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        ViewCompat.setBackground(view, backShadow);
    }

}
