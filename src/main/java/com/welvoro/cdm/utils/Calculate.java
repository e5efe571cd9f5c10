/*
 * Uses system-wide resources, so no Context is needed to read the width.
 */
package com.welvoro.cdm.utils;

import android.content.res.Resources;

public class Calculate {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
