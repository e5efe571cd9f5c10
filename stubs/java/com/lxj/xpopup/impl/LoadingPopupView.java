// Stand-in for XPopup 2.x's LoadingPopupView (XPopup.Builder.asLoading()): a spinning progress view (id
// android.R.id.progress) in the middle.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ProgressBar;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    public LoadingPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // A plain platform ProgressBar is shown here, where XPopup inflates a layout with its own
        // loading view.
        ProgressBar progress = new ProgressBar(getContext());
        progress.setId(android.R.id.progress);
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        progress.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC333333);
        bg.setCornerRadius(pad / 2f);
        progress.setBackground(bg);
        contentBox.addView(progress);
    }
}
