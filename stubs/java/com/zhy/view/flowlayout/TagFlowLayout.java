package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for hongyang's flowlayout TagFlowLayout: a FlowLayout whose children are the views of its TagAdapter.
 * Tags are plain (not clickable) unless setMaxSelectCount(n) turns selection on (n > 0 at most n selected, 1 = single
 * choice where a tap moves the selection, -1 = any number) or an OnTagClickListener is set; then a tap (performClick
 * on the tag's view) toggles the tag's selection and calls the listener.
 */
public class TagFlowLayout extends FlowLayout {
    private TagAdapter<?> adapter;
    private int maxSelect;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selected = new TreeSet<>();

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.attachedLayout = this;
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
        applySelection(adapter.preSelectedSet);
        wireClicks();
    }

    public void setMaxSelectCount(int count) {
        maxSelect = count;
        wireClicks();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
        wireClicks();
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }

    void applySelection(Set<Integer> positions) {
        for (int i = 0; i < getChildCount(); i++) {
            select(i, positions.contains(i));
        }
    }

    private void wireClicks() {
        boolean on = maxSelect != 0 || onTagClickListener != null;
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            if (on) getChildAt(i).setOnClickListener(v -> tap(position, v));
        }
    }

    private void tap(int position, View view) {
        if (selected.contains(position)) {
            select(position, false);
        } else if (maxSelect == 1 && !selected.isEmpty()) {
            select(Collections.min(selected), false);
            select(position, true);
        } else if (maxSelect < 0 || selected.size() < maxSelect) {
            select(position, true);
        }
        if (onTagClickListener != null) onTagClickListener.onTagClick(view, position, this);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void select(int position, boolean on) {
        if (on == selected.contains(position)) return;
        View view = getChildAt(position);
        if (on) {
            selected.add(position);
            ((TagAdapter) adapter).onSelected(position, view);
        } else {
            selected.remove(position);
            ((TagAdapter) adapter).unSelected(position, view);
        }
    }
}
