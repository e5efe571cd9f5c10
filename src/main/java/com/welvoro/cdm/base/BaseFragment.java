/*
 * Inflates the layout from getRootViewId without attaching it, runs initUI on the new view and
 * returns it. Progress calls go to the host activity only when it is a BaseActivity, while
 * launchActivity requires one. Get and Post use BaseActivity's shared client with the fragment's
 * context.
 */
package com.welvoro.cdm.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Fragment 基类：布局由 getRootViewId() 给出，创建视图后调用 initUI(view)。
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Holds the bundle from the latest onCreateView; it is null on a first creation.
     */
    protected Bundle savedInstanceState;
    protected int currentPage = 1;
    protected int pageSize = 10;

    public abstract int getRootViewId();

    public abstract void initUI(View view);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getRootViewId(), container, false);
        // Runs before the view is returned, so getView() is still null inside initUI; use the view
        // argument instead.
        initUI(view);
        return view;
    }

    public void toast(Object msg) {
        Context context = getContext();
        if (context != null && msg != null) {
            Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgress() {
        // If the host is not a BaseActivity, or the fragment is detached, nothing is shown.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress();
        }
    }

    public void disMisDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).disMisDialog();
        }
    }

    /**
     * Unlike showProgress, this throws when detached (requireActivity) or when the host is not a
     * BaseActivity (the cast).
     */
    public void launchActivity(Class<?> cls, Bundle extras) {
        ((BaseActivity) requireActivity()).launchActivity(cls, extras);
    }

    public RequestHandle Get(String url, RequestParams params, ResponseHandlerInterface handler) {
        return BaseActivity.httpClient.get(getContext(), url, params, handler);
    }

    public RequestHandle Post(String url, RequestParams params, ResponseHandlerInterface handler) {
        return BaseActivity.httpClient.post(getContext(), url, params, handler);
    }
}
