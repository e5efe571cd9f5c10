/*
 * Bottom sheet popup that lists price entries in a RecyclerView. The caller passes the list with
 * setContent and the listeners with setListener, both before the popup is built, because
 * initPopupContent binds listPosition to the adapter once. Tapping a row sends its position and
 * the row's fee as a string to the select listener, then dismisses when auto-dismiss is on. The
 * cancel icon dismisses directly, and the confirm listener is only stored here.
 */
package com.welvoro.cdm.view.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.Station.adapter.PriceDetailListBottomAdapter;
import com.welvoro.cdm.Station.model.PriceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义底部Dialog
 */
public class CustomPopupBottomPriceDetail extends BottomPopupView implements View.OnClickListener {
    private ImageView iv_cancel;
    private RecyclerView rvContent;
    private PriceDetailListBottomAdapter priceDetailListBottomAdapter;
    /**
     * Starts empty, so a popup built without setContent shows no rows.
     */
    private List<PriceBean> listPosition = new ArrayList<>();
    private Context context;

    public CustomPopupBottomPriceDetail(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    OnSelectListener onSelectListener;
    OnConfirmListener onConfirmListener;

    public void setListener(OnSelectListener selectListener, OnConfirmListener onConfirmListener) {
        this.onSelectListener = selectListener;
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        iv_cancel = findViewById(R.id.iv_cancel);
        rvContent = findViewById(R.id.rv_content);

        iv_cancel.setOnClickListener(this);

        initAdapter();

        // Only the list held at this point reaches the adapter; a later setContent call replaces
        // the field but not the adapter's data.
        priceDetailListBottomAdapter.setNewData(listPosition);

        priceDetailListBottomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (onSelectListener != null) {
                    // The fee is read from the adapter's current data at the tapped position and
                    // turned into text by string concatenation.
                    onSelectListener.onSelect(position, "" + priceDetailListBottomAdapter.getData().get(position).getFee());
                }
                // Dismissal happens after the callback, whether or not a listener is set.
                if (popupInfo.autoDismiss) dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Must run after rvContent is looked up; it creates the adapter that initPopupContent then
     * fills and attaches the click listener to.
     */
    private void initAdapter() {
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        priceDetailListBottomAdapter = new PriceDetailListBottomAdapter();
        rvContent.setAdapter(priceDetailListBottomAdapter);
    }

    public void setContent(List<PriceBean> listPosition) {
        this.listPosition = listPosition;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_custom_pop_bottom_price;
    }

}
