// Stand-in for the citypickerview library (com.lljjcoder, not served by the registry): the picker both of its styles
// share. Its region data is read from a small data file, stubs/lljjcoder/cities.json (or the file that the system
// property citypicker.data names), relative to the working directory.
package com.lljjcoder.citywheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A dialog with three columns (provinces, cities of the chosen province, districts of the chosen city) in place of
 * three wheels; the first entry of each column is chosen until the user taps another. Confirm reports the chosen
 * three to the listener set at that time, cancel (or back) reports onCancel. Without a confirm button, tapping a
 * district reports it at once.
 */
public class CityWheelPicker {

    private static final List<String> GAT = Arrays.asList("香港特别行政区", "澳门特别行政区", "台湾省");
    private static List<ProvinceBean> data;

    private Context context;
    private OnCityItemClickListener listener;

    public void init(Context context) {
        this.context = context;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    protected void show(CityConfig config, boolean confirmButton) {
        List<ProvinceBean> provinces = new ArrayList<>();
        for (ProvinceBean p : data()) {
            if (config.showGAT || !GAT.contains(p.getName())) {
                provinces.add(p);
            }
        }
        // This stub shows a plain Dialog holding three scrolling lists, unlike citypickerview,
        // whose picker is a PopupWindow of wheels shown at the bottom of the screen.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(config.titleBackgroundColor));
        TextView cancel = label(config.cancelText, config.cancelTextColor, config.cancelTextSize);
        TextView title = label(config.title, config.titleTextColor, config.titleTextSize);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout columns = new LinearLayout(context);
        int rowHeight = Math.round(40 * context.getResources().getDisplayMetrics().density);
        LinearLayout[] lists = new LinearLayout[3];
        for (int i = 0; i < 3; i++) {
            ScrollView scroll = new ScrollView(context);
            lists[i] = new LinearLayout(context);
            lists[i].setOrientation(LinearLayout.VERTICAL);
            scroll.addView(lists[i]);
            columns.addView(scroll, new LinearLayout.LayoutParams(0, rowHeight * config.visibleItems, 1));
        }
        root.addView(columns);
        int[] chosen = new int[3];
        Runnable confirm = () -> {
            dialog.dismiss();
            ProvinceBean p = provinces.get(chosen[0]);
            CityBean c = p.getCityList().get(chosen[1]);
            if (listener != null) {
                listener.onSelected(p, c, c.getCityList().get(chosen[2]));
            }
        };
        Runnable[] fill = new Runnable[1];
        fill[0] = () -> {
            CityBean city = provinces.get(chosen[0]).getCityList().get(chosen[1]);
            List<?>[] levels = {provinces, provinces.get(chosen[0]).getCityList(), city.getCityList()};
            for (int level = 0; level < 3; level++) {
                lists[level].removeAllViews();
                for (int i = 0; i < levels[level].size(); i++) {
                    int l = level;
                    int index = i;
                    View item = item(config, lists[level], levels[level].get(i).toString(), i == chosen[level]);
                    item.setOnClickListener(v -> {
                        chosen[l] = index;
                        for (int below = l + 1; below < 3; below++) {
                            chosen[below] = 0;
                        }
                        fill[0].run();
                        if (l == 2 && !confirmButton) {
                            confirm.run();
                        }
                    });
                    lists[level].addView(item);
                }
            }
        };
        fill[0].run();
        if (confirmButton) {
            TextView ok = label(config.confirmText, config.confirmTextColor, config.confirmTextSize);
            ok.setOnClickListener(v -> confirm.run());
            bar.addView(ok);
        }
        cancel.setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private TextView label(String text, String color, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** One row: the app's item layout when it names one, else a plain text; the chosen row in the line colour. */
    private View item(CityConfig config, LinearLayout parent, String name, boolean chosen) {
        View item;
        TextView text;
        if (config.customItemLayout != 0) {
            item = LayoutInflater.from(context).inflate(config.customItemLayout, parent, false);
            text = item.findViewById(config.customItemTextViewId);
        } else {
            item = text = label(name, "#333333", 15);
        }
        text.setText(name);
        text.setTextColor(chosen ? Color.parseColor(config.lineColor) : Color.parseColor("#333333"));
        return item;
    }

    private static synchronized List<ProvinceBean> data() {
        if (data == null) {
            // This stub reads a JSON file relative to the working directory once and keeps it for
            // every later picker, and a missing or malformed file throws when the first picker is
            // shown; citypickerview reads its region data from the JSON asset packaged with the
            // library.
            String path = System.getProperty("citypicker.data", "stubs/lljjcoder/cities.json");
            try {
                JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                List<ProvinceBean> provinces = new ArrayList<>();
                for (Iterator<String> p = all.keys(); p.hasNext(); ) {
                    String pName = p.next();
                    if (pName.startsWith("_")) {
                        continue;
                    }
                    ProvinceBean province = new ProvinceBean(pName);
                    JSONObject cities = all.getJSONObject(pName);
                    for (Iterator<String> c = cities.keys(); c.hasNext(); ) {
                        CityBean city = new CityBean(c.next());
                        JSONArray districts = cities.getJSONArray(city.getName());
                        for (int i = 0; i < districts.length(); i++) {
                            city.getCityList().add(new DistrictBean(districts.getString(i)));
                        }
                        province.getCityList().add(city);
                    }
                    provinces.add(province);
                }
                data = provinces;
            } catch (Exception e) {
                throw new IllegalStateException("citypickerview stand-in: cannot read its region data " + path, e);
            }
        }
        return data;
    }
}
