/*
 * Opens MainActivity for the user with piles, switches to the Me tab and checks what it shows and
 * where each row leads. openTab waits until the nickname has loaded, so every test starts from a
 * filled tab. The first test changes the backend user, then pauses and resumes the activity to
 * show that the tab loads again on return. The second test clicks each row in turn and reads the
 * intent each one starts.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.CommonProblemActivity;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.Myself.activity.AddressManagementActivity;
import com.welvoro.cdm.Myself.activity.BindLicensePlateNumberActivity;
import com.welvoro.cdm.Myself.activity.PersonaInformationActivity;
import com.welvoro.cdm.Myself.activity.SettingActivity;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderMainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.Shop.activity.ProductDetailHtmlActivity;
import com.welvoro.cdm.Station.activity.StationCollectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Me tab, MainActivity's last one. */
public class PersonCenterFragmentTest extends AppTest {

    /**
     * Returns the controller rather than the activity, so a test can drive pause and resume.
     */
    private ActivityController<MainActivity> openTab() {
        loginAs(PHONE_WITH_PILES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.tv_tab_mine);
        waitFor("profile", () -> text(controller.get(), R.id.tv_company_name).equals("张伟"));
        return controller;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheAccountAndABoundPlateOnReturn() {
        ActivityController<MainActivity> controller = openTab();
        MainActivity activity = controller.get();
        // Balance and coupon count may arrive after the nickname that openTab waited on, so they
        // are awaited as well.
        waitFor("balance and coupons", () -> text(activity, R.id.tv_account_surplus).equals("128.50元")
                && text(activity, R.id.tv_account_coupon).equals("2张"));
        assertOverTls("/Charge/user/show");
        // With no plate bound, the row reads 绑定车牌 and sends an empty plate to the binding screen.
        assertEquals("绑定车牌", text(activity, R.id.tv_bind_plate_number));

        click(activity, R.id.tv_bind_plate_number);
        assertEquals("", waitForStarted(BindLicensePlateNumberActivity.class).getStringExtra("flag_license_plate"));
        // The backend user is changed directly, so only a reload on resume can bring the new plate
        // and nickname onto the tab.
        backend.userByPhone(PHONE_WITH_PILES).put("licensePlate", "沪A12345");
        backend.userByPhone(PHONE_WITH_PILES).put("nickname", "张大伟");
        controller.pause().resume();
        waitFor("new plate and nickname", () -> text(activity, R.id.tv_bind_plate_number).equals("沪A12345")
                && text(activity, R.id.tv_company_name).equals("张大伟"));
        click(activity, R.id.tv_bind_plate_number);
        assertEquals("沪A12345", waitForStarted(BindLicensePlateNumberActivity.class).getStringExtra("flag_license_plate"));
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        MainActivity activity = openTab().get();
        click(activity, R.id.circle_imageView);
        Intent profile = waitForStarted(PersonaInformationActivity.class);
        // "张伟|" means nickname 张伟 and an empty headportrait; a missing extra would read as null.
        assertEquals("张伟|", profile.getStringExtra("nickname") + "|" + profile.getStringExtra("headportrait"));
        // Each id is paired with the screen it opens: tv_attestation settings, tv_contact product
        // orders, tv_about_us station favourites, tv_collect common problems, and tv_feedback
        // address management with type 1.
        click(activity, R.id.tv_attestation);
        waitForStarted(SettingActivity.class);
        click(activity, R.id.tv_contact);
        waitForStarted(ProductOrderMainActivity.class);
        click(activity, R.id.tv_about_us);
        waitForStarted(StationCollectActivity.class);
        click(activity, R.id.tv_collect);
        waitForStarted(CommonProblemActivity.class);
        click(activity, R.id.tv_feedback);
        assertEquals(1, waitForStarted(AddressManagementActivity.class).getIntExtra("type", 0));

        // pages and paths are matched by index: the three order states, coupons and balance each
        // open the H5 page for their path.
        int[] pages = {R.id.tv_order_status_ing, R.id.tv_order_status_wait, R.id.tv_order_status_complete, R.id.cl_coupon, R.id.cl_surplus};
        String[] paths = {"my/list?orderType=0", "my/list?orderType=1", "my/list?orderType=2", "sweepcode/coupon?", "my/balance?"};
        for (int i = 0; i < pages.length; i++) {
            click(activity, pages[i]);
            // The phone is joined with & unless the path already ends in ?, so it becomes
            // my/list?orderType=0&phone=… but sweepcode/coupon?phone=….
            assertEquals("http://api.station.example/stationh5/#/" + paths[i] + (paths[i].endsWith("?") ? "" : "&") + "phone=" + PHONE_WITH_PILES,
                    waitForStarted(ProductDetailHtmlActivity.class).getStringExtra("flag_product_html_url"));
        }
    }
}
