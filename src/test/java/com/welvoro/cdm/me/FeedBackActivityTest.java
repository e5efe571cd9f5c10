/*
 * Tests the feedback form. An empty submit is stopped before any request, and typed text updates a
 * counter out of 1000. A filled submit posts to the test backend: the screen finishes on success,
 * and on a refused answer it stays with its loading dialog closed.
 */
package com.welvoro.cdm.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Myself.activity.FeedBackActivity;
import com.welvoro.cdm.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FeedBackActivityTest extends AppTest {

    @Test
    public void feedbackIsCountedCheckedAndRecorded() {
        loginAs(PHONE_NO_PILES);
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(activity, R.id.btn_sure);
        waitForToast("请输入反馈内容");
        // The empty check is made in the app, so the backend has recorded no request.
        assertTrue(backend.requests().isEmpty());

        ((EditText) activity.findViewById(R.id.edit_leave_msg)).setText("充电桩扫码后没反应");
        // The counter counts characters: the nine-character text gives 9/1000.
        assertEquals("9/1000", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());
        click(activity, R.id.btn_sure);
        waitForToast("提交成功");
        assertTrue(activity.isFinishing());
        JSONObject sent = backend.list("feedbacks").getJSONObject(0);
        // The feedback is stored under the backend id of PHONE_NO_PILES, "2".
        assertEquals("2", sent.getString("userId"));
        assertEquals("充电桩扫码后没反应", sent.getString("fcontent"));
    }

    @Test
    public void aRefusedFeedbackClosesTheLoadingDialogAndStays() {
        loginAs(PHONE_NO_PILES);
        // The add request answers with code "500", and the toast then shows the backend's msg
        // text.
        backend.override("/Charge/feedback/add", r -> "{\"code\":\"500\",\"msg\":\"提交失败\"}");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_leave_msg)).setText("充电桩扫码后没反应");
        click(activity, R.id.btn_sure);
        waitForToast("提交失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
