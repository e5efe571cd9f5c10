/*
 * Lists the signed-in user's private charging piles and routes taps on each row.
 * fetchUserPrivateData posts the saved token, hands the parsed list to the adapter and toggles the
 * empty-state layout. It runs from initUI and again from every onResume, so the list is fetched
 * twice when the screen first opens. A row's action button branches on the pile's state string: it
 * opens ConnectedActivity, asks to confirm a stop (StopCharging, then a refetch), opens
 * FaultRepairActivity, or shows a toast. Tapping the row body opens PrivatePileBindingActivity in
 * Type "A" mode. A response code of "501" from either request clears the saved login and restarts
 * at LoginActivity.
 */
package com.welvoro.cdm.Home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Home.Charge.ConnectedActivity;
import com.welvoro.cdm.Home.adapter.MyElectricStakeAdapter2;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.bean.UserPrivateBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.DialogUtils;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的电桩
 */
public class MyElectricPileActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvRightTxt;
    private LinearLayout layoutZanwushuju;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter. The click listener indexes this list by adapter position, so it
     * must stay the same list the adapter holds.
     */
    private List<UserPrivateBean.DataBean> datalist;
    private MyElectricStakeAdapter2 adapter;
    private Dialog dialog;
    /**
     * The dialog's confirm listener is created only once, so it reads the pile id from this field
     * at tap time rather than capturing it; showStopChargingDialog overwrites it on every call.
     */
    private String stopEpId;
    /**
     * Reassigned with a fresh Bundle before each launch, so no extras carry over from an earlier
     * tap.
     */
    private Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_electric_pile);
        // initUI runs only after setContentView, because every findViewById in it needs the
        // inflated layout.
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("我的电桩");
        datalist=new ArrayList<>();
        tvRightTxt = findViewById(R.id.tv_right_txt);
        tvRightTxt.setOnClickListener(this);
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mManager);

        adapter=new MyElectricStakeAdapter2(R.layout.item_my_electric_pile2,datalist);
        // Only these child ids are delivered to onItemChildClick, so both cases of the switch
        // below depend on this registration.
        adapter.addChildClickViewIds(R.id.tv_qidongchongdian,R.id.relative_relativelayout);
        adapter.setContext(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_qidongchongdian:
                        // States are compared as exact strings, so "1.1" and "2.1" never fall into
                        // the "1" or "2" branches.
                        if (datalist.get(position).getElectricPileEntity().getState().equals("1")){
                            bundle=new Bundle();
                            // The charge amount and money extras are sent empty; only epNumber
                            // identifies the pile.
                            bundle.putString("electricquantity", "");
                            bundle.putString("olMoney", "");
                            bundle.putString("epNumber", String.valueOf(datalist.get(position).getElectricPileEntity().getEpNumber()) );
                            launchActivity(ConnectedActivity.class,bundle);
                        } else if (datalist.get(position).getElectricPileEntity().getState().equals("2")){
                            // The stop request uses the row's own epId, not the nested entity's
                            // epId that the edit screen receives.
                            showStopChargingDialog(datalist.get(position).getEpId());
                        }else if (datalist.get(position).getElectricPileEntity().getState().equals("3")){

                        }else if (datalist.get(position).getElectricPileEntity().getState().equals("4")){
                            bundle=new Bundle();
                            bundle.putString("Type","C");
                            bundle.putString("epNumber",datalist.get(position).getElectricPileEntity().getEpNumber());
                            launchActivity(FaultRepairActivity.class,bundle);
                        }else if (datalist.get(position).getElectricPileEntity().getState().equals("1.1")){
                            toast("设备启动中");
                        }else if (datalist.get(position).getElectricPileEntity().getState().equals("2.1")){
                            toast("设备停止中");
                        }
                        break;
                    case R.id.relative_relativelayout:
                        // Carries the pile's display fields plus Type "A". That puts the binding
                        // screen in edit mode, which updates remarks by epId instead of binding by
                        // pile number.
                        Intent intents=new Intent(MyElectricPileActivity.this,PrivatePileBindingActivity.class);
                        intents.putExtra("name",datalist.get(position).getElectricPileEntity().getEpName());
                        intents.putExtra("eqnumber",datalist.get(position).getElectricPileEntity().getEpNumber());
                        intents.putExtra("url",datalist.get(position).getElectricPileEntity().getEpPurl());
                        intents.putExtra("powers",datalist.get(position).getElectricPileEntity().getPowers());
                        intents.putExtra("model",datalist.get(position).getElectricPileEntity().getModel());
                        intents.putExtra("epId",datalist.get(position).getElectricPileEntity().getEpId());
                        intents.putExtra("remarks",datalist.get(position).getRemarks());
                        intents.putExtra("Type","A");
                        startActivity(intents);
                        break;
                }
            }
        });

        // First fetch. onResume triggers another, so the list is also refreshed after returning
        // from any screen launched here.
        fetchUserPrivateData();
    }

    /**
     * 我的电桩
     */
    public void fetchUserPrivateData(){
        RequestParams mRequestParams = new RequestParams();
        // The token is read from local storage on each call, so a cleared login sends whatever
        // getKey2Value returns for a missing key.
        mRequestParams.add("token", LocalSaveUtils.getKey2Value(this,"token"));
        Post("https://api.evcharge.example"+ Constant.GET_USER_PRIVATE_ENTITY, mRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject json = JSON.parseObject(responseString);
                // isEmpty covers both a missing and an empty "data" field. In that case the empty
                // layout is shown and the old list is left in place.
                if (TextUtils.isEmpty(json.getString("data"))){
                    try {
                        layoutZanwushuju.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        Log.getStackTraceString(e);
                    }

                }else {
                    // The full response is parsed a second time into the typed bean to get code,
                    // msg and the row list.
                    UserPrivateBean mUserPrivateBean = JSON.parseObject(responseString, UserPrivateBean.class);
                    try {
                        if (mUserPrivateBean.getCode().equals("200")){
                            if (json.getString("data").equals("")){
                                layoutZanwushuju.setVisibility(View.VISIBLE);
                            }else {
                                layoutZanwushuju.setVisibility(View.GONE);
                            }
                            // The field and the adapter now point to the same new list, which
                            // keeps click positions aligned with the displayed rows.
                            datalist=mUserPrivateBean.getData();
                            adapter.setNewData(datalist);
                        }else if (mUserPrivateBean.getCode().equals("501")){
                            toast(mUserPrivateBean.getMsg());
                            LocalSaveUtils.clear(MyElectricPileActivity.this);
                            LocalSaveUtils.clearpassword(MyElectricPileActivity.this);
                            Intent mIntent = new Intent(MyElectricPileActivity.this, LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK empties the back stack, so Back from login
                            // cannot return to this screen.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mIntent);
                            finish();
                        }
                    }catch (Exception e){
                        Log.getStackTraceString(e);

                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_right_txt){
            bundle=new Bundle();
            bundle.putString("Type","B");
            launchActivity(ElectricPileAddedEditTextActivity.class,bundle);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes after coming back from the add, edit, charge or repair screens, so state
        // changes show up.
        super.onResume();
        fetchUserPrivateData();
    }

    private void showStopChargingDialog(final String eqid){
        stopEpId=eqid;
        // The dialog is built and wired once. Later calls only reshow it, which is why the pile id
        // is passed through stopEpId.
        if (dialog==null){
            //填充布局
            View contentView= LayoutInflater.from(this).inflate(R.layout.dialog_back_layout,null);
            TextView tvContent = contentView.findViewById(R.id.tv_content);
            tvContent .setText("确定停止充电，并进行结算吗?");
            TextView tvCancel = contentView.findViewById(R.id.btn_cancel);
            tvCancel.setText("取消");
            tvCancel .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            TextView tvSureBack = contentView.findViewById(R.id.btn_sure_back);
            tvSureBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing first hides the prompt before the stop request opens its progress
                    // indicator.
                    dialog.dismiss();
                    StopCharging(stopEpId);
                }
            });
            dialog= DialogUtils.showDialog(this, contentView);
        }else {
            dialog.show();
        }
    }

    /**
     * 结束充电
     */
    public void StopCharging(String epid){
        // The progress indicator is closed in both the failure and success callbacks.
        showProgress();
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.add("epId",epid);

        Post("http://api.evcharge.example"+Constant.DO_QUERY_STOP_CHARGE, mRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject json = JSON.parseObject(responseString);
                    // The server message is toasted for every successful reply. On "501" a second
                    // toast with the same msg follows.
                    toast(json.getString("msg"));
                    if (json.getString("code").equals("200")){
                        //停止充电成功，刷新列表
                        fetchUserPrivateData();
                    }else if (json.getString("code").equals("501")) {
                        BaseBean mBaseBean = JSON.parseObject(responseString, BaseBean.class);
                        toast(mBaseBean.getMsg());
                        LocalSaveUtils.clear(MyElectricPileActivity.this);
                        LocalSaveUtils.clearpassword(MyElectricPileActivity.this);
                        Intent mIntent = new Intent(MyElectricPileActivity.this, LoginActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                        finish();
                    }
                }catch (Exception e){
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
