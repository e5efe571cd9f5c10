package com.lxj.xpopup.interfaces;

/** Stand-in for XPopup 2.x's OnSelectListener. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
