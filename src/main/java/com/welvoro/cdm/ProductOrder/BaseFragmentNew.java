/*
 * Base for fragments that keep one inflated content view, run a fixed set-up sequence, and report
 * when they become visible or hidden to the user. onCreateView inflates or re-detaches
 * mContentView, then onViewCreated calls initView, setListener and processLogic in that order.
 * Visibility is derived from the user-visible hint together with the resumed state, so
 * onLazyLoadOnce fires at the first visible moment and onVisibleToUser or onInvisibleToUser on
 * later changes. Helpers add a loading dialog, one reused toast and GET requests through one HTTP
 * client shared by every instance.
 */
package com.welvoro.cdm.ProductOrder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welvoro.cdm.base.BaseActivity;
import com.welvoro.cdm.utils.CustomDialogChoice;
import com.welvoro.cdm.utils.XLoadingDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public abstract class BaseFragmentNew extends Fragment {

    //是否加载过数据
    protected boolean mIsLoadedData = false;

    /**
     * Filled in onAttach by casting the host; a host that is not a BaseActivity makes that cast
     * throw.
     */
    protected BaseActivity mActivity;

    protected String TAG;

    /**
     * Kept across view re-creation so the same view tree is returned again; null until the first
     * onCreateView.
     */
    protected View mContentView;

    private View mRootView;

    private XLoadingDialog dialog;


    private XLoadingDialog.Builder builder;

    private CustomDialogChoice dialogChoice;

    private CustomDialogChoice.Builder choiceBuilder;

    private TextView tv_right;
    private Toast toast = null;

    /**
     * Static, so fragments of every subclass send through one client; requestHandle only remembers
     * this instance's latest call.
     */
    private static AsyncHttpClient httpClient = new AsyncHttpClient();
    protected RequestHandle requestHandle;

    protected int pageSize = 15;
    protected int currentPage = 1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        TAG = getClass().getSimpleName();
        mActivity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A retained view may still sit in its previous container, and a View can have only one
        // parent, so it is removed before being returned.
        if (mContentView == null) {
            setContentView(inflater, getLayoutId());
        } else {
            ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Also runs when mContentView is reused, so set-up and listeners are applied again each
        // time.
        initView(savedInstanceState);
        setListener();
        processLogic(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a resumed fragment reacts to hint changes here; a hint set earlier takes effect in
        // onResume.
        if (isResumed()) {
            handleOnVisibilityChangedToUser(isVisibleToUser);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            handleOnVisibilityChangedToUser(false);
        }
    }

    private void handleOnVisibilityChangedToUser(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // The flag is set before the callback and never cleared in this class, so the lazy
            // load runs once per instance, even across view re-creation.
            if (!mIsLoadedData) {
                mIsLoadedData = true;
                onLazyLoadOnce();
            }
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }
    }


    protected void setContentView(@NonNull LayoutInflater inflater, int layoutId) {
        // With a null root, the layout_ attributes on the layout's root are not applied at
        // inflation.
        mContentView = inflater.inflate(layoutId, null);
    }
    /**
     * 设置布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 设置监听
     */
    protected abstract void setListener();

    /**
     * 处理具体的逻辑
     *
     * @param savedInstanceState
     */
    protected abstract void processLogic(@Nullable Bundle savedInstanceState);

    /**
     * 对用户第一次可见
     */
    protected void onLazyLoadOnce() {
    }

    /**
     * 对用户可见
     */
    protected void onVisibleToUser() {
    }

    /**
     * 对用户不可见
     */
    protected void onInvisibleToUser() {
    }

    protected void showProgressWithMsg(String message) {

        // The builder is created once and kept; each call replaces dialog, so disMisDialog closes
        // only the most recent one.
        if (builder == null) {
            builder = new XLoadingDialog.Builder(getContext());
        }
        dialog = builder.showWithMsg(message);
        dialog.show();
    }

    protected void disMisDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }



    /**
     * 避免多次点击Toast多次显示
     *
     * @param c
     */
    public void toast(Object c) {
        // Reusing one Toast swaps its text instead of queuing another; c must be non-null because
        // toString is called on it.
        if (toast == null) {
            toast = Toast.makeText(getContext(), c.toString(), Toast.LENGTH_SHORT);
        } else {
            toast.setText(c.toString());
        }
        toast.show();
    }

    public RequestHandle Get(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        requestHandle = httpClient.get(getContext(), url, params,
                responseHandler);
        return requestHandle;
    }

}
