/*
 * Shows how many private charging piles the signed-in user has bound, and starts the binding flow.
 * Each time the screen resumes, it posts the saved token to the server and fills the text view
 * from the reply. A 501 reply signs the user out to the login screen. The confirm button opens the
 * number-entry screen with Type "B", and that screen passes it on to the binding page.
 */
package com.welvoro.cdm.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 申请建桩：显示用户的私桩申请信息（与登录时的 Type A 无私桩 / B 有私桩同一来源），
 * 申请即输入电桩编号绑定私桩（Type "B"）
 */
public class ApplicationForPileConstructionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_for_pile_construction);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("申请建桩");
        tvContent = findViewById(R.id.tv_content);
        findViewById(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the count when the user comes back from
        // binding a pile.
        fetchUserPrivateData();
    }

    //了解用户的申请信息
    public void fetchUserPrivateData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://api.evcharge.example" + Constant.GET_USER_PRIVATE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject json = JSON.parseObject(responseString);
                if (json.getString("code").equals("200")) {
                    // An empty "data" string means no piles are bound. Otherwise "data" is read as
                    // an array and its size is shown, so two bound piles give "您已绑定2个私桩".
                    if (json.getString("data").equals("")) {
                        tvContent.setText("您还没有私桩，输入电桩编号即可申请绑定");
                    } else {
                        tvContent.setText("您已绑定" + json.getJSONArray("data").size() + "个私桩，可继续申请绑定");
                    }
                } else if (json.getString("code").equals("501")) {
                    toast(json.getString("msg"));
                    // A 501 code drops the saved login and password, then opens login with
                    // NEW_TASK and CLEAR_TASK. This empties the back stack, so the user cannot go
                    // back into signed-in screens.
                    LocalSaveUtils.clear(ApplicationForPileConstructionActivity.this);
                    LocalSaveUtils.clearpassword(ApplicationForPileConstructionActivity.this);
                    Intent intent = new Intent(ApplicationForPileConstructionActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else {
                    toast(json.getString("msg"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("Type", "B");
        launchActivity(ElectricPileAddedEditTextActivity.class, bundle);
    }
}
