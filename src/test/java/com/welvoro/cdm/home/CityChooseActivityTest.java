/*
 * Opens the city chooser, waits until its picker dialog fragment exists and has a view, clicks a
 * city label found by its text, and checks that the click toast and the current-city label both
 * report that city.
 */
package com.welvoro.cdm.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.R;
import com.welvoro.cdm.main_home.activity.CityChooseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The city chooser lists the server's cities and shows the one picked. */
public class CityChooseActivityTest extends AppTest {

    /**
     * Depth-first search of the view tree for the first TextView whose text matches exactly. It
     * returns null when no view matches, so a missing label shows up as a NullPointerException at
     * the click.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void pickingACityShowsIt() {
        CityChooseActivity activity = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        DialogFragment[] picker = new DialogFragment[1];
        // The one-element array lets the lambda store the fragment it finds. The view check
        // matters because the fragment can be found before its view is created.
        waitFor("picker", () -> (picker[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CityPicker")) != null
                && picker[0].getView() != null);
        find(picker[0].getView(), "深圳市").performClick();
        waitForToast("点击的数据：深圳市，3");
        assertEquals("当前城市：深圳市，3", ((TextView) activity.findViewById(R.id.tv_current_city)).getText().toString());
    }
}
