// Stand-in for the zaaach CityPicker's dialog.
package com.zaaach.citypicker;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen list with "取消", the located city (with "重新定位"), the hot cities and all cities grouped by the first
 * letter of their pinyin. Tapping a city closes the list and calls onPick(position, city), position being the city's
 * index in the list it came from (0 for the located city). With no located city the list asks for one (onLocate) as it
 * opens. "取消" or back calls onCancel.
 */
public class CityPickerDialogFragment extends DialogFragment {
    static final int LOCATE_SUCCESS = 132;
    List<City> allCities;
    int size;
    LocatedCity locatedCity;
    List<HotCity> hotCities;
    OnPickListener listener;
    int animationStyle;
    boolean enableAnimation;
    private TextView locatedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(requireContext());
        TextView cancel = row(bar, "取消");
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
        row(bar, "选择城市").setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(bar);
        ScrollView scroll = new ScrollView(requireContext());
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));

        header(list, "当前定位城市");
        LinearLayout located = new LinearLayout(requireContext());
        locatedView = row(located, "");
        locatedView.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1));
        locatedView.setOnClickListener(v -> {
            if (locatedCity != null) pick(0, locatedCity);
        });
        row(located, "重新定位").setOnClickListener(v -> locate());
        list.addView(located);
        if (hotCities != null && !hotCities.isEmpty()) {
            header(list, "热门城市");
            for (int i = 0; i < hotCities.size(); i++) {
                final int position = i;
                row(list, hotCities.get(i).getName()).setOnClickListener(v -> pick(position, hotCities.get(position)));
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; allCities != null && i < Math.min(size, allCities.size()); i++) order.add(i);
        order.sort((a, b) -> letter(allCities.get(a)).compareTo(letter(allCities.get(b))));
        String group = null;
        for (int i : order) {
            City city = allCities.get(i);
            if (!letter(city).equals(group)) header(list, group = letter(city));
            row(list, city.getName()).setOnClickListener(v -> pick(i, city));
        }
        if (locatedCity == null) locate();
        else locationChanged(locatedCity, LOCATE_SUCCESS);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (enableAnimation && animationStyle != 0) getDialog().getWindow().setWindowAnimations(animationStyle);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) listener.onCancel();
    }

    void locationChanged(LocatedCity city, int state) {
        if (state == LOCATE_SUCCESS) locatedCity = city;
        if (locatedView != null) locatedView.setText(state == LOCATE_SUCCESS ? city.getName() : "定位失败");
    }

    private void locate() {
        locatedView.setText("正在定位…");
        if (listener != null) listener.onLocate();
    }

    private void pick(int position, City city) {
        dismiss();
        if (listener != null) listener.onPick(position, city);
    }

    private static String letter(City city) {
        String pinyin = city.getPinyin();
        return pinyin == null || pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
    }

    private void header(LinearLayout parent, String text) {
        TextView view = row(parent, text);
        view.setTextSize(13);
        view.setTextColor(0xFF999999);
        view.setBackgroundColor(0xFFF2F2F2);
    }

    private TextView row(LinearLayout parent, String text) {
        TextView view = new TextView(requireContext());
        view.setText(text);
        view.setTextSize(15);
        view.setTextColor(0xFF333333);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad + pad / 3, pad, pad + pad / 3, pad);
        parent.addView(view);
        return view;
    }
}
