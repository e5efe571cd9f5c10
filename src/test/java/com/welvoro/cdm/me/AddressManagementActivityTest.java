/*
 * Covers the address book. List mode shows the user's addresses with the default marked, and
 * AddAddressActivity adds or edits an address with field checks and a region picker. Choose mode
 * deletes on a long press and returns a tapped address. Each form is built from the intent the
 * list started, and results are checked in the backend's addresses list, where state "1" marks the
 * default.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Myself.activity.AddAddressActivity;
import com.welvoro.cdm.Myself.activity.AddressManagementActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class AddressManagementActivityTest extends AppTest {

    /**
     * Type 1 opens plain list mode and type 2 opens choose mode. Either way, the helper waits
     * until both of the user's addresses are laid out.
     */
    private ActivityController<AddressManagementActivity> open(int type) {
        loginAs(PHONE_WITH_PILES);
        Intent intent = new Intent(app, AddressManagementActivity.class).putExtra("type", type);
        ActivityController<AddressManagementActivity> controller =
                Robolectric.buildActivity(AddressManagementActivity.class, intent).setup();
        waitFor("addresses", () -> rows(controller.get()).getChildCount() == 2);
        return controller;
    }

    private static RecyclerView rows(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theListShowsTheUsersAddressesAndTheDefault() {
        RecyclerView rows = rows(open(1).get());
        View first = rows.getChildAt(0);
        assertEquals("张伟", text(first, R.id.tv_name));
        assertEquals("上海市上海市黄浦区人民大道200号", text(first, R.id.tv_address));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_default_address).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.tv_default_address).getVisibility());
    }

    @Test
    public void anAddressIsAddedWithTheRegionPickerAfterEachCheck() {
        AddressManagementActivity list = open(1).get();
        click(list, R.id.btn_add_address);
        Intent intent = waitForStarted(AddAddressActivity.class);
        // The add button passes no extras, unlike the edit path below.
        assertNull(intent.getExtras());
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        // Each click stops at the first empty field, in this order, and the loop fills that field
        // before the next click.
        String[] messages = {"请填写收件人姓名", "请填写手机号", "请选择地区", "请填写详细信息"};
        for (int i = 0; i < messages.length; i++) {
            click(form, R.id.btn_add_address);
            waitForToast(messages[i]);
            if (i == 0) {
                type(form, R.id.edit_name, "李四");
            } else if (i == 1) {
                // Thirteen digits are typed, but only the first eleven are stored, as the backend
                // check below shows.
                type(form, R.id.edit_iphone, "1391234567899");
            } else if (i == 2) {
                click(form, R.id.re_address);
                Dialog picker = ShadowDialog.getLatestDialog();
                // Taps province, city, district and the confirm button by their texts; confirming
                // closes the picker.
                Views.tap(picker.getWindow().getDecorView(), "广东省", "深圳市", "南山区", "确定");
                assertFalse(picker.isShowing());
            }
        }
        assertEquals("广东省深圳市南山区", text(form, R.id.tv_choice_place));
        type(form, R.id.edit_address, "科技园1号");
        click(form, R.id.btn_add_address);
        waitForToast("添加成功");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());

        JSONObject added = backend.find("addresses", "detailed", "科技园1号");
        // The new address is stored with state 1, and the previous default, address 1, drops to 0,
        // so one default remains.
        assertEquals("13912345678|广东省深圳市南山区|1", added.getString("mobile") + "|" + added.getString("area") + "|" + added.getString("state"));
        assertEquals("0", backend.find("addresses", "addId", "1").getString("state"));
    }

    @Test
    public void anAddressIsEditedAndMadeTheDefault() {
        AddressManagementActivity list = open(1).get();
        // The second row's edit icon opens the form filled with that address.
        rows(list).getChildAt(1).findViewById(R.id.img_xiugai).performClick();
        Intent intent = waitForStarted(AddAddressActivity.class);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        assertEquals("修改地址", text(form, R.id.tv_header_title));
        assertEquals("文三路90号", text(form, R.id.edit_address));
        // The switch is unchecked because this address is not the default.
        assertFalse(((Switch) form.findViewById(R.id.switch_touch)).isChecked());

        type(form, R.id.edit_address, "文三路100号");
        // Turning the switch on makes address 2 the default and clears address 1's default state.
        click(form, R.id.switch_touch);
        click(form, R.id.btn_add_address);
        waitForToast("修改成功");
        assertEquals("文三路100号|1", backend.find("addresses", "addId", "2").getString("detailed") + "|"
                + backend.find("addresses", "addId", "2").getString("state"));
        assertEquals("0", backend.find("addresses", "addId", "1").getString("state"));
    }

    @Test
    public void chooseModeDeletesOnALongPressAndReturnsATappedAddress() {
        AddressManagementActivity list = open(2).get();
        assertEquals("地址选择", text(list, R.id.tv_header_title));
        View row = rows(list).getChildAt(0).findViewById(R.id.linear_linear);
        // Performs a long press by hand: the down event, then one second on the main looper to
        // pass the long-press timeout, then the up event with the same down time.
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除此地址？", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        // The long press opens the delete confirmation without choosing the address.
        assertFalse(list.isFinishing());

        confirm.findViewById(R.id.btn_sure_back).performClick();
        waitForToast("删除成功");
        assertNull(backend.find("addresses", "addId", "1"));
        // The list must refresh after the delete before the remaining row is tapped.
        waitFor("one address left", () -> rows(list).getChildCount() == 1);

        // In choose mode, a plain tap finishes the list with the address as its result.
        rows(list).getChildAt(0).findViewById(R.id.linear_linear).performClick();
        assertTrue(list.isFinishing());
        Intent chosen = shadowOf(list).getResultIntent();
        // The result joins province, city, district and detail into one string and carries the
        // name and mobile as separate extras.
        assertEquals("浙江省杭州市西湖区文三路90号", chosen.getStringExtra("address"));
        assertEquals("张伟|13800000000", chosen.getStringExtra("fullname") + "|" + chosen.getStringExtra("mobile"));
    }
}
