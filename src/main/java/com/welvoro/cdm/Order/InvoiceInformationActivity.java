/*
 * Collects invoice details for the orders whose ids arrive in the "olIds" extra and submits them
 * in one request. Two toggle pairs hold the state: inType chooses enterprise ("A") or personal
 * ("B") and shows or hides the tax-number row, while invoiceSort chooses paper ("A") or electronic
 * ("B") and shows or hides the address row. The address row opens an address picker, and its
 * result fills both the address label and the address field. The confirm button checks the inputs
 * against both choices, and if they pass, fetchData posts them; the screen closes on success, and
 * a "501" reply sends the user to login.
 */
package com.welvoro.cdm.Order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Myself.activity.AddressManagementActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class InvoiceInformationActivity extends BaseActivity implements View.OnClickListener {

    private String inType = "A"; //发票类型A企业B个人
    private TextView btnSure;
    private EditText editEmail, editInvoice_rise, editDuty_paragraph, editRemarks;
    private ImageView imgPersonal, imgEnterprise, ivPaper, ivElectronic;
    private LinearLayout linearLinear;
    private RelativeLayout rlShuihao, rlLocation;
    /**
     * Invoice medium, where "A" is paper and "B" is electronic; fetchData sends it as inSort "1"
     * or "2".
     */
    private String invoiceSort = "A";//纸质
    private TextView tvLocation; //地址
    /**
     * Address returned by the picker; this field, not the label text, is what fetchData sends, and
     * it stays "" until a pick succeeds.
     */
    private String address = ""; //地址
    /**
     * Raw "olIds" extra, passed on to the server unchanged; it is null if the starting intent
     * lacks it.
     */
    private String olIds;//订单列表
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_information);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("发票信息");
        olIds = getIntent().getStringExtra("olIds");
        linearLinear = findViewById(R.id.linear_linear);
        rlShuihao = findViewById(R.id.rl_shuihao);
        imgPersonal = findViewById(R.id.img_personal);
        imgEnterprise = findViewById(R.id.img_enterprise);
        ivPaper = findViewById(R.id.img_paper);
        ivElectronic = findViewById(R.id.img_electronic);
        tvLocation = findViewById(R.id.tv_location);
        findViewById(R.id.ll_paper).setOnClickListener(this);
        findViewById(R.id.ll_electronic).setOnClickListener(this);
        findViewById(R.id.ll_enterprise).setOnClickListener(this);
        findViewById(R.id.ll_personal).setOnClickListener(this);
        linearLinear.setOnClickListener(this);
        rlLocation = findViewById(R.id.rl_location);
        rlLocation.setOnClickListener(this);
        editEmail = findViewById(R.id.edit_email);
        editInvoice_rise = findViewById(R.id.edit_invoice_rise);
        editDuty_paragraph = findViewById(R.id.edit_duty_paragraph);
        editRemarks = findViewById(R.id.edit_remarks);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Checks run in a fixed order and stop at the first failure with a toast: address for
            // paper, title always, email for electronic, then email plus an 18-character tax
            // number for enterprise. For example, a personal paper invoice needs only an address
            // and a title, while an enterprise electronic one needs a title, a valid email and the
            // tax number.
            case R.id.btn_sure: //确定按钮
                if (invoiceSort.equals("A")) {//纸质
                    // The label text is tested rather than the address field; onActivityResult
                    // sets both together, so they agree once a pick succeeds.
                    if (tvLocation.getText().toString().trim().equals("")) {
                        toast("请选择地址");
                        return;
                    }
                }
                if (editInvoice_rise.getText().toString().trim().equals("")) {
                    toast("请填写发票抬头");
                    return;
                }
                if (invoiceSort.equals("B")) {
                    if (!isEmail(editEmail.getText().toString().trim())) {
                        toast("请检查邮箱输入格式");
                        return;
                    }
                }
                if (inType.equals("A")) {
                    if (!isEmail(editEmail.getText().toString().trim())) {
                        toast("请检查邮箱输入格式");
                        return;
                    }
                    // Length is counted after trimming, so any content of exactly 18 characters
                    // passes, inner spaces included.
                    if (editDuty_paragraph.getText().toString().trim().length() != 18) {
                        toast("请检查输入位数是否为18位");
                        return;
                    }
                }
                fetchData();
                break;
            case R.id.linear_linear:
                bundle = new Bundle();
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type", "G");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle);
                break;
            case R.id.ll_personal://个人
                imgEnterprise.setImageResource(R.drawable.ic_weixuanzhong);
                imgPersonal.setImageResource(R.drawable.ic_xuanzhong);
                // Hiding the tax-number row does not clear it; fetchData still sends whatever the
                // field holds as taxNumber.
                inType = "B";
                rlShuihao.setVisibility(View.GONE);
                break;
            case R.id.ll_enterprise://企业
                imgPersonal.setImageResource(R.drawable.ic_weixuanzhong);
                imgEnterprise.setImageResource(R.drawable.ic_xuanzhong);
                inType = "A";
                rlShuihao.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_paper://纸质
                ivElectronic.setImageResource(R.drawable.ic_weixuanzhong);
                ivPaper.setImageResource(R.drawable.ic_xuanzhong);
                invoiceSort = "A";
                rlLocation.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_electronic://电子
                ivPaper.setImageResource(R.drawable.ic_weixuanzhong);
                ivElectronic.setImageResource(R.drawable.ic_xuanzhong);
                invoiceSort = "B";
                // Hiding the address row likewise keeps any picked address, and fetchData still
                // sends it as addressinfo.
                rlLocation.setVisibility(View.GONE);
                break;
            case R.id.rl_location://选择地址
                Intent intent = new Intent(this, AddressManagementActivity.class);
                intent.putExtra("type", 2);
                // Request code 1000 is what onActivityResult matches to take the picked address;
                // the extra "type" 2 is handed to the address screen as is.
                startActivityForResult(intent, 1000);
                break;
        }
    }

    /**
     * 邮箱判断
     *
     * @param email 邮箱
     * @return 是否符合邮箱格式
     */
    public static boolean isEmail(String email) {
        String str = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            return email.matches(str);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves both the label and the address field as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                String addressinfo = data.getStringExtra("address");
                address = addressinfo;
                tvLocation.setText(addressinfo);
            }
        }
    }

    public void fetchData() {
        // Both response callbacks dismiss this dialog, so it closes whether the server answers or
        // the request fails.
        showProgress();
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        params.add("inSort", invoiceSort.equals("A") ? "1" : "2");//纸质电子 纸质1电子2
        params.add("addressinfo", address);
        params.add("olIds", olIds);
        params.add("inType", inType);
        params.add("inTitle", editInvoice_rise.getText().toString().trim());
        params.add("taxNumber", editDuty_paragraph.getText().toString().trim());
        params.add("inContent", editRemarks.getText().toString().trim());
        // An empty email field sends "" as mailbox; the format is only checked for electronic or
        // enterprise invoices.
        params.add("mailbox", !editEmail.getText().toString().trim().equals("") ? editEmail.getText().toString().trim() : "");
        Post("https://api.charging.example" + Constant.ADD_INVOICE_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    disMisDialog();
                    JSONObject object = JSON.parseObject(s);
                    // Success is matched with contains, so any code string holding "200" shows the
                    // server message and closes the screen.
                    if (object.getString("code").contains("200")) {
                        toast(object.getString("msg"));
                        finish();
                    } else if (object.getString("code").equals("501")) {
                        toast(object.getString("msg"));
                        // A "501" reply drops the saved login data and password, then starts login
                        // in a fresh task so that no earlier screen stays on the back stack.
                        LocalSaveUtils.clear(InvoiceInformationActivity.this);
                        LocalSaveUtils.clearpassword(InvoiceInformationActivity.this);
                        Intent intent = new Intent(InvoiceInformationActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    // If the body is not JSON or has no "code", the resulting exception is only
                    // logged, and the screen stays open.
                    Log.e("InvoiceInformationActivity", Log.getStackTraceString(e));
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A network failure only closes the dialog; no message is shown and the form stays
                // filled, so confirm can be pressed again.
                disMisDialog();
            }
        });
    }
}
