/*
 * Shows one charging pile's details, passed in as intent extras, and saves a remark name for it.
 * When the "Type" extra is "A", the screen is titled for editing and the button calls modifyData,
 * an OkGo post keyed by epId. Any other Type binds the pile with bindPrivatePile, which posts the
 * token, the pile number and the remark. A "401" binding reply fills a prepared dialog with the
 * server's message, and both of its buttons close the dialog and the screen. A "501" reply clears
 * the saved login and restarts at LoginActivity.
 */
package com.welvoro.cdm.Home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.DialogUtils;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

/**
 * 私桩绑定
 */
public class PrivatePileBindingActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnSure,tvCancel,tvSureBack,tvContent,tvAddress,tvIdNumber,tvModel,tvPowers;
    private ImageView imgMyElectric;
    /**
     * Type starts as "" but is always overwritten from the intent in initUI, and equals is then
     * called on it.
     */
    private String Url,Name,Eqnumber,Model,Type="",Powers;
    private View contentView;
    private Dialog dialog;
    /**
     * epId and remarks are only used in edit mode: epId keys the update request and remarks
     * pre-fills the text field.
     */
    private String epId,remarks;//修改时用参数
    private EditText editRemarks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_pile_binding);
        initUI();
    }

    @Override
    protected void initUI() {
        Name=getIntent().getStringExtra("name");
        Eqnumber=getIntent().getStringExtra("eqnumber");
        Url=getIntent().getStringExtra("url");
        Model=getIntent().getStringExtra("model");
        Powers=getIntent().getStringExtra("powers");
        Type=getIntent().getStringExtra("Type");
        epId=getIntent().getStringExtra("epId");
        remarks=getIntent().getStringExtra("remarks");
        if (Type.equals("A")){
            setHeaderTitle("修改信息");
        }else {
            setHeaderTitle("私桩绑定");
        }

        btnSure=findViewById(R.id.btn_modify);
        btnSure.setOnClickListener(this);

        editRemarks=findViewById(R.id.edit_remarks);

        imgMyElectric=findViewById(R.id.img_my_electric);
        tvAddress=findViewById(R.id.tv_address);
        tvIdNumber=findViewById(R.id.tv_id_number);
        tvModel=findViewById(R.id.tv_model);
        tvPowers=findViewById(R.id.tv_powers);

        // The dialog layout is inflated and wired once here, so a "401" reply only has to set its
        // text and show it.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache_layout,null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // Tapping the root content view hides the soft keyboard.
        findViewById(R.id.content).setOnClickListener(this);

        showPileInfo();
    }

    public void showPileInfo(){

        // Each view is filled only when its extra is non-empty, so layout defaults stay for blank
        // values. The image path is relative and gets the host prepended.
        if (!Url.equals("")){
            Glide.with(this).load("http://api.evcharge.example"+Url).into(imgMyElectric);
        }
        if (!Name.equals("")){
            tvAddress.setText(Name);
            // The remark field falls back to the pile name. For example, remarks null and Name
            // "Gate 2" puts "Gate 2" in the field.
            editRemarks.setText(remarks == null || remarks.equals("") ? Name : remarks);
        }
        if (!Model.equals("")){
            tvModel.setText(Model);
        }
        if (!Eqnumber.equals("")){
            tvIdNumber.setText(Eqnumber);
        }
        if (!Powers.equals("")){
            // Power is shown with a "kw" suffix, so "7" displays as "7kw".
            tvPowers.setText(Powers+"kw");
        }
    }


    public void bindPrivatePile(){
        // A blank or whitespace-only remark stops the request, and the trimmed text is what gets
        // sent.
        if (editRemarks.getText().toString().trim().equals("")){
            toast("请输入备注名称");
            return;
        }
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.add("token", LocalSaveUtils.getKey2Value(PrivatePileBindingActivity.this,"token"));
        mRequestParams.add("epNumber",Eqnumber);
        mRequestParams.add("remarks",editRemarks.getText().toString().trim());

        Post("https://api.evcharge.example"+ Constant.ADD_USER_PRIVATE_ENTITY, mRequestParams, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json=JSON.parseObject(responseString);
                    // "200" closes the screen and "401" shows the dialog with the server's
                    // message. "501" forces a re-login, and any other code is toasted.
                    if (json.getString("code").equals("200")){
                        toast(json.getString("msg"));
                        finish();
                    }else if (json.getString("code").equals("401")) {
                        tvContent.setText(json.getString("msg"));
                        // The dialog is created on the first "401" and reshown on later ones, with
                        // tvContent updated beforehand.
                        if (dialog == null) {
                            dialog = DialogUtils.showDialog(PrivatePileBindingActivity.this, contentView);
                        }else {
                            dialog.show();
                        }
                    }else if (json.getString("code").equals("501")){
                        toast(json.getString("msg"));
                        LocalSaveUtils.clear(PrivatePileBindingActivity.this);
                        LocalSaveUtils.clearpassword(PrivatePileBindingActivity.this);
                        Intent mIntent = new Intent(PrivatePileBindingActivity.this, LoginActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                        finish();
                    }else {
                        toast(json.getString("msg"));
                    }
                }catch (Exception e){
                    Log.getStackTraceString(e);

                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_modify:
                if (Type.equals("A")){
                    modifyData();//修改数据
                }else {
                    bindPrivatePile();//私有桩绑定
                }
                // The keyboard is closed right after the request is queued, whichever mode ran.
                closeInput();
                break;
            case R.id.content:
                closeInput();
                break;
            // Confirm and cancel do the same thing: close the dialog and leave the screen.
            case R.id.btn_sure_back:
                dialog.cancel();
                finish();
                break;
            case R.id.btn_cancel:
                dialog.cancel();
                finish();
                break;
        }
    }
    public void modifyData(){
        if (editRemarks.getText().toString().trim().equals("")){
            toast("请输入备注名称");
            return;
        }
        // OkGo's JsonCallBack parses the reply into BaseBean. No token is sent; the pile is
        // identified by epId alone.
        OkGo.<BaseBean>post("http://api.evcharge.example"+Constant.UPDATA_USER_PRIVATE_ENTITY)
                .params("epId",epId)
                .params("remarks",editRemarks.getText().toString().trim())
                .execute(new JsonCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        try {
                            // Only "200" closes the screen; any other code just toasts the server
                            // message and stays.
                            if (response.body().getCode().equals("200")){
                                toast(response.body().getMsg());
                                finish();
                            }else {
                                toast(response.body().getMsg());
                            }
                        }catch (Exception e){
                            Log.getStackTraceString(e);

                        }
                    }

                    @Override
                    public void onError(Response<BaseBean> response) {
                        super.onError(response);
                        // After the base error handling, the progress dialog is closed. Reading
                        // the body can throw when there is none, and that exception is caught and
                        // logged.
                        disMisDialog();
                        try {
                            toast(response.body().getMsg());
                        }catch (Exception e){
                            Log.getStackTraceString(e);

                        }
                    }
                });

    }

    /**
     * Adds nothing to the superclass, so nothing is reloaded on return.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
