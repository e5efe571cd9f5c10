/*
 * Receives WeChat payment results and sends the user to the next screen. onCreate creates the API
 * handle and passes it the launching intent. Later intents reaching this same instance go through
 * onNewIntent, and the SDK reports the outcome through onResp. On success, the static
 * OrderStatusConst.PAY_TYPE_FUNCTION chooses between the product-order flow and the recharge flow.
 */
package com.welvoro.cdm.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welvoro.cdm.Pay.RechargeActivity;
import com.welvoro.cdm.Pay.RechargeSuccessActivity;
import com.welvoro.cdm.ProductOrder.OrderStatusConst;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderDetailActivity;
import com.welvoro.cdm.ProductOrder.activity.ProductOrderMainActivity;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.AppManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    /**
     * Created in initWXAPI from onCreate, and used in onNewIntent without a null check, so
     * onCreate must run first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        initWXAPI();

    }

    public void initWXAPI() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return this one instead of the
        // launching intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // On product-order success, this closes ProductOrderDetailActivity and opens
        // ProductOrderMainActivity; the ERR_OK case below then only finishes this activity.
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK && "pay_order".equals(OrderStatusConst.PAY_TYPE_FUNCTION)) {
            AppManager.getAppManager().finishActivity(ProductOrderDetailActivity.class);
            startActivity(new Intent(this, ProductOrderMainActivity.class));
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //跳转到成功的界面
                if (!"pay_order".equals(OrderStatusConst.PAY_TYPE_FUNCTION)) {
                    AppManager.getAppManager().finishActivity(RechargeActivity.class);
                    startActivity(new Intent(this, RechargeSuccessActivity.class));
                }
                finish();
                break;

            case BaseResp.ErrCode.ERR_COMM:
                Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
                // Passing zero for both animations closes this screen with no transition.
                overridePendingTransition(0, 0);
                finish();
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "取消支付", Toast.LENGTH_LONG).show();
                overridePendingTransition(0, 0);
                finish();
                break;
        }
    }

}
