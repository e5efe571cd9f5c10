package com.welvoro.cdm.stations;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;

import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** Base of the station tests: the position is the one the location fix gives at start (人民广场, 上海市). */
public abstract class StationTest extends AppTest {

    @Before
    public void located() {
        OrderStatusConst.LAT = "31.230416";
        OrderStatusConst.LON = "121.473701";
        OrderStatusConst.CITY = "上海市";
        OrderStatusConst.CITY_CODE = "310100";
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The last request to a path, as the backend logged it. */
    protected String lastRequest(String path) {
        String found = null;
        for (String line : backend.requests()) {
            if (line.contains(path)) {
                found = line;
            }
        }
        return found;
    }
}
