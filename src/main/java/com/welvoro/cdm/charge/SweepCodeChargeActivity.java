/*
 * Runs a full-screen QR scanner that hands the decoded text back to the activity that started it.
 * The ZXingView camera is started in onStart, stopped in onStop and released in onDestroy. It
 * reports scans, camera errors and brightness changes back through this class as its Delegate. On
 * a successful scan the code vibrates, stops spotting, returns the text under the "respond" extra
 * with RESULT_OK and finishes. Two text buttons toggle the flashlight and the scan box, and each
 * has a boolean flag that also picks the button's label.
 */
package com.welvoro.cdm.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.AppManager;
import com.welvoro.cdm.base.BaseActivity;

public class SweepCodeChargeActivity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView mZXingView;
    private TextView tv_light;
    private TextView tv_import;

    /**
     * These flags mirror the flashlight and scan-box states so each tap knows which way to toggle.
     * Both start false.
     */
    private boolean isOpenLight = false;
    private boolean isOpenScan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_code_charge);
        initUI();
        setListener();


    }

    @Override
    protected void initUI() {
        setTitle("扫码充电");
        tv_light = findViewById(R.id.tv_light);
        tv_import = findViewById(R.id.tv_import);
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    @Override
    public void backAction(View v) {
        super.backAction(v);
        AppManager.getAppManager().finishActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity();
    }

    private void setListener() {
        tv_light.setOnClickListener(v -> {
            if (isOpenLight) {
                isOpenLight = false;
                mZXingView.closeFlashlight();
                tv_light.setText("打开手电筒");
            } else {
                isOpenLight = true;
                mZXingView.openFlashlight();
                tv_light.setText("关闭手电筒");
            }
        });

        // Toggles between hiding and showing the scan box. The flag starts false while onStart has
        // already shown the box, so the first tap calls startSpotAndShowRect again and only the
        // second tap hides it.
        tv_import.setOnClickListener(v -> {
            if (isOpenScan) {
                isOpenScan = false;
                mZXingView.stopSpotAndHiddenRect();
                tv_import.setText("输入电桩编号");
            } else {
                isOpenScan = true;
                mZXingView.startSpotAndShowRect();
                tv_import.setText("切换扫码");
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i("TAG", "result:" + result);
        vibrate();
        mZXingView.stopSpot();
        Intent intent = new Intent();
        // Callers read the scanned text from the "respond" extra when resultCode is RESULT_OK.
        intent.putExtra("respond", result);
        this.setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The contains check keeps the warning from being appended twice on repeated dark
            // reports. For example, a tip "A" becomes "A" plus the warning when dark and is cut
            // back to "A" when bright, because substring ends at the warning's index. Any text
            // after the warning would be dropped as well.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("TAG", "打开相机出错");
    }

    @Override
    public void onStart() {
        super.onStart();
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    public void onStop() {
        // Camera is released before the superclass stop runs. It is started again in onStart.
        // Releasing it turns the flashlight off, so the flag and label say so too.
        mZXingView.stopCamera();
        isOpenLight = false;
        tv_light.setText("打开手电筒");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "result:" + data);
        // Spotting resumes whatever request or result came back. data may be null here and is only
        // logged.
        mZXingView.startSpotAndShowRect();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as feedback that a code was read.
        vibrator.vibrate(200);
    }
}
