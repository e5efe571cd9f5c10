package com.welvoro.cdm.orders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welvoro.cdm.AppTest;


/** Base of the orders part's tests: rows of list screens, and orders added to the backend's state. */
public abstract class OrdersTest extends AppTest {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The rows loaded (the adapter's count also holds the load-more footer). */
    static int count(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** The row view of an adapter position (the list laid out tall enough to hold it). */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finished order of the user like seed order 2, with its own id and money. */
    JSONObject addFinishedOrder(String userId, String olId, String money) {
        JSONObject order = (JSONObject) backend.find("orders", "olId", "2").clone();
        order.put("olId", olId);
        order.put("userId", userId);
        order.put("olMoney", money);
        backend.list("orders").add(order);
        return order;
    }
}
