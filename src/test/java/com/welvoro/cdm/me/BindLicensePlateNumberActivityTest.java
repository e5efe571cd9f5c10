/*
 * Drives the plate-binding screen through its on-screen plate keyboard. It checks that a new plate
 * is saved to the test backend and that an already bound plate is shown again when the screen
 * opens.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.parkingwang.keyboard.view.InputView;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Myself.activity.BindLicensePlateNumberActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BindLicensePlateNumberActivityTest extends AppTest {

    /**
     * Passes the plate under "flag_license_plate", the key the Me tab sends. setup() takes the
     * screen through create, start and resume before returning it.
     */
    private BindLicensePlateNumberActivity open(String plate) {
        Intent intent = new Intent(app, BindLicensePlateNumberActivity.class).putExtra("flag_license_plate", plate);
        return Robolectric.buildActivity(BindLicensePlateNumberActivity.class, intent).setup().get();
    }

    @Test
    public void aPlateTypedOnThePlateKeyboardIsBound() {
        loginAs(PHONE_NO_PILES);
        BindLicensePlateNumberActivity activity = open("");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The keyboard is taken as the last child of the content frame, so it must be attached
        // after the screen's own layout.
        View keyboard = content.getChildAt(content.getChildCount() - 1);
        Views.tap(keyboard, "沪", "B", "8");
        click(activity, R.id.tv_sure);
        // Three characters are too few for a plate, so sure only shows the error toast, and the
        // typed characters stay for the next step.
        waitForToast("车牌号输入错误");

        // Trace: 沪B8 plus 8826 gives 沪B88826, the two deletes leave 沪B888, and D and 6 make
        // 沪B888D6.
        Views.tap(keyboard, "8", "8", "2", "6", "删除", "删除", "D", "6");
        InputView input = activity.findViewById(R.id.input_view);
        assertEquals("沪B888D6", input.getNumber());
        // The extra 7 makes the eight-character plate 沪B888D67, which is accepted; the screen
        // finishes once the backend has stored it.
        Views.tap(keyboard, "7");
        click(activity, R.id.tv_sure);
        waitFor("bound", activity::isFinishing);
        assertEquals("沪B888D67", backend.userByPhone(PHONE_NO_PILES).getString("licensePlate"));
    }

    @Test
    public void theBoundPlateIsShownAgain() {
        loginAs(PHONE_NO_PILES);
        // A plate passed in is loaded into the input view whole and counts as complete.
        InputView input = open("粤B12345D").findViewById(R.id.input_view);
        assertEquals("粤B12345D", input.getNumber());
        assertTrue(input.isCompleted());
    }
}
