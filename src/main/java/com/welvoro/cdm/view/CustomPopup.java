/*
 * Shows a bottom popup that lists address entries in a RecyclerView and reports the user's choice
 * to listeners the caller supplies. The caller sets the entries with setContent and the callbacks
 * with setListener. When the popup builds its content, initPopupContent finds the views, creates
 * the adapter over the current list and installs the click handlers. Tapping an entry sends its
 * position and area to the select listener, and the sure button calls the confirm listener. Either
 * one then closes the popup if auto-dismiss is on.
 */
package com.welvoro.cdm.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.ProductOrder.adapter.AddressDefaultAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.Addressbean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 自定义底部弹窗
 */
public class CustomPopup extends BottomPopupView implements View.OnClickListener {

    private AddressDefaultAdapter addressDefaultAdapter;
    private Button btn_sure;
    private ImageView iv_cancel;
    private RecyclerView rvContent;
    /**
     * Backing list handed to the adapter; it starts empty, so the popup still builds, with no
     * rows, if setContent is never called.
     */
    private List<Addressbean.DataBean> listPosition =new ArrayList<>();
    private Context context;


    public CustomPopup(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_custom_pop_bottom;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    OnSelectListener onSelectListener;
    OnConfirmListener onConfirmListener;



    public void setListener(OnSelectListener onSelectListener, OnConfirmListener onConfirmListener) {
        this.onSelectListener = onSelectListener;
        this.onConfirmListener = onConfirmListener;
    }



    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        iv_cancel = findViewById(R.id.iv_cancel);
        btn_sure = findViewById(R.id.btn_sure);
        rvContent=findViewById(R.id.rv_content);
        iv_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        initAdapter();
        // Runs after initAdapter, so the adapter already exists here; both calls hand it the same
        // list instance.
        addressDefaultAdapter.setNewData(listPosition);
        addressDefaultAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onSelectListener != null) {
                    // Reads the area from the adapter's own data at the tapped index, so the
                    // position and the area passed on always describe the same row.
                    onSelectListener.onSelect(position, addressDefaultAdapter.getData().get(position).getArea());
                }
                if (popupInfo.autoDismiss) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public  void onClick(View v) {
        // The cancel icon closes the popup without calling either listener, whatever the
        // auto-dismiss setting.
        if (v.getId() == R.id.iv_cancel) {
            dismiss();
        }  else if (v.getId() == R.id.btn_sure) {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm();
            }
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        }
    }



    private void initAdapter() {
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        addressDefaultAdapter = new AddressDefaultAdapter(R.layout.item_custom_pop_bottom, listPosition);
        rvContent.setAdapter(addressDefaultAdapter);
    }


    /**
     * Only replaces the field. Call it before the popup builds its content, because initAdapter
     * passes the list to the adapter once and later calls never reach it.
     */
    public void setContent(List<Addressbean.DataBean> listPosition) {
        this.listPosition = listPosition;
    }

}
