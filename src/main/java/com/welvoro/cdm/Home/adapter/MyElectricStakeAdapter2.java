/*
 * Binds each private charging pile to a card showing its name or remark, number, model, power, a
 * remotely loaded image, a drop shadow and a status button. The button's label, text color and
 * background are chosen from the pile's state string. setContext must be called before any row is
 * bound, because Glide loads the image through that context.
 */
package com.welvoro.cdm.Home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.UserPrivateBean;
import com.welvoro.cdm.utils.ShadowDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Not set by the constructor, so it stays null until setContext runs.
 */
public class MyElectricStakeAdapter2 extends BaseQuickAdapter<UserPrivateBean.DataBean, BaseViewHolder> {
    private Context context;
    public MyElectricStakeAdapter2(int layoutResId, List<UserPrivateBean.DataBean> data) {
        super(layoutResId,data);
    }
    public void setContext(Context c) {
      this.context=c;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserPrivateBean.DataBean item) {
  // A non-empty remark replaces the pile name; an empty remark falls back to the name.
  helper.setText(R.id.tv_address,item.getRemarks().equals("")?item.getElectricPileEntity().getEpName():item.getRemarks());
        helper.setText(R.id.tv_id_number,item.getElectricPileEntity().getEpNumber());
        helper.setText(R.id.tv_model,item.getElectricPileEntity().getModel());
        // Power is shown with a "kw" suffix, so a value of 7 is shown as 7kw.
        helper.setText(R.id.tv_powers,item.getElectricPileEntity().getPowers()+"kw");
        // The entity's image path is appended to a fixed base address and the result is loaded
        // into the card's image view.
        Glide.with(context)
                .load("http://api.example"+item.getElectricPileEntity().getEpPurl())
                .into((ImageView) helper.getView(R.id.img_my_electric));
        // The card gets corner radius 8, shadow radius 8 and offsets of 2 in both X and Y.
        setShadowDrawable(helper.getView(R.id.relative_relativelayout),8,Color.parseColor("#1A000000"),8,2,2);

        // State "1" gets the start-charging label and start style; "2", "3", "4", "1.1" and "2.1"
        // each get their own label with red text and the stop background. States are compared as
        // strings, so "1.1" never matches "1". An unmatched state sets nothing, so a recycled row
        // keeps its previous button.
        if (item.getElectricPileEntity().getState().equals("1")){
            helper.setText(R.id.tv_qidongchongdian,"启动充电");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#108E78"));
            helper.setBackgroundResource(R.id.tv_qidongchongdian,R.drawable.start_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("2")){
            helper.setText(R.id.tv_qidongchongdian,"停止充电");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundResource(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("3")){
            helper.setText(R.id.tv_qidongchongdian,"设备离线");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundResource(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("4")){
            helper.setText(R.id.tv_qidongchongdian,"设备故障");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundResource(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("1.1")){
            helper.setText(R.id.tv_qidongchongdian,"启动中");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundResource(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }else if (item.getElectricPileEntity().getState().equals("2.1")){
            helper.setText(R.id.tv_qidongchongdian,"停止中");
            helper.setTextColor(R.id.tv_qidongchongdian,Color.parseColor("#E2695E"));
            helper.setBackgroundResource(R.id.tv_qidongchongdian,R.drawable.end_charging_bg);
        }
    }

    /**
     * 第一个参数为控件，第二个参数为圆角，第三个参数为阴影颜色，第四个参数为阴影半径，第五个参数为阴影X的偏移量，第六个参数为阴影Y的偏移量
     *
     * @param view
     * @param shapeRadius
     * @param shadowColor
     * @param shadowRadius
     * @param offsetX
     * @param offsetY
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        // Builds the shadow from the given radius, color and offsets and sets it as the view's
        // background, replacing any background the view had.
        ShadowDrawable shadowDrawable = new ShadowDrawable.Builder()
                .setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor)
                .setShadowRadius(shadowRadius)
                .setOffsetX(offsetX)
                .setOffsetY(offsetY)
                .builder();
        // Switches the whole view to a software layer before the shadow background is applied.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, shadowDrawable);
    }
}
