// Stand-in for the zaaach CityPicker's OnPickListener: a city picked, a location asked for, the picker cancelled.
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}
