/*
 * Walks the pile-binding flow from the number entry screen to the binding screen and checks the
 * backend's userPiles list. enterNumber runs the entry screen and returns the binding screen built
 * from the intent it started; bind fills in the remark and submits. Refusals are checked by toast
 * or by the dialog the binding screen shows. The application screen is reloaded by pause and
 * resume after a binding is added to the backend directly.
 */
package com.welvoro.cdm.piles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.ApplicationForPileConstructionActivity;
import com.welvoro.cdm.Home.ElectricPileAddedEditTextActivity;
import com.welvoro.cdm.Home.PrivatePileBindingActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Adding a pile: its number on ElectricPileAddedEditTextActivity, then a remark and the bind on PrivatePileBindingActivity. */
public class AddPileTest extends AppTest {

    /** Enters the number as MyElectricPileActivity's "添加" opens the screen (Type "B"); returns the binding screen. */
    private PrivatePileBindingActivity enterNumber(String number) {
        // Sure starts the binding screen and finishes the entry screen, which both assertions
        // below wait for.
        ElectricPileAddedEditTextActivity add = Robolectric.buildActivity(ElectricPileAddedEditTextActivity.class,
                new Intent(app, ElectricPileAddedEditTextActivity.class).putExtra("Type", "B")).setup().get();
        ((EditText) add.findViewById(R.id.edit_number)).setText(number);
        click(add, R.id.btn_sure);
        Intent bind = waitForStarted(PrivatePileBindingActivity.class);
        assertTrue(add.isFinishing());
        // The binding screen is built from the started intent, the way the system would build it.
        return Robolectric.buildActivity(PrivatePileBindingActivity.class, bind).setup().get();
    }

    private void bind(PrivatePileBindingActivity activity, String remark) {
        ((EditText) activity.findViewById(R.id.edit_remarks)).setText(remark);
        click(activity, R.id.btn_modify);
    }

    @Test
    public void aPileNumberAndARemarkBindThePile() {
        loginAs(PHONE_NO_PILES);
        // Number 3101150020001 belongs to pile 4, which no user has bound yet.
        PrivatePileBindingActivity activity = enterNumber("3101150020001");
        assertEquals("私桩绑定", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("3101150020001", ((TextView) activity.findViewById(R.id.tv_id_number)).getText().toString());
        bind(activity, "公司车位");
        waitForToast("绑定成功");
        assertTrue(activity.isFinishing());
        // The binding record links pile 4 to the logged-in user and keeps the remark.
        JSONObject binding = backend.find("userPiles", "epId", "4");
        assertEquals(backend.userByPhone(PHONE_NO_PILES).getString("userId"), binding.getString("userId"));
        assertEquals("公司车位", binding.getString("remarks"));
        assertOverTls("/Charge/userPrivate/add");
    }

    @Test
    public void emptyInputsAndUnknownOrBoundNumbersAreRefused() {
        loginAs(PHONE_NO_PILES);
        ElectricPileAddedEditTextActivity add = Robolectric.buildActivity(ElectricPileAddedEditTextActivity.class,
                new Intent(app, ElectricPileAddedEditTextActivity.class).putExtra("Type", "B")).setup().get();
        // An empty number is refused on the entry screen itself, so no binding screen opens.
        click(add, R.id.btn_sure);
        waitForToast("请输入电桩编号");

        // An unknown number still reaches the binding screen; it is refused only when the bind is
        // sent.
        PrivatePileBindingActivity unknown = enterNumber("9999");
        // A remark of a single space counts as empty.
        bind(unknown, " ");
        waitForToast("请输入备注名称");
        bind(unknown, "车位");
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("未找到该电桩，请核对电桩编号",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
        // Confirming the not-found dialog closes the binding screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_back).performClick();
        assertTrue(unknown.isFinishing());

        PrivatePileBindingActivity bound = enterNumber("3101040030001");
        bind(bound, "车位");
        // The text is part of the condition because the latest dialog can still be the earlier
        // not-found one until the new answer arrives.
        waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "该电桩已被绑定".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
        // Neither refusal added a binding, so the three seeded ones remain.
        assertEquals(3, backend.list("userPiles").size());
    }

    @Test
    public void applicationForPileConstructionShowsTheStateAndLeadsToBinding() {
        loginAs(PHONE_NO_PILES);
        ActivityController<ApplicationForPileConstructionActivity> controller =
                Robolectric.buildActivity(ApplicationForPileConstructionActivity.class).setup();
        ApplicationForPileConstructionActivity activity = controller.get();
        TextView state = activity.findViewById(R.id.tv_content);
        waitFor("application state", () -> state.getText().toString().startsWith("您还没有私桩"));
        click(activity, R.id.btn_sure);
        assertEquals("B", waitForStarted(ElectricPileAddedEditTextActivity.class).getStringExtra("Type"));

        JSONObject binding = new JSONObject().fluentPut("id", "9").fluentPut("epId", "4").fluentPut("remarks", "")
                .fluentPut("userId", backend.userByPhone(PHONE_NO_PILES).getString("userId"));
        backend.list("userPiles").add(binding);
        // Pausing and resuming reloads the state from the backend, which now holds the new
        // binding.
        controller.pause().resume();
        waitFor("bound state", () -> state.getText().toString().startsWith("您已绑定1个私桩"));
    }
}
