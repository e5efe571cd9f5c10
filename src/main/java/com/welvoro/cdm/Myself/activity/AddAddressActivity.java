/*
 * Form screen that creates a new address or edits an existing one, then posts it to the server.
 * Create or edit mode depends only on whether the starting intent carries extras; in edit mode the
 * fields are prefilled from those extras and the address id is kept for the update request. A
 * province-city-district picker fills the region text, and the save button checks that all four
 * fields are filled before sending. A 200 reply returns RESULT_OK to the caller and closes the
 * screen; a 501 reply clears saved login data and restarts the task at the login screen.
 */
package com.welvoro.cdm.Myself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
    private EditText etName,etIphone,etAddress;
    private Switch shTouch;
    private TextView btnAddAddress,tvChoicePlace;
    private String state = "1";
    private RelativeLayout rlAddress;
    /**
     * 1 means create and 2 means edit; initUI sets it from whether bundle is null.
     */
    private int mode=1;
    private Bundle bundle;
    /**
     * Filled from the edit-mode extras; addressID is sent as addId in modifyData.
     */
    private String addressID,name,address,detailAddress,phone,addressState;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        // getExtras returns null when the intent has no extras, and that null selects create mode
        // in initUI.
        bundle=getIntent().getExtras();
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("新增地址");
        etName = findViewById(R.id.edit_name);
        etIphone = findViewById(R.id.edit_iphone);
        etAddress = findViewById(R.id.edit_address);
        shTouch = findViewById(R.id.switch_touch);
        btnAddAddress = findViewById(R.id.btn_add_address);
        tvChoicePlace = findViewById(R.id.tv_choice_place);
        rlAddress = findViewById(R.id.re_address);
        // Limits phone input to 11 characters; the filter checks length only, not digits or
        // format.
        etIphone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 closeInput();
                // Each tap on the region row creates and initialises a new picker.
                CityPickerView mPickerView = new CityPickerView();
                mPickerView.init(AddAddressActivity.this);
                // Three wheels for province, city and district, five visible items each, all
                // cyclic, with setShowGAT enabled.
                CityConfig cityConfig = new CityConfig.Builder()
                        .title("选择城市")
                        .titleTextSize(18)
                        .titleTextColor("#585858")
                        .titleBackgroundColor("#E9E9E9")
                        .confirTextColor("#108E78")
                        .confirmText("确定")
                        .confirmTextSize(16)
                        .cancelTextColor("#108E78")
                        .cancelText("取消")
                        .cancelTextSize(16)
                        .setCustomItemLayout(R.layout.dialog_city)//自定义item的布局
                       .setCustomItemTextViewId(R.id.item_city_name_tv)
                      .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)//显示省市县
                        .showBackground(true)
                        .visibleItemsCount(5)
                        .provinceCyclic(true)
                        .cityCyclic(true)
                        .districtCyclic(true)
                        .drawShadows(false)
                        .setLineColor("#108E78")
                        .setLineHeigh(5)
                        .setShowGAT(true)
                        .build();
                mPickerView.setConfig(cityConfig);
                //显示
                mPickerView.showCityPicker();
                mPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        super.onSelected(province, city, district);
                        // Joins the three selected beans with no separator into the region text;
                        // each bean supplies its own string form.
                        tvChoicePlace.setText(province + "" + city + "" + district);
                    }
                    // Cancel leaves the region text unchanged.
                    @Override
                    public void onCancel() {
                        super.onCancel();
                    }
                });

            }
        });
        shTouch.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        // Both modes use the same button label; only the header title and mode differ.
        if (bundle==null){
            setHeaderTitle("新增地址");
            btnAddAddress.setText("保存地址");
            mode=1;
        }else{
            setHeaderTitle("修改地址");
            btnAddAddress.setText("保存地址");
            mode=2;
            // In edit mode the values are read by key from the extras and copied into the form
            // fields.
            addressID=bundle.getString("addId");
            name=bundle.getString("fullname");
            address=bundle.getString("area");
            detailAddress=bundle.getString("detailed");
            phone=bundle.getString("mobile");
            addressState=bundle.getString("state");
            etName.setText(name);
            etIphone.setText(phone);
            etAddress.setText(detailAddress);
            tvChoicePlace.setText(address);
            // Only state "1" turns the default switch on; any other value leaves it off.
            if (addressState.equals("1")){
                shTouch.setChecked(true);
            }else {
                shTouch.setChecked(false);
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_address:
                // Fields are checked in the order name, phone, region, detail, and only the first
                // empty one is reported. Values are trimmed, so input made only of spaces counts
                // as empty.
                if (etName.getText().toString().trim().equals("")){
                    toast("请填写收件人姓名");
                }else if (etIphone.getText().toString().trim().equals("")){
                    toast("请填写手机号");
                }else if (tvChoicePlace.getText().toString().trim().equals("")){
                    toast("请选择地区");
                }else if (etAddress.getText().toString().trim().equals("")){
                    toast("请填写详细信息");
                }else{
                    // A request is sent only when every field is non-empty; mode chooses create or
                    // update.
                    if (mode==1){
                        uploadData();
                    }else if (mode==2){
                         modifyData();
                    }
                }
                break;
            case R.id.switch_touch:
                // Flips a local "1"/"0" flag on each switch tap.
                if (state.equals("1")) {
                    state = "0";
                } else {
                    state = "1";
                }
                break;
            default:
                break;
        }
    }
    /**
     * 上传服务器
     *
     */
    public void uploadData() {
        //进度条
        showProgress();
        // The create request carries the stored token and the five form values; the default flag
        // is sent as 1 or 0 from the switch's checked state.
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this,"token"));
        params.add("area", tvChoicePlace.getText().toString().trim());
        params.add("detailed", etAddress.getText().toString().trim());
        params.add("fullname", etName.getText().toString().trim());
        params.add("mobile", etIphone.getText().toString().trim());
        params.add("state", "" + (shTouch.isChecked() ? 1 : 0));
        // The full URL is the base address plus the add-address path constant.
        Post("https://api.example"+Constant.ADD_ADDRESS_ENTITY, params, new TextHttpResponseHandler() {
            // On a transport failure only the progress dialog is dismissed, so the user gets no
            // message and stays on the form.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                //隐藏进度条
                disMisDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    //隐藏进度条
                    disMisDialog();
                    JSONObject jObject = JSON.parseObject(responseString);
                    // Code 200 shows the server message, returns RESULT_OK to the starting screen
                    // and closes this one.
                    if (jObject.getString("code").equals("200")) {
                        toast(jObject.getString("msg"));
                        Intent intent=new Intent();
                        AddAddressActivity.this.setResult(RESULT_OK, intent);
                        AddAddressActivity.this.finish();
                    } else if (jObject.getString("code").equals("501")) {
                        toast(jObject.getString("msg"));
                        LocalSaveUtils.clear(AddAddressActivity.this);
                        LocalSaveUtils.clearpassword(AddAddressActivity.this);
                        Intent i = new Intent(AddAddressActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        toast(jObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("AddAddressActivity", Log.getStackTraceString(e));
                }
            }
        });
    }
    /**
     * 修改服务器
     *
     */
    public void modifyData() {
        //进度条
        showProgress();
        // Unlike uploadData, the update request sends addId instead of the token; the other five
        // fields are the same.
        RequestParams params = new RequestParams();
        params.add("addId", addressID);
        params.add("area", tvChoicePlace.getText().toString().trim());
        params.add("detailed", etAddress.getText().toString().trim());
        params.add("fullname", etName.getText().toString().trim());
        params.add("mobile", etIphone.getText().toString().trim());
        params.add("state", "" + (shTouch.isChecked() ? 1 : 0));
        Post("https://api.example"+Constant.UPDATE_ADDRESS_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                //隐藏进度条
                disMisDialog();
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                //隐藏进度条
                disMisDialog();
                try {
                    JSONObject jObject = JSON.parseObject(responseString);
                    // Replies are handled as in uploadData: 200 returns RESULT_OK and closes, 501
                    // logs out to the login screen, and any other code only shows the message.
                    if (jObject.getString("code").equals("200")) {
                        toast(jObject.getString("msg"));
                        Intent intent=new Intent();
                        AddAddressActivity.this.setResult(RESULT_OK, intent);
                        AddAddressActivity.this.finish();
                    } else if (jObject.getString("code").equals("501")) {
                        toast(jObject.getString("msg"));
                        LocalSaveUtils.clear(AddAddressActivity.this);
                        LocalSaveUtils.clearpassword(AddAddressActivity.this);
                        Intent i = new Intent(AddAddressActivity.this, LoginActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    } else {
                        toast(jObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.e("AddAddressActivity", Log.getStackTraceString(e));
                }
            }
        });
    }
}
