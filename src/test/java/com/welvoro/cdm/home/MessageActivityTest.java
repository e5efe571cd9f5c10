/*
 * Exercises MessageActivity against the test backend: the first page of messages with their unread
 * dots, opening one to mark it read, a stale token forcing a logout, and retrying a failed next
 * page from the load-more row. The backend records reads in each message's readBy array.
 */
package com.welvoro.cdm.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.welvoro.cdm.AppTest;
import com.welvoro.cdm.Home.MessageActivity;
import com.welvoro.cdm.Home.adapter.MessageAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** The message list: unread messages carry the dot; opening one shows its detail, and it is read on return. */
public class MessageActivityTest extends AppTest {

    @Test
    public void openingAMessageReadsIt() {
        loginAs(PHONE_WITH_PILES);
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_message);
        waitFor("messages", () -> list.getAdapter().getItemCount() == 3); // two messages and the list's end
        assertEquals("充电优惠活动", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // img_cicle is the unread dot. It is shown for the first message and set INVISIBLE, not
        // GONE, for the already read second one.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_cicle).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.img_cicle).getVisibility());

        list.getChildAt(0).performClick();
        Intent detail = waitForStarted(WebDetailActivity.class);
        assertEquals("1", detail.getStringExtra("mesId"));
        // The detail screen is built from the started intent, and its /Charge/message/show request
        // is what records the read.
        TextPagesTest.open(detail);
        waitFor("read", () -> backend.find("messages", "mesId", "1").getJSONArray("readBy").contains("1"));
        assertOverTls("/Charge/message/show");

        // Pausing and resuming reloads the list, so the first row's dot disappears once the
        // backend reports the message read.
        controller.pause().resume();
        waitFor("dot gone", () -> list.getChildAt(0).findViewById(R.id.img_cicle).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void anExpiredSessionLogsOut() {
        loginAs(PHONE_WITH_PILES);
        // Changing the backend's token makes the stored one stale, so the list request is answered
        // as an expired session.
        backend.userByPhone(PHONE_WITH_PILES).put("token", "replaced-by-another-login");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        waitForStarted(LoginActivity.class);
        assertEquals("", LocalSaveUtils.getKey2Value(app, "token"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnATap() {
        loginAs(PHONE_WITH_PILES);
        // Eight more messages, ids 3 to 10, make ten in all.
        for (int i = 3; i <= 10; i++) {
            backend.list("messages").add(new JSONObject(true).fluentPut("mesId", "" + i).fluentPut("mesTitle", "消息" + i)
                    .fluentPut("readBy", new JSONArray()));
        }
        RecyclerView list = Robolectric.buildActivity(MessageActivity.class).setup().get().findViewById(R.id.rv_message);
        // Eleven items: the ten messages of the first page plus the load-more row.
        waitFor("first page", () -> list.getAdapter().getItemCount() == 11);
        backend.override("/Charge/message/list", r -> new Backend.Raw(503, "text/plain", new byte[0]));
        // Scrolling to the last position triggers the page-2 load, which fails with the 503 set
        // above.
        list.scrollToPosition(10);
        MessageAdapter adapter = (MessageAdapter) list.getAdapter();
        waitFor("load failed", () -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        waitFor("load-more row", () -> list.findViewHolderForAdapterPosition(10) != null);
        list.findViewHolderForAdapterPosition(10).itemView.performClick();
        // Three list requests: page 1, the failed page 2 and the retry after the tap. The next
        // line confirms that page 2 was requested twice.
        loaded("/Charge/message/list", 3);
        assertEquals(2, backend.requests().stream().filter(l -> l.contains("PageNumber=2")).count());
    }
}
