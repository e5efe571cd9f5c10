/*
 * Callback that hands an implementer a view plus an int code.
 */
package com.welvoro.cdm.utils;

import android.view.View;

public interface ViewInterface {
    void getView(View v, int what);
}
