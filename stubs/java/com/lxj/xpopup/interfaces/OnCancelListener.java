package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup 2.x's OnCancelListener. */
public interface OnCancelListener {
    void onCancel();
}
