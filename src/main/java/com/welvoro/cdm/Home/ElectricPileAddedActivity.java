/*
 * Lets the user pick one of their bound piles. The pile list is fetched with the saved token when
 * the screen is created. Tapping an item stores that pile's number in the static
 * MyApplication.FAULT_PILE_NUMBER and closes the screen. No activity result is set, so the chosen
 * number reaches the caller only through that static field. A 501 reply signs the user out to the
 * login screen.
 */
package com.welvoro.cdm.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.adapter.MyElectricStakeAdapter2;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.MyApplication;
import com.welvoro.cdm.bean.UserPrivateBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加的电桩：故障报修（Type "C"）时从我的电桩中选择一个，选中的电桩编号放在 MyApplication.FAULT_PILE_NUMBER 后返回
 */
public class ElectricPileAddedActivity extends BaseActivity {

    /**
     * Starts empty and is replaced by the parsed list on success. The same list object is given to
     * the adapter, so click positions match its items.
     */
    private List<UserPrivateBean.DataBean> datalist = new ArrayList<>();
    private MyElectricStakeAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_electric_pile);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("选择电桩");
        findViewById(R.id.tv_right_txt).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyElectricStakeAdapter2(R.layout.item_my_electric_pile2, datalist);
        adapter.setContext(this);
        // Only taps on this child view reach the click listener below.
        adapter.addChildClickViewIds(R.id.relative_relativelayout);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // finish returns without a result, so the caller has to read FAULT_PILE_NUMBER itself
            // after this screen closes.
            MyApplication.FAULT_PILE_NUMBER = datalist.get(position).getElectricPileEntity().getEpNumber();
            finish();
        });
        recyclerView.setAdapter(adapter);

        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://api.evcharge.example" + Constant.GET_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject json = JSON.parseObject(responseString);
                if (json.getString("code").equals("200")) {
                    // An empty "data" string means there are no bound piles. The empty-state
                    // layout is shown and the list stays empty.
                    if (json.getString("data").equals("")) {
                        findViewById(R.id.layout_zanwushuju).setVisibility(View.VISIBLE);
                    } else {
                        datalist = JSON.parseObject(responseString, UserPrivateBean.class).getData();
                        adapter.setNewData(datalist);
                    }
                } else if (json.getString("code").equals("501")) {
                    toast(json.getString("msg"));
                    LocalSaveUtils.clear(ElectricPileAddedActivity.this);
                    LocalSaveUtils.clearpassword(ElectricPileAddedActivity.this);
                    Intent intent = new Intent(ElectricPileAddedActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}
