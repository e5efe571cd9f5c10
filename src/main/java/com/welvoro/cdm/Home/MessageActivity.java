/*
 * Shows the user's messages in pages and opens one in the web detail screen when tapped. Every
 * resume restarts from page 1, which reloads the list after returning from a detail. Scrolling to
 * the end asks for the next page. fetchMessageData posts the token with the current page number
 * and size, then replaces the list for page 1 or appends to it for later pages.
 */
package com.welvoro.cdm.Home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welvoro.cdm.Home.adapter.MessageAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.MessageBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 消息列表：未读消息带红点，点击查看详情（详情页会把消息标为已读，返回时刷新）
 */
public class MessageActivity extends BaseActivity {
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("消息中心");
        RecyclerView rvMessage = findViewById(R.id.rv_message);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(R.layout.item_message);
        rvMessage.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("proId", "");
            bundle.putString("banId", "");
            bundle.putString("type", "");
            // The message id comes from the adapter's own item, so it matches the tapped row even
            // after more pages were appended.
            bundle.putString("mesId", adapter.getItem(position).getMesId());
            launchActivity(WebDetailActivity.class, bundle);
        });
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            // The page counter is raised before the request and lowered again if the request
            // fails.
            currentPage++;
            fetchMessageData();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 makes the reply replace the shown list rather than append to it.
        currentPage = 1;
        fetchMessageData();
    }

    private void fetchMessageData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("PageNumber", String.valueOf(currentPage));
        params.add("PageSize", String.valueOf(pageSize));
        Post("https://api.station-service.example" + Constant.GET_MESSAGE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Undoing the increment lets the failed page be retried: a failed page 3 falls
                // back to 2, and the next load-more asks for 3 again. Page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.getLoadMoreModule().loadMoreFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    MessageBean bean = JSON.parseObject(responseString, MessageBean.class);
                    if (bean.getCode().equals("200")) {
                        if (currentPage == 1) {
                            adapter.setNewInstance(bean.getData());
                        } else {
                            adapter.addData(bean.getData());
                        }
                        // A short page means there is no more data. With a page size of 10, a
                        // reply of 7 ends paging, while a reply of 10 allows another load.
                        if (bean.getData().size() < pageSize) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else if (bean.getCode().equals("501")) {
                        toast(bean.getMsg());
                        LocalSaveUtils.clear(MessageActivity.this);
                        LocalSaveUtils.clearpassword(MessageActivity.this);
                        Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(bean.getMsg());
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
