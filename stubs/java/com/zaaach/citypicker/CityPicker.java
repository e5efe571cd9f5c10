// Stand-in for the zaaach CityPicker variant the app uses (com.zaaach.citypicker, not served by the registry).
package com.zaaach.citypicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

/**
 * show() opens CityPickerDialogFragment, a full-screen list of the located city, the hot cities and the first size
 * cities given to setAllCities. locateComplete(city, 132) on a picker from the same activity shows the located city in
 * the open list (any other state shows a failure).
 */
public class CityPicker {
    static final String TAG = "CityPicker";
    private final FragmentManager fragmentManager;
    private boolean enableAnimation;
    private int animationStyle;
    private List<City> allCities;
    private int size;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener listener;

    private CityPicker(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setAllCities(List<City> cities, int size) {
        allCities = cities;
        this.size = size;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        dialog.enableAnimation = enableAnimation;
        dialog.animationStyle = animationStyle;
        dialog.allCities = allCities;
        dialog.size = size;
        dialog.locatedCity = locatedCity;
        dialog.hotCities = hotCities;
        dialog.listener = listener;
        dialog.show(fragmentManager, TAG);
    }

    public void locateComplete(LocatedCity city, int state) {
        Fragment shown = fragmentManager.findFragmentByTag(TAG);
        if (shown instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) shown).locationChanged(city, state);
        }
    }
}
