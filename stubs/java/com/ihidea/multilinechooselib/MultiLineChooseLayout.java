// Stand-in for the MultiLineChooseLayout library (com.ihidea.multilinechooselib, not served by the registry).
package com.ihidea.multilinechooselib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The strings of setList as tags in wrapping rows (laid out by the flowlayout stand-in); a tap toggles a tag's
 * selection (any number may be selected; selected tags are green with white text, the others grey) and then calls the
 * onItemClickListener with the tag's index and text.
 */
public class MultiLineChooseLayout extends FlowLayout {
    private static final int SELECTED = 0xFF108E78, NORMAL = 0xFFF2F2F2;
    private onItemClickListener listener;

    public interface onItemClickListener {
        void onItemClick(int position, String text);
    }

    public MultiLineChooseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> list) {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < list.size(); i++) {
            TextView tag = new TextView(getContext());
            tag.setText(list.get(i));
            tag.setTextSize(13);
            tag.setPadding((int) (12 * dp), (int) (5 * dp), (int) (12 * dp), (int) (5 * dp));
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins((int) (5 * dp), (int) (5 * dp), (int) (5 * dp), (int) (5 * dp));
            final int position = i;
            tag.setOnClickListener(v -> {
                setIndexItemSelected(position, !v.isSelected());
                if (listener != null) listener.onItemClick(position, ((TextView) v).getText().toString());
            });
            addView(tag, lp);
            setIndexItemSelected(i, false);
        }
    }

    public void setIndexItemSelected(int index, boolean selected) {
        TextView tag = (TextView) getChildAt(index);
        tag.setSelected(selected);
        tag.setTextColor(selected ? 0xFFFFFFFF : 0xFF333333);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(selected ? SELECTED : NORMAL);
        bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        tag.setBackground(bg);
    }

    public void cancelAllSelectedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            setIndexItemSelected(i, false);
        }
    }

    public ArrayList<Integer> getAllItemSelectedIndex() {
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) indexes.add(i);
        }
        return indexes;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }
}
