/*
 * Shows a list of question titles in a RecyclerView and reports row taps to one registered
 * listener. The whole list is replaced through setNewData, which redraws every row; until a list
 * is set the adapter shows no rows. Each bound row sends its clicks to the listener with the row
 * position and a fixed second argument of 0.
 */
package com.welvoro.cdm.Home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.CommonProblemBean;
import com.welvoro.cdm.utils.OnItemClickListener;

import java.util.List;

public class CommonProblemAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private  OnItemClickListener listener;
    private List<CommonProblemBean.DataBean> datalist;
    private Context context;
    /**
     * Keeps the given list reference and redraws every row; passing null empties the view because
     * getItemCount counts null as zero.
     */
    public void setNewData(List<CommonProblemBean.DataBean> d) {
        this.datalist=d;
        notifyDataSetChanged();
    }

    public CommonProblemAdapter(Context context) {
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params but attachToRoot is false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_problem, parent, false);
        return new NormalViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // onCreateViewHolder only ever creates NormalViewHolder, so this cast holds for every
            // holder passed here.
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            normalViewHolder.tvTitle.setText(datalist.get(position).getProTitle());
            normalViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Reports the position captured at bind time, which stays correct only
                        // while the list changes through setNewData, since that rebinds all rows.
                        listener.onClick(position, 0);
                    }
                }
            });
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }
    /**
     * Only one listener is kept, so a later call replaces it; null makes row taps do nothing.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
    private class NormalViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private ImageView img_cicle;
        private RelativeLayout itemLayout;

        public NormalViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.linnear_common_problem);
            tvTitle = itemView.findViewById(R.id.tv_title);
            img_cicle=itemView.findViewById(R.id.img_cicle);
        }
    }
}
