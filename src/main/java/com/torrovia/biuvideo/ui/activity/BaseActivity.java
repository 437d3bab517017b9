/*
 * Base activity that ties screen-lifetime resources to the activity. Volley requests are queued
 * under a tag taken from the instance's hash code, and local broadcast receivers are kept in a
 * list that is created on first use. Both are released in onDestroy, together with any progress
 * dialog that is showing. Swipe-back from the parent class is turned off here, so a subclass must
 * override isSwipeBackEnabled to get it.
 */
package com.torrovia.biuvideo.ui.activity;

import android.app.Dialog;

import com.android.volley.Request;
import com.torrovia.biuvideo.broadcast.BaseBroadcastReceiver;
import com.torrovia.biuvideo.broadcast.LocalBroadcasts;
import com.gartedor.library.net.volley.VolleyApi;
import com.gartedor.easyandroid.ui.swipeback.SwipeBackActivity;

import java.util.ArrayList;

/**
 * 所有Activity的基类, 在这里对公共的特性进行封装<br/>
 * 比如进度条, 请求队列, 广播<br/>
 */
public class BaseActivity extends SwipeBackActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();

    private Dialog progressDialog;
    // 已注册的广播接收器
    private ArrayList<BaseBroadcastReceiver> receivers = null;

    private boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * 取消注册的所有广播
     */
    private final void unregisterAllReceivers() {
        if (null != receivers) {
            for (BaseBroadcastReceiver receiver : receivers) {
                // Each receiver is unregistered before the list is dropped, so a later addReceiver
                // starts with a fresh list.
                LocalBroadcasts.unregisterReceiver(receiver);
            }
            receivers.clear();
            receivers = null;
        }
    }

    protected void attachRequest(final Request request) {
        if (null != request) {
            // This is the same tag that cancelRequests uses, so anything attached here is
            // cancelled when the activity is destroyed.
            VolleyApi.addRequest(request, getRequestTag());
        }
    }


    /**
     * 注册广播接收器<br/>
     * 将会在{@link #onDestroy()}中被注销<br/>
     */
    protected final boolean addReceiver(BaseBroadcastReceiver receiver, String... actions) {
        // A null or already registered receiver is not registered again, and false is returned.
        // The list is only created on the first add, so unregisterAllReceivers must handle it
        // being null.
        if (null != receiver) {
            if (null == receivers) {
                receivers = new ArrayList<BaseBroadcastReceiver>();
            }
            if (!receivers.contains(receiver)) {
                receivers.add(receiver);
                LocalBroadcasts.registerReceiver(receiver, actions);
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * 关闭进度条
     *
     */
    public void dismissProgress() {
        if (!isDestroyed() && isProgressShowing()) {
            progressDialog.cancel();
        }
    }

    protected final Object getRequestTag() {
        // The int hash code is boxed to an Integer and does not change for this instance, so
        // adding and cancelling requests use matching tags.
        return hashCode();
    }

    /**
     * 取消所有Volley请求
     */
    protected void cancelRequests() {
        VolleyApi.cancelRequest(getRequestTag());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Receivers are unregistered and pending requests cancelled here, so none of their
        // callbacks reach this activity after it is gone.
        unregisterAllReceivers();
        cancelRequests();

        dismissProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
