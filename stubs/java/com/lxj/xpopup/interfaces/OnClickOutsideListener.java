package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup 2.x's OnClickOutsideListener. */
public interface OnClickOutsideListener {
    void onClickOutside();
}
