/*
 * Shows saved addresses in a RecyclerView. setNewData swaps in the list and redraws,
 * onCreateViewHolder inflates one row per item, and onBindViewHolder fills the name, phone,
 * combined address and the default label. Taps are forwarded to two caller-supplied
 * OnItemClickListener callbacks as (position, code) pairs, where the code tells which part of the
 * row was hit. Until a list is given, the adapter reports zero items.
 */
package com.welvoro.cdm.Myself.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.bean.Addressbean;
import com.welvoro.cdm.utils.OnItemClickListener;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Addressbean.DataBean> datalist;
    private Context context;
    private OnItemClickListener listener;

    private OnItemClickListener longClickListener;
    /**
     * Keeps the caller's list reference as is and redraws every row; passing null shows nothing,
     * because getItemCount treats null as zero.
     */
    public void setNewData(List<Addressbean.DataBean> list) {
        this.datalist = list;
        notifyDataSetChanged();
    }

    public AddressAdapter(Context context) {
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AddressViewHolder postHolder = (AddressViewHolder) holder;
        postHolder.tvName.setText(datalist.get(position).getFullname());
        postHolder.tvPhone.setText(datalist.get(position).getMobile());
        // Area and detail are joined with no separator, so area "Area1" and detail "Room2" display
        // as "Area1Room2".
        postHolder.tvAddress.setText(datalist.get(position).getArea() + datalist.get(position).getDetailed());

        // The modify icon reports code 0 and a plain row tap reports code 1 through the same
        // listener, so the receiver tells them apart by the second argument; each handler uses the
        // position captured when the row was bound.
        postHolder.ivModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position, 0);
                }
            }
        });
        // A long press goes to the separate long-click listener with code 0; returning true
        // consumes the press, so the row's click handler does not also fire.
        postHolder.linearLinear.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {


                if (longClickListener != null) {
                    longClickListener.onClick(position, 0);
                }

                return true;
            }
        });
        postHolder.linearLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onClick(position, 1);
                }
            }
        });

        // Only a state of exactly "1" shows the default label. Because rows are recycled, both
        // branches are needed to reset visibility left by an earlier item.
        if (datalist.get(position).getState().equals("1")) {
            postHolder.tvAddressDefault.setVisibility(View.VISIBLE);
        } else {
            postHolder.tvAddressDefault.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }


    private class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvPhone;
        private TextView tvAddress;
        private TextView tvAddressDefault;
        private ImageView ivModify;

        private LinearLayout linearLinear;

        public AddressViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);

            tvAddressDefault = itemView.findViewById(R.id.tv_default_address);

            tvAddress = itemView.findViewById(R.id.tv_address);
            ivModify = itemView.findViewById(R.id.img_xiugai);
            linearLinear = itemView.findViewById(R.id.linear_linear);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnLongClickListener(OnItemClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }
}
