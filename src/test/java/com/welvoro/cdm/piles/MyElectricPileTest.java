/*
 * Checks the my-piles list: the empty view, the label each pile state gets, and what tapping a row
 * or its button starts. Tests first set up bindings and pile states in the backend with bind, then
 * open the screen. They wait with list until the expected number of rows is laid out and read
 * cells by adapter position with row. The rename test pauses the list while the edit screen runs
 * and resumes it to see the reload.
 */
package com.welvoro.cdm.piles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.Charge.ConnectedActivity;
import com.welvoro.cdm.Home.ElectricPileAddedEditTextActivity;
import com.welvoro.cdm.Home.FaultRepairActivity;
import com.welvoro.cdm.Home.MyElectricPileActivity;
import com.welvoro.cdm.Home.PrivatePileBindingActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My piles (MyElectricPileActivity, opened from the home grid with no extras): the list and what a tap on a pile does. */
@Config(qualifiers = "h1200dp")
public class MyElectricPileTest extends AppTest {

    /**
     * No extras are passed, as when the home grid opens the screen; setup runs the activity to
     * resumed.
     */
    private ActivityController<MyElectricPileActivity> open() {
        return Robolectric.buildActivity(MyElectricPileActivity.class).setup();
    }

    private static RecyclerView list(MyElectricPileActivity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // getChildCount counts only the rows laid out on screen, which is why the class uses a
        // tall h1200dp screen so that six rows fit.
        waitFor(rows + " piles", () -> list.getChildCount() == rows);
        return list;
    }

    private static TextView row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void bind(String epId, String state) {
        // Binds pile epId to user 1, the user with piles, under the id "9" + epId, and sets the
        // pile's state; for example bind("3", "4") gives pile 3 state 4.
        backend.list("userPiles").add(new JSONObject().fluentPut("id", "9" + epId).fluentPut("userId", "1")
                .fluentPut("epId", epId).fluentPut("remarks", ""));
        backend.find("piles", "epId", epId).put("state", state);
    }

    @Test
    public void myPilesShowTheirStatesOrTheEmptyView() {
        loginAs(PHONE_NO_PILES);
        MyElectricPileActivity none = open().get();
        waitFor("empty view", () -> none.findViewById(R.id.layout_zanwushuju).getVisibility() == View.VISIBLE);

        loginAs(PHONE_WITH_PILES);
        // Seed piles 6 (idle) and 7 (charging) come first, then the four bound piles with states
        // 1.1, 2.1, 4 and 3. The labels therefore run start, stop, starting, stopping, fault,
        // offline.
        bind("1", "1.1");
        bind("2", "2.1");
        bind("3", "4");
        bind("5", "3");
        MyElectricPileActivity activity = open().get();
        RecyclerView list = list(activity, 6);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_zanwushuju).getVisibility());
        assertEquals("家里车位", row(list, 0, R.id.tv_address).getText().toString());
        assertEquals("阳光花园B区05号车位", row(list, 1, R.id.tv_address).getText().toString());
        assertEquals("3101040030002", row(list, 1, R.id.tv_id_number).getText().toString());
        assertEquals("11kw", row(list, 1, R.id.tv_powers).getText().toString());
        String[] states = {"启动充电", "停止充电", "启动中", "停止中", "设备故障", "设备离线"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], row(list, i, R.id.tv_qidongchongdian).getText().toString());
        }
    }

    @Test
    public void anAnswerWithoutDataShowsTheEmptyView() {
        loginAs(PHONE_NO_PILES);
        // An answer with code 200 but no data field still shows the empty view rather than
        // failing.
        backend.override("/userPrivate/list", r -> "{\"code\":\"200\",\"msg\":\"ok\"}");
        MyElectricPileActivity activity = open().get();
        loaded("/userPrivate/list", 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_zanwushuju).getVisibility());
    }

    @Test
    public void startChargingOpensConnectedWithThePileNumber() {
        loginAs(PHONE_WITH_PILES);
        MyElectricPileActivity activity = open().get();
        // Row 0 is the idle pile 6, and its button opens the connect screen with that pile's
        // number.
        row(list(activity, 2), 0, R.id.tv_qidongchongdian).performClick();
        assertEquals("3101040030001", waitForStarted(ConnectedActivity.class).getStringExtra("epNumber"));
    }

    @Test
    public void stopChargingStopsThePileConfirmedAndListsItIdle() {
        loginAs(PHONE_WITH_PILES);
        bind("2", "2");
        MyElectricPileActivity activity = open().get();
        RecyclerView list = list(activity, 3);
        // Row 1 is seed pile 7, which is charging; the confirm dialog is cancelled, so pile 7
        // keeps charging.
        row(list, 1, R.id.tv_qidongchongdian).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定停止充电，并进行结算吗?", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        row(list, 2, R.id.tv_qidongchongdian).performClick();
        // Confirming for row 2, pile 2, stops only that pile: its state becomes 1 and its label
        // turns back to start, while pile 7 keeps state 2.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_back).performClick();
        waitForToast("充电已停止，订单已结算");
        waitFor("pile 2 idle", () -> "启动充电".equals(row(list, 2, R.id.tv_qidongchongdian).getText().toString()));
        assertEquals("停止充电", row(list, 1, R.id.tv_qidongchongdian).getText().toString());
        assertEquals("1", backend.find("piles", "epId", "2").getString("state"));
        assertEquals("2", backend.find("piles", "epId", "7").getString("state"));
    }

    @Test
    public void aTapOnAStartingStoppingOrFaultyPileAndOnAdd() {
        loginAs(PHONE_WITH_PILES);
        backend.find("piles", "epId", "6").put("state", "1.1");
        backend.find("piles", "epId", "7").put("state", "2.1");
        bind("3", "4");
        MyElectricPileActivity activity = open().get();
        RecyclerView list = list(activity, 3);
        // Piles in states 1.1 and 2.1 only show a toast, while the faulty pile 3 opens the fault
        // report with Type C and its number.
        row(list, 0, R.id.tv_qidongchongdian).performClick();
        waitForToast("设备启动中");
        row(list, 1, R.id.tv_qidongchongdian).performClick();
        waitForToast("设备停止中");
        row(list, 2, R.id.tv_qidongchongdian).performClick();
        Intent fault = waitForStarted(FaultRepairActivity.class);
        assertEquals("C", fault.getStringExtra("Type"));
        assertEquals("3101010010003", fault.getStringExtra("epNumber"));
        // The header's right text opens the number entry screen with Type B.
        click(activity, R.id.tv_right_txt);
        assertEquals("B", waitForStarted(ElectricPileAddedEditTextActivity.class).getStringExtra("Type"));
    }

    @Test
    public void aRenamedPileShowsItsNewRemark() {
        loginAs(PHONE_WITH_PILES);
        ActivityController<MyElectricPileActivity> controller = open();
        RecyclerView list = list(controller.get(), 2);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relative_relativelayout).performClick();
        Intent edit = waitForStarted(PrivatePileBindingActivity.class);
        // Pausing the list, as leaving it would, means the later resume reloads it.
        controller.pause();
        PrivatePileBindingActivity activity = Robolectric.buildActivity(PrivatePileBindingActivity.class, edit).setup().get();
        assertEquals("修改信息", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        EditText remark = activity.findViewById(R.id.edit_remarks);
        // The edit screen opens with the pile's current remark filled in.
        assertEquals("阳光花园B区05号车位", remark.getText().toString());
        // An empty remark is refused on edit just as it is on bind.
        remark.setText("");
        click(activity, R.id.btn_modify);
        waitForToast("请输入备注名称");
        remark.setText("爸妈家车位");
        click(activity, R.id.btn_modify);
        waitForToast("修改成功");
        assertTrue(activity.isFinishing());

        controller.resume();
        waitFor("new remark", () -> "爸妈家车位".equals(row(list, 1, R.id.tv_address).getText().toString()));
    }
}
