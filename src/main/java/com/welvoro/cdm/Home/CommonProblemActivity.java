/*
 * Lists frequently asked questions loaded from the server and opens the chosen one in the web
 * detail screen. The list is fetched once when the screen is created, under a progress dialog that
 * both callbacks dismiss. The fetched list is kept in datalist so a click position can be mapped
 * back to its question id.
 */
package com.welvoro.cdm.Home;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.welvoro.cdm.Home.adapter.CommonProblemAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.CommonProblemBean;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.Constant;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 常见问题：问题列表，点击进入问题详情
 */
public class CommonProblemActivity extends BaseActivity {
    private CommonProblemAdapter adapter;
    /**
     * Holds the same list that is handed to the adapter, so a clicked position indexes the same
     * question. It is null until the first successful load.
     */
    private List<CommonProblemBean.DataBean> datalist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("常见问题");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonProblemAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((position, type) -> {
            Bundle bundle = new Bundle();
            // Only the question id is filled in; the other keys are sent as empty strings.
            bundle.putString("proId", datalist.get(position).getProId());
            bundle.putString("banId", "");
            bundle.putString("type", "");
            bundle.putString("mesId", "");
            launchActivity(WebDetailActivity.class, bundle);
        });
        getData();
    }

    private void getData() {
        showProgressWithMsg("正在加载中");
        Post("http://charge-api.example" + Constant.GET_PROBLEM_ENTITY, new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                disMisDialog();
                try {
                    CommonProblemBean bean = JSON.parseObject(responseString, CommonProblemBean.class);
                    // On a non-200 code, the server message is shown and the list stays as it was.
                    if (bean.getCode().equals("200")) {
                        datalist = bean.getData();
                        adapter.setNewData(datalist);
                    } else {
                        toast(bean.getMsg());
                    }
                } catch (Exception e) {
                    // Parse errors are caught, so a malformed reply leaves the list unchanged
                    // instead of ending the screen.
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
