/*
 * Base fragment that inflates getLayoutId into rootView in onCreateView, then calls initViews.
 * initData runs once, on the first onResume. Volley requests are tagged with the instance hash
 * code and cancelled in onDetach. Any receivers in the list are unregistered in onDestroy, where
 * the stored context is also cleared. checkParams is checked in onCreate, and a toast is shown
 * when it fails.
 */
package com.torrovia.biuvideo.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.broadcast.BaseBroadcastReceiver;
import com.torrovia.biuvideo.broadcast.LocalBroadcasts;
import com.torrovia.biuvideo.util.ToastHelper;
import com.gartedor.library.net.volley.VolleyApi;

import java.util.ArrayList;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();
    private boolean shouldInit = true;
    protected View rootView;
    protected Context context;

    // 已注册的广播接收器
    private ArrayList<BaseBroadcastReceiver> receivers = null;

    /**
     * 取消注册的所有广播
     */
    private final void unregisterAllReceivers() {
        if (null != receivers) {
            for (BaseBroadcastReceiver receiver : receivers) {
                LocalBroadcasts.unregisterReceiver(receiver);
            }
            receivers.clear();
            receivers = null;
        }
    }

    /**
     * 获取布局id<br/>
     * 不可为空<br/>
     */
    public abstract int getLayoutId();

    /**
     * 从{@link #rootView}中查找refId对应的View<br/>
     *
     * @param refId 布局中View控件的id<br/>
     */
    public View findView(int refId) {
        // rootView is set in onCreateView, so this works only from initViews onward; before that
        // rootView is null.
        return rootView.findViewById(refId);
    }

    /**
     * 增加请求<br/>
     */
    protected void addRequest(final Request request) {
        if (null != request) {
            // onDetach cancels this same tag, so pending requests are dropped when the fragment is
            // detached.
            VolleyApi.addRequest(request, getRequestTag());
        }
    }


    /**
     * 初始化视图
     */
    public abstract void initViews();

    /**
     * 数据初始化<br/>
     * 在{@link #onResume()}方法中被调用<br/>
     * 可选择重写该方法<br/>
     */
    public void initData() {
    }


    /**
     * 在{@link #onCreate(Bundle)}中被调用，用于初始化并检查传递过来的参数是否合法<br/>
     * 可选<br/>
     *
     * @return true-表示合法<br/>
     * false-表示无效<br/>
     */
    public boolean checkParams() {
        return true;
    }

    /**
     * 表示第一次被执行
     */
    private boolean firstResumed = false;

    /**
     * Volley请求标识
     */
    protected final Object getRequestTag() {
        return hashCode();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses to use; it becomes null again after onDestroy.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkParams()) {
            ToastHelper.getInstance().showResourceChainable(R.string.error_invalid_params);
            onDestroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the container's layout params are not
        // applied to the root view.
        rootView = inflater.inflate(getLayoutId(), null);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterAllReceivers();
        context = null;
    }

    @Override
    public void onDetach() {
        VolleyApi.cancelRequest(getRequestTag());

        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResumed) {
            firstResumed = true;
            // Runs once per instance, on the first resume, after initViews has already run.
            initData();
        }
    }

}
