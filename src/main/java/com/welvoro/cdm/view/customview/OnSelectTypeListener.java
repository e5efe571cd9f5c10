/*
 * Callback that receives the indices picked in the multi-select popup when confirm is pressed.
 */
package com.welvoro.cdm.view.customview;

import java.util.ArrayList;

public interface OnSelectTypeListener {
    void onSelect(ArrayList<Integer> integers);
}
