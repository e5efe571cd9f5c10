/*
 * Lists the rate entries of one charging pile, titled as an electricity-fee or a service-fee
 * description according to the emType extra. initUI reads epId and emType from the intent, sets up
 * a vertical list with CostDescriptionAdapter and hands it emType. fetchData then posts epId and
 * fills the adapter from the reply's data array. A "501" reply clears saved login data and
 * restarts at LoginActivity in a fresh task.
 */
package com.welvoro.cdm.Home.Charge;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.adapter.CostDescriptionAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.ElectricPileRateBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * <p>电费描述 | 服务费说明</p>
 */
public class CostDescriptionActivity extends BaseActivity {


    private RecyclerView recyclerView;
    /**
     * Pile id whose rates are requested, as passed in by the launching screen.
     */
    private String epId;
    private CostDescriptionAdapter adapter;
    /**
     * "A" for electricity fee or "B" for service fee, as ConnectedActivity sends it.
     */
    private  String emType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_description);
        initUI();

    }

    @Override
    protected void initUI() {

        epId =getIntent().getStringExtra("epId");
        emType =getIntent().getStringExtra("emType");
        // An emType other than "A" or "B" leaves the header title unset.
        if(emType.equals("A")){
            setHeaderTitle("电费说明");
        }
        if(emType.equals("B")){
            setHeaderTitle("服务费说明");
        }
        recyclerView =findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CostDescriptionActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter =new CostDescriptionAdapter(R.layout.item_cost_description);
        recyclerView.setAdapter(adapter);

        // The type is handed to the adapter before the request starts, so it is already set when
        // the first rows arrive.
        adapter.setEmType(emType);

        fetchData();
    }
    public void fetchData() {
        RequestParams params = new RequestParams();
        params.add("epId", epId);
        Post("https://api.evcharge.example" + Constant.GET_ELECTRIC_MONEY_ENTITY, params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = JSON.parseObject(responseString);

                        // Success is any code containing "200", the same test ConnectedActivity
                        // uses for pile data.
                        if (jsonObject.getString("code").contains("200")) {
                            // data is parsed as a list before the empty test; if data is "",
                            // setNewData(null) clears the list after the toast.
                            List<ElectricPileRateBean.DataBean> list = JSONArray.parseArray(jsonObject.getString("data"), ElectricPileRateBean.DataBean.class);
                            if (jsonObject.getString("data").equals("")) {
                                toast("暂无数据");
                                adapter.setNewData(null);
                                return;
                            }

                            adapter.setNewData(list);
                        } else {

                            if (jsonObject.getString("code").equals("501")) {
                                toast(jsonObject.getString("msg"));
                                LocalSaveUtils.clear(CostDescriptionActivity.this);
                                LocalSaveUtils.clearpassword(CostDescriptionActivity.this);
                                Intent login = new Intent(CostDescriptionActivity.this, LoginActivity.class);
                                login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(login);
                                // Closes this screen so back does not return to it after login is
                                // relaunched.
                                CostDescriptionActivity.this.finish();
                            } else {
                                toast(jsonObject.getString("msg"));
                            }

                        }
                }catch (Exception e){

                    // A malformed reply ends here with no message, and the list keeps whatever it
                    // showed before.
                    Log.getStackTraceString(e);

                }



            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }
}
