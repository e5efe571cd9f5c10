package com.zhy.view.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for hongyang's flowlayout TagAdapter: makes one tag view per item for a TagFlowLayout. setSelectedList
 * marks items selected (applied when the adapter is set, or at once if it already is); onSelected/unSelected are
 * told when a tag's selection changes (by default they only set the view's selected state).
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;
    final Set<Integer> preSelectedSet = new HashSet<>();
    TagFlowLayout attachedLayout;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(int... positions) {
        Set<Integer> set = new HashSet<>();
        for (int p : positions) set.add(p);
        setSelectedList(set);
    }

    public void setSelectedList(Set<Integer> positions) {
        preSelectedSet.clear();
        preSelectedSet.addAll(positions);
        if (attachedLayout != null) attachedLayout.applySelection(preSelectedSet);
    }

    public void onSelected(int position, View view) {
        view.setSelected(true);
    }

    public void unSelected(int position, View view) {
        view.setSelected(false);
    }
}
