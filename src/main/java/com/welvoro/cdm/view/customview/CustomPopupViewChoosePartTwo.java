/*
 * Drop-down popup with a multi-select flow of labels. The caller gives the labels with setListName
 * and the preselected indices with setSelectIndexList before the popup is created. onCreate fills
 * the layout from both. Reset clears every selection. Confirm sends the selected indices to the
 * OnSelectTypeListener and dismisses, whether or not a listener is set.
 */
package com.welvoro.cdm.view.customview;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.ihidea.multilinechooselib.MultiLineChooseLayout;
import com.lxj.xpopup.impl.PartShadowPopupView;

import java.util.ArrayList;
import java.util.List;

public class CustomPopupViewChoosePartTwo extends PartShadowPopupView {

    private TextView tv_reset;
    private TextView tv_sure;
    private List<String> mNameList = new ArrayList<>();
    private MultiLineChooseLayout flowLayout;

    OnSelectTypeListener onSelectListener;

    public CustomPopupViewChoosePartTwo(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        flowLayout = findViewById(R.id.flowLayout);
        tv_reset = findViewById(R.id.tv_reset);
        tv_sure = findViewById(R.id.tv_sure);

        // The layout is filled only here, so lists passed after onCreate are not shown.
        flowLayout.setList(mNameList);

        // Each stored index must be a valid position in mNameList.
        for (int i = 0; i < positionList.size(); i++) {
            flowLayout.setIndexItemSelected(positionList.get(i), true);
        }

        //点击监听，获取当前item的text内容
        flowLayout.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {
            @Override
            public void onItemClick(int position, String item) {
                Log.e("结果：position: ", position + "   " + item);
            }
        });

        tv_reset.setOnClickListener((view) -> {
            flowLayout.cancelAllSelectedItems();
        });

        tv_sure.setOnClickListener((view) -> {
            if (onSelectListener!=null){
                onSelectListener.onSelect(flowLayout.getAllItemSelectedIndex());
            }
            dismiss();
        });

    }

    @Override
    protected void onShow() {
        super.onShow();
        Log.e("tag", "CustomPartShadowPopupView onShow");
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        Log.e("tag", "CustomPartShadowPopupView onDismiss");
    }

    public void setListener(OnSelectTypeListener selectListener) {
        this.onSelectListener = selectListener;
    }

    /**
     * Indices into mNameList to show as selected when the popup is created; empty by default.
     */
    List<Integer> positionList = new ArrayList<>();

    public void setSelectIndexList(List<Integer> list) {
        positionList = list;
    }

    public void setListName(List<String> data) {
        mNameList = data;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_custom_pop_part_choose_two;
    }


}
