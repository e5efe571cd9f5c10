/*
 * Loads the common-problem list from the test backend, taps its second entry and checks that the
 * answer page opens for that problem alone.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.CommonProblemActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommonProblemActivityTest extends AppTest {

    @Test
    public void aProblemOpensItsAnswer() {
        CommonProblemActivity activity = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The three seeded problems must be bound as rows first, since getChildAt only sees
        // laid-out rows.
        waitFor("problems", () -> list.getChildCount() == 3);
        View second = list.getChildAt(1);
        assertEquals("充电费用如何计算？", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        second.findViewById(R.id.linnear_common_problem).performClick();
        Intent detail = waitForStarted(WebDetailActivity.class);
        // Row index 1 carries problem id "2".
        assertEquals("2", detail.getStringExtra("proId"));
        // The other three extras are sent as empty strings. A missing extra would come back null
        // and concatenate as the text null.
        assertEquals("", detail.getStringExtra("type") + detail.getStringExtra("banId") + detail.getStringExtra("mesId"));
    }
}
