/*
 * Base for the app's activities: onCreate registers the page with AppManager, and onDestroy
 * dismisses the progress dialog and unregisters it. Subclasses get a header title setter, toast
 * and alert helpers, one reusable progress dialog, intent launching with optional extras and
 * keyboard hiding. Get and Post wrap one static AsyncHttpClient that BaseFragment also uses.
 * Permission results are passed on to XPermission.
 */
package com.welvoro.cdm.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.welvoro.cdm.R;
import com.welvoro.cdm.utils.XPermission;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Activity 基类：标题栏、提示、加载框、页面跳转与网络请求。
 * 子类在 setContentView 之后自己调用 initUI()。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 所有页面共用一个客户端；每个请求用自己的 HttpContext（共用的那个记着最后一个请求的连接，
     * 同时进行的请求会读到别人已释放的连接而失败："Connection has been shut down"）
     */
    static final AsyncHttpClient httpClient = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // Every argument except the context is passed through unchanged; the context the
            // library supplies is dropped.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(), uriRequest, contentType, responseHandler, context);
        }
    };

    /**
     * Set in onCreate, so it is null for any code that runs before that.
     */
    protected BaseActivity mContext;
    /**
     * Paging state for subclasses: pages count from 1 with 10 rows each, and nothing in this class
     * changes either value.
     */
    protected int currentPage = 1;
    protected int pageSize = 10;
    /**
     * Created on the first showProgressWithMsg and then reused, so repeated calls update one
     * dialog instead of stacking new ones.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration lets AppManager.finishActivity close this page from elsewhere.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // closed first.
        disMisDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initUI();

    /**
     * 全屏，在 super.onCreate 之前调用
     */
    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 标题栏文字（布局 include 了 layout_header）
     */
    protected void setHeaderTitle(String title) {
        TextView tvTitle = findViewById(R.id.tv_header_title);
        // Layouts without the header skip the title instead of throwing.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * 标题栏返回
     */
    public void backAction(View v) {
        finish();
    }

    public void toast(Object msg) {
        // Null shows nothing; other values go through String.valueOf, so 42 shows as "42".
        if (msg != null) {
            Toast.makeText(this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }
    }

    protected void showAlert(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public void showProgress() {
        showProgressWithMsg("加载中...");
    }

    public void showProgressWithMsg(String msg) {
        // Showing a dialog for a finishing activity can fail with a bad window token, so the call
        // returns early.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Touching outside keeps the dialog open; the Back key can still cancel it, because
            // the dialog stays cancelable.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void disMisDialog() {
        // The check lets this run more than once, for example from a request callback and again
        // from onDestroy.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 跳转，extras 为 null 时不带参数
     */
    public void launchActivity(Class<?> cls, Bundle extras) {
        startActivity(buildIntent(cls, extras));
    }

    public void launchActivityByCode(Class<?> cls, Bundle extras, int requestCode) {
        startActivityForResult(buildIntent(cls, extras), requestCode);
    }

    private Intent buildIntent(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras give an Intent that names only the target class.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * 关闭软键盘
     */
    public void closeInput() {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public RequestHandle Get(String url, RequestParams params, ResponseHandlerInterface handler) {
        return httpClient.get(this, url, params, handler);
    }

    public RequestHandle Post(String url, RequestParams params, ResponseHandlerInterface handler) {
        return httpClient.post(this, url, params, handler);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requestCode and grantResults are passed on; the permissions array is not.
        XPermission.onRequestPermissionsResult(requestCode, grantResults);
    }
}
