/*
 * Collects free-text feedback of up to 1000 characters and submits it with the stored token.
 * initUI caps the field's length, keeps a live "n/1000" counter, and routes the confirm button to
 * onClick. onClick rejects an empty field and otherwise calls submitFeedback to post it. A "200"
 * response closes the screen, "501" clears saved credentials and restarts at login, and other
 * codes show the server message.
 */
package com.welvoro.cdm.Myself.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.LocalSaveUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView btnLeaveMsgSave;
    private EditText etLeaveMsg;
    private TextView tvCount;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initUI();
    }

    protected void initUI() {
        setHeaderTitle("意见反馈");
        this.etLeaveMsg = findViewById(R.id.edit_leave_msg);
        this.btnLeaveMsgSave = findViewById(R.id.btn_sure);
        this.tvCount = findViewById(R.id.tv_count);
        // The filter stops typing or pasting past 1000 characters, so the counter never exceeds
        // 1000.
        this.etLeaveMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        this.etLeaveMsg.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the length of the whole current text, so 25 characters show "25/1000".
                FeedBackActivity.this.tvCount.setText(s.length() + "/1000");
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.btnLeaveMsgSave.setOnClickListener(this);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            // The check uses the untrimmed text, so whitespace-only input passes here and is then
            // sent trimmed, e.g. "   " is submitted as an empty fcontent.
            if (TextUtils.isEmpty(this.etLeaveMsg.getText())) {
                toast("请输入反馈内容");
            } else {
                submitFeedback();
            }
        }
    }

    /**
     * 请求添加意见反馈的数据
     */
    public void submitFeedback() {
        showProgress();
        // The token comes from local storage and the feedback text is trimmed before sending.
        OkGo.<BaseBean>post("https://prod.example" + Constant.ADD_FEEDBACK_ENTITY).params("token", LocalSaveUtils.getKey2Value(this, "token")).params("fcontent", this.etLeaveMsg.getText().toString().trim()).execute(new JsonCallBack<BaseBean>() {
            public void onSuccess(Response<BaseBean> response) {
                // The progress dialog is dismissed before the code is checked, in both callbacks.
                FeedBackActivity.this.disMisDialog();
                try {
                    if (response.body().getCode().equals("200")) {
                        FeedBackActivity.this.toast("提交成功");
                        FeedBackActivity.this.finish();
                    } else if (response.body().getCode().equals("501")) {
                        FeedBackActivity.this.toast(response.body().getMsg());
                        LocalSaveUtils.clear(FeedBackActivity.this);
                        LocalSaveUtils.clearpassword(FeedBackActivity.this);
                        Intent intent = new Intent(FeedBackActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back
                        // cannot return here after logout.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        FeedBackActivity.this.startActivity(intent);
                        FeedBackActivity.this.finish();
                    } else {
                        FeedBackActivity.this.toast(response.body().getMsg());
                    }
                } catch (Exception e) {
                    // Exceptions while reading the body are logged under this activity's name, and
                    // the screen stays open.
                    Log.e("FeedBackActivity", Log.getStackTraceString(e));
                }
            }

            public void onError(Response<BaseBean> response) {
                super.onError(response);
                FeedBackActivity.this.disMisDialog();
                try {
                    FeedBackActivity.this.toast(response.body().getMsg());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }
}
