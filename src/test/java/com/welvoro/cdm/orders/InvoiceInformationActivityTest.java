/*
 * Drives the invoice form the way the order chooser opens it, with a comma-joined olIds extra, and
 * checks what the form refuses and what it stores. Each test logs in through open, fills fields
 * with type and submits through submitRefusedWith until the form accepts. The first test also runs
 * the address screen from the form's result request and hands its answer back. The final state is
 * read from the backend's invoices list, and both tests rely on that list holding a single seeded
 * invoice.
 */
package com.welvoro.cdm.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Myself.activity.AddressManagementActivity;
import com.welvoro.cdm.Order.InvoiceInformationActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The invoice form, opened as the order chooser opens it, with the olIds chosen there. */
public class InvoiceInformationActivityTest extends OrdersTest {

    private InvoiceInformationActivity open(String olIds) {
        // The form is opened as the user with piles, whose seed orders 2 and 4 the tests name; the
        // same olIds string comes back unchanged in the stored invoice.
        loginAs(PHONE_WITH_PILES);
        return Robolectric.buildActivity(InvoiceInformationActivity.class,
                new Intent(app, InvoiceInformationActivity.class).putExtra("olIds", olIds)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * A refused submit shows the toast and leaves the form open; a successful one finishes it, as
     * the end of the first test asserts.
     */
    private void submitRefusedWith(Activity activity, String message) {
        click(activity, R.id.btn_sure);
        waitForToast(message);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaperEnterpriseInvoiceNeedsEachFieldAndMarksTheOrders() {
        // Order 6 copies seed order 2, which the orders tab shows as 42.00, so the invoice total
        // is 10.50 + 42.00 = 52.50.
        addFinishedOrder("1", "6", "10.50");
        InvoiceInformationActivity form = open("6,2");
        assertEquals("发票信息", text(form.getWindow().getDecorView(), R.id.tv_header_title));
        submitRefusedWith(form, "请选择地址");

        click(form, R.id.rl_location);
        // The address screen is started for a result with request code 1000 and type 2; the test
        // builds that screen from the same intent, taps the first of its two addresses and hands
        // the screen's result intent back to the form.
        ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        Intent choose = started.intent;
        assertEquals(2, choose.getIntExtra("type", 0));
        AddressManagementActivity addresses = Robolectric.buildActivity(AddressManagementActivity.class, choose).setup().get();
        RecyclerView list = addresses.findViewById(R.id.recyclerView);
        waitFor("the addresses", () -> list.getAdapter().getItemCount() == 2);
        row(list, 0).findViewById(R.id.linear_linear).performClick();
        shadowOf(form).receiveResult(choose, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertEquals("上海市上海市黄浦区人民大道200号", text(form.getWindow().getDecorView(), R.id.tv_location));

        submitRefusedWith(form, "请填写发票抬头");
        type(form, R.id.edit_invoice_rise, "上海某某科技有限公司");
        type(form, R.id.edit_email, "finance@");
        // Checks run in a fixed order: address, title, email format, then the tax number's length.
        // '91310000MA1K' has 12 characters and is refused; the accepted number has 18.
        submitRefusedWith(form, "请检查邮箱输入格式");
        type(form, R.id.edit_email, "finance@example.com");
        type(form, R.id.edit_duty_paragraph, "91310000MA1K");
        submitRefusedWith(form, "请检查输入位数是否为18位");
        type(form, R.id.edit_duty_paragraph, "91310000MA1K123456");
        click(form, R.id.btn_sure);
        waitForToast("发票申请已提交");
        assertTrue(form.isFinishing());

        // The new invoice gets inId 2, after the one invoice the backend already holds. No tab was
        // tapped, so this is the enterprise, paper kind.
        JSONObject invoice = backend.find("invoices", "inId", "2");
        assertEquals("6,2|1|A|52.50|1", invoice.getString("olIds") + "|" + invoice.getString("inSort") + "|"
                + invoice.getString("inType") + "|" + invoice.getString("inMoney") + "|" + invoice.getString("state"));
        assertEquals("上海市上海市黄浦区人民大道200号", invoice.getString("addressinfo"));
        assertEquals("91310000MA1K123456", invoice.getString("taxNumber"));
        assertOverTls("/Charge/invoice/add");
    }

    @Test
    public void aPersonalElectronicInvoiceNeedsAnEmailAndOnlyInvoiceableOrdersPass() {
        InvoiceInformationActivity form = open("4");
        click(form, R.id.ll_personal);
        click(form, R.id.ll_electronic);
        // Choosing personal and electronic hides the tax number and address rows, so only the
        // title and the email are checked.
        assertEquals(View.GONE, form.findViewById(R.id.rl_shuihao).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_location).getVisibility());
        type(form, R.id.edit_invoice_rise, "张伟");
        // An empty email fails the same format check as a malformed one.
        submitRefusedWith(form, "请检查邮箱输入格式");
        type(form, R.id.edit_email, "zhangwei@example.com");
        // order 4 is still charging
        submitRefusedWith(form, "订单不可开票");
        // The refusal for the still-charging order stores nothing, so the count stays at the
        // single seeded invoice.
        assertEquals(1, backend.list("invoices").size());

        click(form, R.id.linear_linear);
        assertEquals("G", waitForStarted(WebDetailActivity.class).getStringExtra("type"));
    }
}
