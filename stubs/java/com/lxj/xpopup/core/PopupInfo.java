// Stand-in for XPopup 2.x's PopupInfo: the options that XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean autoDismiss = true;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public View atView;
    public int offsetY;
}
