/*
 * A ProgressDialog that touching outside cannot dismiss. Its Builder creates, labels and shows one
 * in a single call, and returns it so the caller can dismiss it later.
 */
package com.welvoro.cdm.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框
 */
public class XLoadingDialog extends ProgressDialog {

    public XLoadingDialog(Context context) {
        super(context);
        // The back key still cancels it, because only outside touches are switched off.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 显示带文字的加载框
         */
        public XLoadingDialog showWithMsg(String msg) {
            XLoadingDialog dialog = new XLoadingDialog(context);
            dialog.setMessage(msg);
            dialog.show();
            return dialog;
        }
    }
}
