/*
 * Tests the settings screen for the user with piles. The version row compares the installed
 * version with the backend's type-B entry, marks a newer one with a red dot, and offers a download
 * that ends in an installer intent. The cache size is shown and cleared through a confirm dialog,
 * text rows open web pages by type letter, and both log-out paths clear the login and the staff
 * check. Each test calls loginAs and opens the screen itself, so backend changes made before open
 * shape what the screen loads.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Myself.activity.FeedBackActivity;
import com.welvoro.cdm.Myself.activity.SettingActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.append_new.LoginOutActivity;
import com.welvoro.cdm.login.LoginJetActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.UserChecker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class SettingActivityTest extends AppTest {

    private SettingActivity open() {
        loginAs(PHONE_WITH_PILES);
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The red dot beside the version row. The tests treat GONE as not yet checked, VISIBLE as
     * newer and INVISIBLE as up to date.
     */
    private View dot(SettingActivity activity) {
        return activity.findViewById(R.id.img_testing_version);
    }

    @Test
    public void aNewerVersionIsMarkedAndOfferedAndDownloaded() {
        SettingActivity activity = open();
        // The seeded type-B version 1.1.0 is newer than the installed 1.0.0, which the up-to-date
        // test treats as equal.
        waitFor("red dot", () -> dot(activity).getVisibility() == View.VISIBLE);

        click(activity, R.id.relative_linear_testing_version);
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否升级到1.1.0版本？", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("新增车牌绑定"));

        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        // The download runs in the background, so the started activity is polled; the one-slot
        // array lets the lambda pass it out.
        waitFor("installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is saved in the external cache under xupdate, named after the offered version.
        assertTrue(new File(activity.getExternalCacheDir(), "xupdate/cdm-1.1.0.apk").isFile());
    }

    @Test
    public void theSameVersionIsUpToDate() {
        // Setting the backend to the installed 1.0.0 makes the dot INVISIBLE, and the row then
        // toasts that the app is current.
        backend.find("appVersions", "type", "B").put("version", "1.0.0");
        SettingActivity activity = open();
        waitFor("version checked", () -> dot(activity).getVisibility() == View.INVISIBLE);
        click(activity, R.id.relative_linear_testing_version);
        waitForToast("当前已是最新版本");
    }

    @Test
    public void versionsAreComparedPartByPart() {
        // Trace: the first parts are both 1, and in the second part 3 beats 2, so 1.3.0 counts as
        // newer than 1.2.10 and the third parts 0 and 10 are not reached.
        backend.find("appVersions", "type", "B").put("version", "1.3.0");
        // The shadow package info lets the test change the installed versionName before the screen
        // reads it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.10";
        SettingActivity activity = open();
        waitFor("version checked", () -> dot(activity).getVisibility() != View.GONE);
        assertEquals(View.VISIBLE, dot(activity).getVisibility());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        // 3000 bytes / 1024 = 2.9297 KB, which the row shows rounded to 2.93KB.
        Files.write(new File(app.getCacheDir(), "img.cache").toPath(), new byte[3000]);
        SettingActivity activity = open();
        TextView size = activity.findViewById(R.id.tv_clear_cache);
        assertEquals("2.93KB", size.getText().toString());

        click(activity, R.id.relative_clear_cache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请确认是否清除缓存2.93KB?",
                ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming deletes the file, resets the label to 0B and closes the dialog.
        dialog.findViewById(R.id.btn_sure_back).performClick();
        waitForToast("清理完成.");
        assertEquals("0B", size.getText().toString());
        assertFalse(dialog.isShowing() || new File(app.getCacheDir(), "img.cache").exists());
    }

    @Test
    public void rowsOpenTheTextPagesAndFeedback() {
        SettingActivity activity = open();
        // rows is matched by index to the letters of "EDFB": check E, about us D, change password
        // F, user conceal B.
        int[] rows = {R.id.relative_check, R.id.relative_about_us, R.id.relative_change_password, R.id.relative_user_conceal};
        for (int i = 0; i < rows.length; i++) {
            click(activity, rows[i]);
            Intent page = waitForStarted(WebDetailActivity.class);
            assertEquals("EDFB".substring(i, i + 1), page.getStringExtra("type"));
            assertEquals("", page.getStringExtra("proId") + page.getStringExtra("banId") + page.getStringExtra("mesId"));
        }
        click(activity, R.id.relative_feed_back);
        waitForStarted(FeedBackActivity.class);
    }

    @Test
    public void logOutClearsTheLoginAndTheStaffCheck() {
        SettingActivity activity = open();
        UserChecker.INSTANCE.save(app);
        click(activity, R.id.btn_add_address);
        Intent login = waitForStarted(LoginJetActivity.class);
        // Exactly NEW_TASK and CLEAR_TASK, so the login screen replaces the whole back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertTrue(activity.isFinishing());
        assertEquals("", LocalSaveUtils.getKey2Value(app, "token"));
        // Logging in again does not bring back the staff check that was passed before the log-out.
        loginAs(PHONE_WITH_PILES);
        assertFalse(UserChecker.INSTANCE.checkPass(app));
    }

    @Test
    public void theAccountScreenShowsTheAccountAndLogsOut() {
        SettingActivity settings = open();
        click(settings, R.id.relative_login_out);
        Intent intent = waitForStarted(LoginOutActivity.class);
        assertTrue(settings.isFinishing());

        UserChecker.INSTANCE.save(app);
        // The account screen is built from the intent that settings started.
        LoginOutActivity activity = Robolectric.buildActivity(LoginOutActivity.class, intent).setup().get();
        assertEquals(PHONE_WITH_PILES, ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        click(activity, R.id.btn_login_out);
        waitForStarted(LoginJetActivity.class);
        assertEquals("", LocalSaveUtils.getAccount(app));
        loginAs(PHONE_WITH_PILES);
        assertFalse(UserChecker.INSTANCE.checkPass(app));
    }
}
