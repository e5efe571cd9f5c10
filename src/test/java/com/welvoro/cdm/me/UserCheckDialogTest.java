/*
 * Checks the staff-number dialog against the test backend. Empty input is refused with a toast. A
 * number the backend does not list fails, and a listed one, even with spaces around it, runs the
 * callback, records the pass in UserChecker and dismisses the dialog.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.AsyncHttpClient;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.MainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.utils.UserChecker;
import com.welvoro.cdm.view.dialog.UserCheckDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The staff-number check: nothing in the app shows it, so the test shows it over the main screen. */
public class UserCheckDialogTest extends AppTest {

    @Test
    public void aStaffNumberPassesOnlyWhenTheBackendListsIt() {
        loginAs(PHONE_NO_PILES);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-element array lets the callback lambda set the flag.
        boolean[] passed = {false};
        UserCheckDialog dialog = new UserCheckDialog(new AsyncHttpClient(), () -> passed[0] = true);
        dialog.show(activity.getSupportFragmentManager());
        // The dialog's views exist only once it has resumed.
        waitFor("dialog", dialog::isResumed);
        View root = dialog.getRootView();
        EditText number = root.findViewById(R.id.etInputNumber);

        root.findViewById(R.id.btnSubmit).performClick();
        waitForToast("请输入员工编号");

        number.setText("1004");
        root.findViewById(R.id.btnSubmit).performClick();
        waitForToast("充电编号验证错误,请重试");
        // For the rejected 1004, neither was the callback run nor a pass stored.
        assertFalse(passed[0] || UserChecker.INSTANCE.checkPass(app));

        // The spaces around 1002 do not stop the check from passing.
        number.setText(" 1002 ");
        root.findViewById(R.id.btnSubmit).performClick();
        waitFor("success", () -> passed[0]);
        assertTrue(UserChecker.INSTANCE.checkPass(app));
        waitFor("dismissed", () -> !dialog.isAdded());
        // Dismissal also removes the fragment registered under the tag UserCheckDialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UserCheckDialog"));
    }
}
