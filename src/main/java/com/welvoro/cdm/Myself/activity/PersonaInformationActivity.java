/*
 * Lets the user edit their nickname and avatar, starting from values passed in the launching
 * intent's extras. Tapping the avatar requests camera and storage permissions and opens the
 * Matisse picker. The chosen image is compressed by Luban and passed to showAndUploadPicture,
 * which previews it and uploads it with OkGo. A successful upload replaces picturePath with the
 * server path, and submitUserInfo later posts that path with the trimmed nickname. A "501" reply
 * to the submit clears stored login data and restarts at the login screen.
 */
package com.welvoro.cdm.Myself.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.welvoro.cdm.R;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.base.BaseBean;
import com.welvoro.cdm.bean.UpLoadPicturesBean;
import com.welvoro.cdm.login.LoginActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.GlideEngine;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.XPermission;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonaInformationActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView circleImageView;
    private EditText editNikename;
    private TextView btnSure;
    /**
     * Server-relative avatar path, prefixed with the base URL for display and sent as it is on
     * submit.
     */
    private String picturePath;
    private String nickname;   // 存放用户nickname

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_information);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("个人信息");
        circleImageView = findViewById(R.id.circle_imageView);
        btnSure = findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        circleImageView.setOnClickListener(this);
        // getExtras() must be non-null, so the launching intent has to carry a bundle; a missing
        // key yields null.
        picturePath = getIntent().getExtras().getString("headportrait");
        nickname = getIntent().getExtras().getString("nickname");

        editNikename = findViewById(R.id.edit_nikename);
        showUserInfo();
    }

    private void showUserInfo() {
        // With no avatar path the default image is shown, and a failed load falls back to the same
        // image.
        if (picturePath == null) {
            Glide.with(this).load(R.drawable.ic_heard_moren).into(circleImageView);
        } else {
            Glide.with(this).load("https://api.example" + picturePath).error(R.drawable.ic_heard_moren).into(circleImageView);
        }
        editNikename.setText(nickname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                submitUserInfo();
                break;
            case R.id.circle_imageView:
                // All three permissions are requested under REQUEST_CODE_CAMERA, and the picker
                // opens only once they are granted.
                XPermission.requestPermission(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, Constant.REQUEST_CODE_CAMERA, new XPermission.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        getPhoto();
                    }

                    @Override
                    public void onPermissionRefuse() {
                        toast("未获取摄像头权限，无法设置头像");
                    }
                });
                break;
        }
    }

    /**
     * 修改用户信息提交数据
     */
    private void submitUserInfo() {
        // Both callbacks close this progress dialog.
        showProgress();
        RequestParams params = new RequestParams();

        params.add("token", LocalSaveUtils.getKey2Value(this, "token"));
        // trim() never returns null, so the trimmed text is always sent, even when it is empty.
        params.add("nickname", editNikename.getText().toString().trim() == null ? "" : editNikename.getText().toString().trim());
        params.add("headportrait", picturePath);
        Post("https://api.example" + Constant.UPDATE_USERINFO_ENTITY, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                disMisDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    disMisDialog();
                    JSONObject object = JSON.parseObject(responseString);
                    if (object.getString("code").equals("200")) {
                        toast("修改成功");
                        finish();
                    } else if (object.getString("code").equals("501")) {
                        BaseBean bean = JSON.parseObject(responseString, BaseBean.class);
                        toast(bean.getMsg());
                        // 清空SharedPreferences 中存储的数据
                        LocalSaveUtils.clear(PersonaInformationActivity.this);
                        LocalSaveUtils.clearpassword(PersonaInformationActivity.this);
                        // 跳转到登录页面
                        Intent intent = new Intent(PersonaInformationActivity.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    // This check runs after either branch above, so a reply with an empty data
                    // string also shows its msg, even after the success toast; a missing data
                    // field throws and is caught.
                    if (object.getString("data").equals("")) {
                        toast(object.getString("msg"));
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        });
    }

    /**
     * 获取头像
     */
    private void getPhoto() {
        // Picks one image from the gallery or a new camera shot; captures go through the app's
        // file provider authority.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.welvoro.cdm.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new GlideEngine())
                .forResult(Constant.REQUEST_CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String photoPath;
        // Only an OK result for the same request code is handled, so a cancelled pick leaves the
        // avatar unchanged.
        if (requestCode == Constant.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            List<String> result = Matisse.obtainPathResult(data);
            // maxSelectable(1) makes the first path the only one.
            photoPath = result.get(0);
            // picturePath keeps the previous server path until the upload succeeds and replaces it.
            // A submit made before then sends the previous avatar.
            // 利用鲁班压图处理图片
            compress(photoPath);
        }
    }

    /**
     * 压缩图片
     */
    private void compress(String path) {
        // Images under the 30 threshold are passed on without compression, and output files go to
        // Constant.getPath().
        Luban.with(this)
                .load(path)
                .ignoreBy(30)
                .setTargetDir(Constant.getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        showAndUploadPicture(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure stops before the upload, so picturePath keeps its
                        // previous value.
                        toast("上传图片失败");
                    }
                }).launch();
    }

    /**
     * 显示并上传图片
     */
    private void showAndUploadPicture(File file) {
        // The preview is set before the upload, so it stays visible even if the upload then fails.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        circleImageView.setImageBitmap(bitmap);
        HttpParams params = new HttpParams();

        // The file is sent as the multipart field myfiles, and no token is attached to this
        // request.
        params.put("myfiles", file);
        OkGo.<UpLoadPicturesBean>post("https://api.example" + Constant.UPLOAD_PICTURE).params(params).execute(new JsonCallBack<UpLoadPicturesBean>() {
            @Override
            public void onSuccess(Response<UpLoadPicturesBean> response) {
                if (response.body().getCode().equals("200")) {
                    // Only the first returned picture is used.
                    picturePath = response.body().getData().get(0).getPicture();
                } else {
                    toast(response.body().getMsg());
                }
            }
            @Override
            public void onError(Response<UpLoadPicturesBean> response) {
                super.onError(response);
                toast("上传图片失败");
            }
        });
    }
}
