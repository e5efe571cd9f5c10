/*
 * Scans a QR code with the camera and hands its text back to the caller as an activity result
 * under the "respond" extra. The camera runs only between onStart and onStop, and the scanner view
 * is released in onDestroy.
 */
package com.welvoro.cdm.Home;

import android.content.Intent;
import android.os.Bundle;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;

/**
 * 扫码：识别到二维码后把内容（"respond"）返回给调用方
 */
public class CaptureActivity extends BaseActivity implements QRCodeView.Delegate {
    private ZXingView mZXingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("扫一扫");
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Spotting is stopped first so that a second code cannot trigger another result before
        // finish takes effect.
        mZXingView.stopSpot();
        setResult(RESULT_OK, new Intent().putExtra("respond", result));
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        toast("打开相机出错");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts in onStart and stops in onStop, so it is released whenever the screen
        // is not visible.
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }
}
