/*
 * Loads the user's saved addresses with a token-authenticated POST and lets the user edit, pick or
 * delete one. initUI reads the "type" extra, wires the adapter's tap and long-press callbacks, and
 * builds the reusable delete confirmation view. getData fills datalist, which every callback
 * indexes by adapter position. A long-press stores deletePosition and opens the dialog, and
 * confirming calls deleteAddress. A "501" code from either request clears stored credentials and
 * restarts at the login screen.
 */
package com.welvoro.cdm.Myself.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.welvoro.cdm.Myself.adapter.AddressAdapter;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.Addressbean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.DialogUtils;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.OnItemClickListener;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 地址管理
 */
public class AddressManagementActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    private Button btnAddAddress;
    private Dialog dialog;
    private TextView tvSureBack, tvCancel, tvContent;
    /**
     * Set once from the intent; any value other than 1 gives the selection title, but only 2 lets
     * a row tap return a result.
     */
    private int type;//1=地址管理 2=地址选择
    /**
     * Replaced on each successful getData and null until the first response arrives, so the
     * callbacks rely on rows existing only after it is loaded.
     */
    private List<Addressbean.DataBean> datalist;
    private View contentView;
    /**
     * Captured at long-press and consumed when the confirm button is pressed, indexing datalist as
     * it was at that moment.
     */
    private int deletePosition;
    private LinearLayout layoutZanwushuju;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_management);
        initUI();
    }

    @Override
    protected void initUI() {
        // getInt yields 0 when "type" is absent, which shows the selection title but still does
        // not enable returning a result.
        type = getIntent().getExtras().getInt("type");
        setHeaderTitle(type == 1 ? "地址管理" : "地址选择");
        layoutZanwushuju = findViewById(R.id.layout_zanwushuju);
        btnAddAddress = findViewById(R.id.btn_add_address);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new AddressAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int Type) {
                // The adapter reports through Type which part of the row was tapped: 0 sends every
                // field of the row to the editor, 1 returns the address only in selection mode,
                // and other values do nothing.
                switch (Type) {
                    case 0:
                        Bundle bundle = new Bundle();
                        bundle.putString("addId", datalist.get(position).getAddId());
                        bundle.putString("area", datalist.get(position).getArea());
                        bundle.putString("detailed", datalist.get(position).getDetailed());
                        bundle.putString("fullname", datalist.get(position).getFullname());
                        bundle.putString("mobile", datalist.get(position).getMobile());
                        bundle.putString("state", datalist.get(position).getState());
                        // The list is not updated from the edit result here; onResume reloads it
                        // when this screen returns to the foreground.
                        launchActivityByCode(AddAddressActivity.class, bundle, Constant.REQUEST_CODE_EDIT_ADDRESS);
                        break;
                    case 1:
                        //跳转地址选择
                        if (type == 2) {
                            Intent intent = new Intent();
                            // Area and detailed text are joined with no separator, so area "A区"
                            // and detailed "1号" give "A区1号".
                            intent.putExtra("address", datalist.get(position).getArea() + datalist.get(position).getDetailed());
                            intent.putExtra("fullname", datalist.get(position).getFullname());
                            intent.putExtra("mobile", datalist.get(position).getMobile());
                            // setResult followed by finish hands the chosen address back to the
                            // activity that started this one for a result.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // 删除弹窗
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache_layout, null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);
        adapter.setOnLongClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int position, int Type) {
                // The text and deletePosition are set right after show(), which is still before
                // either dialog button can be tapped because all of it runs on the UI thread.
                show();
                try {
                    tvContent.setText("确定删除此地址？");
                    deletePosition = position;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Both dialog buttons and the add button are routed to this activity's onClick.
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_address://添加地址
                // A null bundle opens AddAddressActivity with no prefilled fields, i.e. for a new
                // address.
                launchActivityByCode(AddAddressActivity.class, null, Constant.REQUEST_CODE_ADD_ADDRESS);
                break;
            case R.id.btn_sure_back:
                // deleteAddress only starts the request, so the dialog closes before the server
                // answers.
                deleteAddress(deletePosition);
                dialog.dismiss();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    private void getData() {
        RequestParams params = new RequestParams();
        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        Post("https://prod.example" + Constant.GET_ADDRESS_ENTITY_lIST, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // The code is compared as a string; "200" means the list is in "data".
                    if (jsonObject.getString("code").equals("200")) {
                        // The placeholder view is shown only when "data" is exactly the empty
                        // string; the list is replaced either way.
                        if (jsonObject.getString("data").equals("")) {
                            layoutZanwushuju.setVisibility(View.VISIBLE);
                        } else {
                            layoutZanwushuju.setVisibility(View.GONE);
                        }
                        // The adapter receives this same list object, so the later local removal
                        // in deleteAddress acts on what is displayed.
                        datalist = JSONArray.parseArray(jsonObject.getString("data"), Addressbean.DataBean.class);
                        adapter.setNewData(datalist);
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(AddressManagementActivity.this);
                        LocalSaveUtils.clearpassword(AddressManagementActivity.this);
                        Intent intent = new Intent(AddressManagementActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // Back cannot return here after logout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    // Parsing errors end here and leave the current list as it was.
                    Log.getStackTraceString(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String Content, Throwable error) {
            }
        });
    }

    /**
     * The first call builds the dialog through DialogUtils with the shared contentView, and later
     * calls re-show that same Dialog, so the view is attached to only one dialog.
     */
    private void show() {
        if (dialog == null) {
            dialog = DialogUtils.showDialog(this, contentView);
        } else {
            dialog.show();
        }
    }

    //删除地址
    private void deleteAddress(int position) {
        RequestParams params = new RequestParams();
        // The request carries only the address id of the row at the stored position.
        params.add("addId", datalist.get(position).getAddId());
        Post("http://prod.example" + Constant.DELETE_ADDRESS_ENTITY, params, new TextHttpResponseHandler() {
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.getString("code").equals("200")) {
                        toast("删除成功");
                        // The row is removed locally for immediate feedback, then getData reloads
                        // from the server and replaces datalist.
                        datalist.remove(position);
                        adapter.setNewData(datalist);
                        getData();
                    } else if (jsonObject.getString("code").equals("501")) {
                        toast(jsonObject.getString("msg"));
                        LocalSaveUtils.clear(AddressManagementActivity.this);
                        LocalSaveUtils.clearpassword(AddressManagementActivity.this);
                        Intent intent = new Intent(AddressManagementActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        toast(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }

            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs whenever the screen returns to the foreground, including after AddAddressActivity
        // closes, so additions and edits appear without handling the request codes.
        getData();
    }
}
