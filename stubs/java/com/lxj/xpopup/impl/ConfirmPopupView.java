// Stand-in for XPopup 2.x's ConfirmPopupView (XPopup.Builder.asConfirm).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * Title (android.R.id.title), content (android.R.id.message), a cancel button (android.R.id.button2, "取消" unless given,
 * gone when hidden) and a confirm button (android.R.id.button1, "确定" unless given). Each button calls its listener,
 * then the popup closes when autoDismiss.
 */
public class ConfirmPopupView extends CenterPopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean hideCancel;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener, OnCancelListener cancelListener,
                            boolean hideCancel) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = TextUtils.isEmpty(cancelText) ? "取消" : cancelText;
        this.confirmText = TextUtils.isEmpty(confirmText) ? "确定" : confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.hideCancel = hideCancel;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // This stub builds the dialog in code and tags its views with android.R ids, unlike
        // XPopup, which inflates its own layout with its own view ids.
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setMinimumWidth((int) (280 * dp));
        box.setPadding((int) (20 * dp), (int) (16 * dp), (int) (20 * dp), (int) (8 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(8 * dp);
        box.setBackground(bg);
        TextView titleView = text(android.R.id.title, title, 18, 0xFF333333);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        box.addView(titleView);
        TextView message = text(android.R.id.message, content, 15, 0xFF666666);
        message.setPadding(0, (int) (12 * dp), 0, (int) (12 * dp));
        box.addView(message);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        TextView cancel = text(android.R.id.button2, cancelText, 15, 0xFF999999);
        TextView confirm = text(android.R.id.button1, confirmText, 15, 0xFF108E78);
        cancel.setVisibility(hideCancel ? GONE : VISIBLE);
        buttons.addView(cancel);
        buttons.addView(confirm);
        box.addView(buttons);
        contentBox.addView(box);
        cancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            if (popupInfo.autoDismiss) dismiss();
        });
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            if (popupInfo.autoDismiss) dismiss();
        });
    }

    private TextView text(int id, CharSequence value, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setId(id);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(color);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        if (id == android.R.id.button1 || id == android.R.id.button2) view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
