/*
 * Settings screen that wires its rows to one click handler: logout, cache clearing through a
 * reusable confirm dialog, feedback, several web pages, and an app version check. On creation,
 * initUI binds the views, shows the current cache size and calls checkVersion. That network reply
 * sets the isNewVersion flag and the badge image, and the version row later reads the flag to
 * choose between a toast and an XUpdate check. getVersionName supplies the installed version
 * string to both version checks.
 */
package com.welvoro.cdm.Myself.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvoro.cdm.R;
import com.welvoro.cdm.append_new.LoginOutActivity;
import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.bean.CheckNewVersionBean;
import com.welvoro.cdm.login.LoginJetActivity;
import com.welvoro.cdm.main_home.activity.WebDetailActivity;
import com.welvoro.cdm.utils.Constant;
import com.welvoro.cdm.utils.DialogUtils;
import com.welvoro.cdm.utils.FileCacheUtils;
import com.welvoro.cdm.utils.LocalSaveUtils;
import com.welvoro.cdm.utils.UserChecker;
import com.facebook.stetho.common.LogUtil;
import com.xuexiang.xupdate.XUpdate;

import java.io.File;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.JsonCallBack;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout relative_login_out, relative_user_conceal, relativeChangePassword, relativeAboutUs, relativeCheck, relativeClearCache;
    private RelativeLayout relativeFeedBack;
    /**
     * Inflated once in initUI and handed to the dialog; it holds the confirm, cancel and message
     * views that every cache-clear prompt reuses.
     */
    private View contentView;
    private TextView tvSureBack, tvCancel, tvContent, btnLogOut;
    private TextView tvClearCache;
    private RelativeLayout relativeLinearTestingVersion;
    private ImageView imgTestingVersion;
    /**
     * Created lazily by show() on the first cache-clear tap; null until then.
     */
    private Dialog dialog;
    /**
     * True means the installed version is not older than the server's. It stays false until
     * checkVersion gets a 200 reply, so early taps on the version row start an update check.
     */
    private boolean isNewVersion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initUI();
    }

    @Override
    protected void initUI() {
        setHeaderTitle("设置");
        relative_login_out = findViewById(R.id.relative_login_out);
        relative_login_out.setOnClickListener(this);
        relative_user_conceal = findViewById(R.id.relative_user_conceal);
        relativeChangePassword = findViewById(R.id.relative_change_password);
        relativeAboutUs = findViewById(R.id.relative_about_us);
        relativeCheck = findViewById(R.id.relative_check);
        relativeClearCache = findViewById(R.id.relative_clear_cache);
        relativeFeedBack = findViewById(R.id.relative_feed_back);

        relativeFeedBack.setOnClickListener(this);
        relativeClearCache.setOnClickListener(this);
        // Inflated with a null parent because the dialog, not this screen's layout, hosts it.
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_clear_cache_layout, null);
        tvSureBack = contentView.findViewById(R.id.btn_sure_back);
        tvCancel = contentView.findViewById(R.id.btn_cancel);
        tvContent = contentView.findViewById(R.id.tv_content);


        // The logout button uses the btn_add_address id, so onClick's btn_add_address case is the
        // logout path.
        btnLogOut = findViewById(R.id.btn_add_address);
        tvClearCache = findViewById(R.id.tv_clear_cache);

        relativeLinearTestingVersion = findViewById(R.id.relative_linear_testing_version);
        // The cache size is read for display only; if reading it fails, the stack trace is printed
        // and the label keeps its layout text.
        try {
            String cacheSize = FileCacheUtils.getTotalCacheSize(this);
            tvClearCache.setText(cacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvSureBack.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        relativeAboutUs.setOnClickListener(this);
        relativeCheck.setOnClickListener(this);
        relativeChangePassword.setOnClickListener(this);
        relative_user_conceal.setOnClickListener(this);
        btnLogOut.setOnClickListener(this);
        relativeLinearTestingVersion.setOnClickListener(this);
        imgTestingVersion = findViewById(R.id.img_testing_version);

        // Runs last so that imgTestingVersion is already bound when the asynchronous reply sets
        // its visibility.
        checkVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Clears the checker and the stored user data before leaving. It then starts the login
            // screen with NEW_TASK|CLEAR_TASK, which drops the back stack so Back cannot return to
            // a signed-in screen.
            case R.id.btn_add_address:
                UserChecker.INSTANCE.reset(this);
                //清除注册时保存的用户信息
                LocalSaveUtils.clear(this);
                LocalSaveUtils.clearpassword(this);


                Intent intent = new Intent(this, LoginJetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
                break;

            case R.id.relative_clear_cache:
                // The dialog is shown first and its message filled in afterwards, by updating the
                // shared tvContent in place.
                show();

                try {
                    String cacheSize = FileCacheUtils.getTotalCacheSize(this);
                    tvContent.setText("请确认是否清除缓存" + cacheSize + "?");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // These two buttons live in contentView, which is displayed only through the dialog
            // built in show(), so dialog is non-null whenever they fire.
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.btn_sure_back:
                FileCacheUtils.clearAllCache(this);
                // onClick already runs on the UI thread, so runOnUiThread executes this block at
                // once: a toast, a refresh of the size label after the clear, then disMisDialog,
                // all before the dialog.dismiss below.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        toast("清理完成.");
                        try {

                            String cacheSize = FileCacheUtils.getTotalCacheSize(SettingActivity.this);
                            tvClearCache.setText(cacheSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        disMisDialog();
                    }
                });

                dialog.dismiss();
                break;
            // The web rows below all open WebDetailActivity with empty proId, banId and mesId;
            // only the type letter differs from row to row.
            case R.id.relative_check:
                Bundle bundle = new Bundle();
                bundle.putString("proId", "");
                bundle.putString("banId", "");
                bundle.putString("type", "E");
                bundle.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle);
                break;
            case R.id.relative_about_us: //关于我们
                Bundle bundle2 = new Bundle();
                bundle2.putString("proId", "");
                bundle2.putString("banId", "");
                bundle2.putString("type", "D");
                bundle2.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle2);
                break;
            case R.id.relative_change_password:
                Bundle bundle3 = new Bundle();
                bundle3.putString("proId", "");
                bundle3.putString("banId", "");
                bundle3.putString("type", "F");
                bundle3.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle3);
                break;
            case R.id.relative_user_conceal: //隐私设置

                Bundle bundle5 = new Bundle();
                bundle5.putString("proId", "");
                bundle5.putString("banId", "");
                bundle5.putString("type", "B");
                bundle5.putString("mesId", "");
                launchActivity(WebDetailActivity.class, bundle5);
                break;
            case R.id.relative_login_out:
                startActivity(new Intent(this, LoginOutActivity.class));
                finish();
                break;
            case R.id.relative_feed_back:
                launchActivity(FeedBackActivity.class, null);
                break;
            case R.id.relative_linear_testing_version:

                //检测版本
                if (isNewVersion) {
                    toast("当前已是最新版本");
                } else {
                    XUpdate.newBuild(SettingActivity.this)
                            .updateUrl("http://prod.backend.example/shopcentreapi/constant/selectByType")
                            .updateParser(new CustomUpdateParser())
                            .update();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the dialog once through DialogUtils; later calls re-show the same instance, so the
     * single contentView stays in one dialog.
     */
    private void show() {
        if (dialog == null) {
            dialog = DialogUtils.showDialog(this, contentView);
        } else {
            dialog.show();
        }

    }

    /**
     * Posts type B to the version endpoint while a progress message shows. On a 200 reply whose
     * version is non-empty and differs from the installed one (ignoring case), it hands the check
     * to XUpdate with CustomUpdateParser. It tests only for inequality, so a server version older
     * than the installed one also starts XUpdate.
     */
    protected void checkNewVersion() {
        showProgressWithMsg("正在检查版本更新");
        PostRequest<CheckNewVersionBean> checkVersion = OkGo.<CheckNewVersionBean>post("http://prod.backend.example" + Constant.CHECK_APP_VERSION);
        checkVersion.params("type", "B");
        checkVersion.execute(new JsonCallBack<CheckNewVersionBean>() {

            @Override
            public void onSuccess(Response<CheckNewVersionBean> response) {
                if (response.body().getCode().equals("200")) {

                    disMisDialog();
                    if (!response.body().getData().getVersion().equalsIgnoreCase(getVersionName())) {
                        if (TextUtils.isEmpty(response.body().getData().getVersion())) {
                            return;
                        }
                        if (response.body().getData().getState().equals("1")) {
                        } else if (response.body().getData().getState().equals("0")) {
                        }
                        XUpdate.newBuild(SettingActivity.this)
                                .updateUrl("http://prod.backend.example" + Constant.CHECK_APP_VERSION)
                                .updateParser(new CustomUpdateParser())
                                .update();
                    }
                }

            }


            @Override
            public void onError(Response<CheckNewVersionBean> response) {
                super.onError(response);
                // Shows the server's message when the body can be read; any exception from reading
                // the body is caught, so the error path cannot crash the screen.
                try {
                    toast(response.body().getMsg());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

            }
        });


    }

    /**
     * Rejects a URL that does not start with "http" with a toast, so both http and https pass.
     * Otherwise it queues an OkDownload task tagged "apk", saved as "ChargeMody" in
     * Constant.FilePath. Progress and errors go only to the log; on finish it shows a toast and
     * starts an ACTION_VIEW intent.
     */
    private void downloadUpdate(String downloadUrl) {
        try {
            if (!downloadUrl.startsWith("http")) {
                toast("url格式不正确，请联系管理员");
                return;
            }
            GetRequest<File> request = new GetRequest<>(downloadUrl);
            OkDownload.request("apk", request)
                    .save()
                    .fileName("ChargeMody")
                    .folder(Constant.FilePath).register(new DownloadListener("ChargeMody") {
                @Override
                public void onStart(Progress progress) {

                }

                @Override
                public void onProgress(Progress progress) {

                    // fraction is the downloaded share of the file, logged as it is.
                    Log.e("-------->progress", progress.fraction + "");

                }

                @Override
                public void onError(Progress progress) {
                    Log.e("------------>", "下载错误");
                }

                @Override
                public void onFinish(File file, Progress progress) {
                    toast("下载完成");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onRemove(Progress progress) {

                }
            }).start();


        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Silent variant run at startup: instead of starting an update, it sets isNewVersion and the
     * badge from a segment-by-segment version comparison.
     */
    protected void checkVersion() {

        PostRequest<CheckNewVersionBean> checkVersion = OkGo.<CheckNewVersionBean>post("http://prod.backend.example" + Constant.CHECK_APP_VERSION);
        checkVersion.params("type", "B");
        checkVersion.execute(new JsonCallBack<CheckNewVersionBean>() {

            @Override
            public void onSuccess(Response<CheckNewVersionBean> response) {
                if (response.body().getCode().equals("200")) {

                    disMisDialog();
                    LogUtil.e("1111111"+"版本号"+getVersionName());
                    // An empty server version leaves both the flag and the badge untouched.
                    if (!TextUtils.isEmpty(response.body().getData().getVersion())) {
                        try {


                            // 逐段比较（1.2.10 早于 1.3.0），缺的段按 0
                            String[] serverParts = response.body().getData().getVersion().split("\\.");
                            String[] localParts = getVersionName().split("\\.");
                            int serverPart = 0, localPart = 0;
                            // The loop stops at the first unequal segment. Example: server 1.3.0
                            // against local 1.2.10 gives 1 vs 1 at k=0, then 3 vs 2 at k=1 and
                            // stops, so the server is newer. Server 1.2 against local 1.2.0 ends
                            // equal because the missing segment reads as 0.
                            for (int k = 0; serverPart == localPart && k < Math.max(serverParts.length, localParts.length); k++) {
                                serverPart = k < serverParts.length ? Integer.parseInt(serverParts[k]) : 0;
                                localPart = k < localParts.length ? Integer.parseInt(localParts[k]) : 0;
                            }
                            // Only a strictly newer server version shows the badge; an equal or
                            // older one counts as up to date.
                            if (serverPart>localPart){
                                isNewVersion = false;
                                imgTestingVersion.setVisibility(View.VISIBLE);
                            }else {
                                isNewVersion = true;
                                imgTestingVersion.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            // A non-numeric segment makes parseInt throw, and so does an empty
                            // local name from getVersionName, since "".split yields one empty
                            // segment. Either case is treated as up to date, with no badge.
                            isNewVersion = true;
                            imgTestingVersion.setVisibility(View.INVISIBLE);
                        }

                    }
                }

            }


            @Override
            public void onError(Response<CheckNewVersionBean> response) {
                super.onError(response);
                try {
                    toast(response.body().getMsg());
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

            }
        });

    }

    /**
     * Returns the installed package's versionName, or "" if the package lookup throws.
     */
    private String getVersionName() {

        String versionName = "";

        try {
            PackageManager packageManager = getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);

            versionName = packageInfo.versionName;

            return versionName;

        } catch (Exception e) {


            return versionName;

        }

    }
}
