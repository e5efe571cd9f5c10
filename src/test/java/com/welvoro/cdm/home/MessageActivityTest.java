package com.welvoro.cdm.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.MessageActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The message list: unread messages carry the dot; opening one shows its detail, and it is read on return. */
public class MessageActivityTest extends AppTest {

    @Test
    public void openingAMessageReadsIt() {
        loginAs(PHONE_WITH_PILES);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_message);
        waitFor("messages", () -> list.getAdapter().getItemCount() == 3); // two messages and the list's end
        assertEquals("充电优惠活动", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_cicle).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.img_cicle).getVisibility());

        list.getChildAt(0).performClick();
        Intent detail = waitForStarted(WebDetailActivity.class);
        assertEquals("1", detail.getStringExtra("mesId"));
        TextPagesTest.open(detail);
        waitFor("read", () -> backend.find("messages", "mesId", "1").getJSONArray("readBy").contains("1"));
        assertOverTls("/Charge/message/show");

        controller.pause().resume();
        waitFor("dot gone", () -> list.getChildAt(0).findViewById(R.id.img_cicle).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void anExpiredSessionLogsOut() {
        loginAs(PHONE_WITH_PILES);
        backend.userByPhone(PHONE_WITH_PILES).put("token", "replaced-by-another-login");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        waitForStarted(LoginActivity.class);
        assertEquals("", LocalSaveUtils.getKey2Value(app, "token"));
        assertEquals(true, activity.isFinishing());
    }
}
