// Stand-in for XPopup 2.x's OnClickOutsideListener.
package com.lxj.xpopup.interfaces;

public interface OnClickOutsideListener {
    void onClickOutside();
}
