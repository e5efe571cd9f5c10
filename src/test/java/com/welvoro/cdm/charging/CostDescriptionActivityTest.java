/*
 * Opens the fee description screen for a pile and rate type, waits for the list to render rows,
 * and checks the header chosen by the type. Rows are read from the RecyclerView's laid-out
 * children, so the positions the test uses must be on screen.
 */
package com.welvoro.cdm.charging;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.Charge.CostDescriptionActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The fee descriptions list a pile's time-of-use rates: electricity ("A") or service ("B"). */
public class CostDescriptionActivityTest extends AppTest {

    private RecyclerView open(String epId, String emType) {
        CostDescriptionActivity activity = Robolectric.buildActivity(CostDescriptionActivity.class,
                new Intent(app, CostDescriptionActivity.class).putExtra("epId", epId).putExtra("emType", emType)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitFor("the rates", () -> list.getChildCount() > 0);
        // Any type other than A is expected to show the service fee title.
        assertEquals(emType.equals("A") ? "电费说明" : "服务费说明",
                ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        return list;
    }

    private static String row(RecyclerView list, int position, int id) {
        // getChildAt indexes laid-out children, not adapter positions; the two agree here only
        // because these short lists open unscrolled.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void electricityAndServiceRatesPerPeriod() {
        RecyclerView list = open("1", "A");
        // Pile 1's station has three rate periods; row 1 is the middle one.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("08:00-22:00", row(list, 1, R.id.tv_time));
        assertEquals("0.80元/度", row(list, 1, R.id.tv_money));
        list = open("1", "B");
        assertEquals("0.40元/度", row(list, 0, R.id.tv_money));
        // a station without time-of-use periods charges the pile's price all day
        list = open("6", "A");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("00:00-24:00", row(list, 0, R.id.tv_time));
        assertEquals("0.62元/度", row(list, 0, R.id.tv_money));
    }
}
