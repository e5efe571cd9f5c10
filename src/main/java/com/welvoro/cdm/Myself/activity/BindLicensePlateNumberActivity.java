/*
 * Lets the user enter a licence plate on a popup plate keyboard and bind it to the account.
 * onCreate reads an optional preset plate from the intent and calls initUI. It then assigns the
 * InputView, fills it with the preset if there is one, and attaches the PopupKeyboard to it. The
 * confirm button requires a completed plate before bindingLicensePlate posts JSON holding the
 * plate and the stored account phone. Code "0" closes the screen, and any other code shows the
 * server message.
 */
package com.welvoro.cdm.Myself.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.welvoro.cdm.ProductOrder.BaseResponseModel;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.view.utils.ObjectUtils;
import com.parkingwang.keyboard.KeyboardInputController;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindLicensePlateNumberActivity extends BaseActivity {

    private TextView tv_sure;
    private PopupKeyboard mPopupKeyboard;
    private InputView mInputView;
    /**
     * Passed to the keyboard engine as false, so its OK key stays visible.
     */
    private boolean mHideOKKey = false;
    private String licensePlate;

    @Override
    protected void initUI() {
        setHeaderTitle("绑定车牌");
        tv_sure = findViewById(R.id.tv_sure);
        // The listener reads mInputView, which onCreate assigns only after initUI returns; this
        // works because it runs on click, after onCreate has finished.
        tv_sure.setOnClickListener(view -> {
            if (mInputView.isCompleted()) {
                bindingLicensePlate();
            } else {
                toast("车牌号输入错误");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_bind_license_number);
        licensePlate=getIntent().getStringExtra("flag_license_plate");
        initUI();
        mInputView = findViewById(R.id.input_view);
        // The preset is applied only when non-empty, so opening without the extra starts with a
        // blank plate.
        if (ObjectUtils.isNotEmpty(licensePlate)) {
            mInputView.updateNumber(licensePlate);
        }
        mPopupKeyboard = new PopupKeyboard(this);
        mPopupKeyboard.attach(mInputView, this);
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(mHideOKKey);
        KeyboardInputController controller = mPopupKeyboard.getController();
        controller.updateNumberLockType(mInputView.getNumber(),true);
        controller.setDebugEnabled(true)
                .setSwitchVerify(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, which always follows onCreate, so mInputView is already assigned.
        mInputView.performFirstFieldView();
    }

    private void bindingLicensePlate() {
        // The progress dialog is dismissed in both the success and the error callback.
        showProgressWithMsg("正在加载中");
        JSONObject object = new JSONObject();
        try {
            // A JSONException while filling the object is only printed, and the request is still
            // sent with whatever fields were added.
            object.put("licensePlate", mInputView.getNumber());
            object.put("phone", LocalSaveUtils.getAccount(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkGo.<BaseResponseModel>post("https://prod.example/shop/userInfo/bindingLicensePlate")
                .upJson(object)
                .execute(new JsonCallBack<BaseResponseModel>() {
                    @Override
                    public void onSuccess(Response<BaseResponseModel> response) {
                        disMisDialog();
                        try {
                            // This endpoint signals success with "0", not the "200" used by the
                            // other screens.
                            if (response.body().getCode().equals("0")) {
                                Log.e("绑定成功", "" + response.body().getCode());
                                finish();
                            } else {
                                toast(response.body().getMessage());
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponseModel> response) {
                        super.onError(response);
                        disMisDialog();
                        try {
                            // If the error response has no parsed body, the resulting exception is
                            // caught and no message is shown.
                            toast(response.body().getMessage());
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }
                    }
                });
    }

}
