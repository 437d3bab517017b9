/*
 * Fragment that loads data off the main thread only when it is visible to the user and its view
 * exists. lazyLoad checks getUserVisibleHint, the loading flag and viewCreated. It then runs
 * loadData on TaskExecutor and sends message 1 to a handler, which calls bindData and then
 * onDataLoaded on the handler's thread. lazyLoad is triggered from onResume and from
 * setUserVisibleHint, which covers both the first display and ViewPager page switches.
 */
package com.torrovia.biuvideo.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrovia.biuvideo.app.base.TaskExecutor;
import com.torrovia.biuvideo.app.base.WeakHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 延迟加载fragment
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private static final String TAG = LazyLoadFragment.class.getSimpleName();

    private boolean viewCreated = false;

    // flag for current loading state
    private AtomicBoolean loading = new AtomicBoolean(false);

    private LoadHandler handler = new LoadHandler(this);

    private static class LoadHandler extends WeakHandler<LazyLoadFragment> {

        public LoadHandler(LazyLoadFragment referent) {
            super(referent);
        }

        @Override
        public void handleMessage(Message msg) {
            // If getReferent returns null, the result is dropped and bindData is not called.
            if (getReferent() != null) {
                if (msg.what == 1) {
                    getReferent().finishLoad();
                }
                super.handleMessage(msg);
            }
        }
    }

    private void finishLoad() {
        bindData();
        onDataLoaded();
    }
    /**
     * 是否正在加载中
     */
    public void setLoading(boolean loading) {
        this.loading.set(loading);
    }

    /**
     * 加载数据, 在子线程中执行<br/>
     * 与{@link #bindData()}所在的部分是同一个实例
     *
     */
    public abstract void loadData();

    /**
     * 在ui线程中执行<br/>
     * 数据绑定
     *
     */
    public abstract void bindData();

    /**
     * 数据加载完成<br/>
     * 默认会在{@link #bindData()}之后被调用<br/>
     */
    public void onDataLoaded(){

    }

    /**
     * 获取加载数据的loading状态
     *
     * @return true-正在加载<br/>
     *         false-加载完成或未加载<br/>
     */
    public boolean isLoading() {
        return loading.get();
    }

    /**
     * 延迟加载，必须在onCreateView方法中,也就是视图初始化之后调用<br/>
     * 否则有可能getUserVisibleHint方法优先于视图创建，导致空指针异常
     *
     */
    protected void lazyLoad() {

        if (getUserVisibleHint() && !isLoading() && viewCreated) {
            // The flag is set before the task starts, so another trigger from onResume or
            // setUserVisibleHint skips while a load runs. Nothing here sets it back, so a later
            // load needs setLoading(false).
            setLoading(true);

            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    loadData();
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // This is set after the view is inflated, so a visibility hint that arrives earlier is
        // ignored until onResume calls lazyLoad again.
        viewCreated = true;
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //用于ViewPaper切换Fragment时，触发加载数据事件
        lazyLoad();
    }
}
