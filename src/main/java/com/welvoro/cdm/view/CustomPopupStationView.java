/*
 * Shows a bottom popup describing one station: its name, distance and platform, pile counts and
 * power, price, and tags built from its filter properties. Both setContent and setListener must be
 * called before the popup builds, because initPopupContent reads stationModel directly to fill the
 * views. The close icon calls the cancel listener and may dismiss. The navigation text calls the
 * confirm listener and leaves the popup open. Every dismissal, whatever its cause, fires the
 * outside-click listener.
 */
package com.welvoro.cdm.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.model.StationModel;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnClickOutsideListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;

/**
 * Description: 自定义底部弹窗
 */
public class CustomPopupStationView extends BottomPopupView implements View.OnClickListener {

    private ImageView iv_station_right;
    private TextView tv_nav_detail;
    private TextView tv_price;
    private TextView tv_station_title_dialog;
    private TextView tv_local;
    private TextView tv_title_sub;
    private StationModel stationModel;
    private Context context;
    private TagFlowLayout flow_layout;
    OnCancelListener onCancelListener;
    OnConfirmListener onConfirmListener;
    OnClickOutsideListener onClickOutsideListener;

    public CustomPopupStationView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_custom_station_pop_bottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }


    /**
     * @param onCancelListener 关闭按钮
     * @param onConfirmListener 导航按钮
     */
    public void setListener(OnCancelListener onCancelListener, OnConfirmListener onConfirmListener) {
        // This two-argument form leaves any dismiss callback set by an earlier call in place.
        this.onCancelListener = onCancelListener;
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * @param onCancelListener 关闭按钮
     * @param onConfirmListener 导航按钮
     * @param onClickOutsideListener 弹窗关闭时回调
     */
    public void setListener(OnCancelListener onCancelListener, OnConfirmListener onConfirmListener,OnClickOutsideListener onClickOutsideListener) {
        this.onCancelListener = onCancelListener;
        this.onConfirmListener = onConfirmListener;
        this.onClickOutsideListener=onClickOutsideListener;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        iv_station_right = findViewById(R.id.iv_station_right);
        tv_nav_detail = findViewById(R.id.tv_nav_detail);
        tv_station_title_dialog = findViewById(R.id.tv_station_title_dialog);
        tv_local=findViewById(R.id.tv_local);
        tv_title_sub=findViewById(R.id.tv_title_sub);
        tv_price=findViewById(R.id.tv_price);
        flow_layout = findViewById(R.id.flow_layout);
        iv_station_right.setOnClickListener(this);
        tv_nav_detail.setOnClickListener(this);
        // stationModel is assigned only in setContent, so the popup cannot build its content until
        // that has been called.
        tv_station_title_dialog.setText(stationModel.getStationName());
        // The distance goes through ObjectUtils.stringToDouble, and the text is then joined with a
        // km unit and the platform name.
        tv_local.setText(ObjectUtils.stringToDouble(stationModel.getDisatance())+"km ｜ "+stationModel.getPlatformName());
        // ObjectUtils.getStationNumber formats the pile figures from the count and the total, and
        // the power level follows with a kw suffix.
        tv_title_sub.setText(ObjectUtils.getStationNumber(stationModel.getCountPile(),stationModel.getTotalPile())+" ｜"+stationModel.getPowerLevel()+"kw");
        // The fee is joined in exactly as returned, with no formatting; a fee of 1.2 reads ¥1.2/度.
        tv_price.setText("¥"+stationModel.getFee() +"/度");
        // ObjectUtils.joinStringToArray turns the filter properties into a list using the comma
        // delimiter, and each entry in that list becomes one tag.
        ArrayList arrayList = ObjectUtils.joinStringToArray(stationModel.getFilterProperties(), ",");
        flow_layout.setAdapter(new TagAdapter<String>(arrayList) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // The tag is inflated with flow_layout as parent only for its layout params and is
                // not attached, because the adapter returns the view and TagFlowLayout adds it
                // itself.
                TextView content = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_view_fl_type_green, flow_layout, false);
                content.setText(s);
                return content;
            }
        });
    }

    @Override
    public  void onClick(View v) {
        if (v.getId() == R.id.iv_station_right) {
            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }  else if (v.getId() == R.id.tv_nav_detail) {
            // Navigation never checks autoDismiss, so the popup stays open until it is closed some
            // other way.
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
        }
    }

    public void setContent(StationModel stationModel) {
        this.stationModel = stationModel;
    }
    @Override
    protected void onDismiss() {
        super.onDismiss();
        // This runs on every dismissal, including the close icon and auto-dismiss, so the listener
        // cannot tell an outside tap from any other close.
        if (onClickOutsideListener != null) {
            onClickOutsideListener.onClickOutside();
        }
    }
}
