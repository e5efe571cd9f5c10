/*
 * Binds message rows with title, partial content and release time, and shows a marker for each
 * message by its state; LoadMoreModule lets the list page in more items.
 */
package com.welvoro.cdm.Home.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class MessageAdapter  extends BaseQuickAdapter<MessageBean.DataBean, BaseViewHolder> implements LoadMoreModule {
    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MessageBean.DataBean item) {
          // State 1 hides the marker with INVISIBLE, which keeps its space so rows stay aligned;
          // every other state shows it. Both branches set visibility, so a recycled row never
          // keeps a stale marker.
          if (item.getState()==1){
              helper.itemView.findViewById(R.id.img_cicle).setVisibility(View.INVISIBLE);
          }else {
              helper.itemView.findViewById(R.id.img_cicle).setVisibility(View.VISIBLE);
          }
        helper.setText(R.id.tv_title,item.getMesTitle());
        helper.setText(R.id.tv_content,item.getPartContent());
        helper.setText(R.id.tv_time,item.getReleasetime());
    }
}
