// Stand-in for XPopup 2.x's PartShadowPopupView: a drop-down that starts just below the Builder's atView anchor, full
// width, with the shade only below the anchor.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
        contentBox.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void place(ViewGroup root, LayoutParams params) {
        View anchor = popupInfo.atView;
        if (anchor != null) {
            int[] at = new int[2];
            int[] base = new int[2];
            anchor.getLocationInWindow(at);
            root.getLocationInWindow(base);
            params.topMargin = at[1] - base[1] + anchor.getHeight();
        }
    }
}
