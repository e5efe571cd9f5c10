/*
 * Shows a view in a new untitled, transparent-backed dialog and returns it so the caller can
 * dismiss it.
 */
package com.welvoro.cdm.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 以自定义布局显示的对话框
 */
public class DialogUtils {

    public static Dialog showDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        // A view can have only one parent, so it is detached from any earlier container before
        // setContentView, letting the same view be shown again.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        return dialog;
    }
}
