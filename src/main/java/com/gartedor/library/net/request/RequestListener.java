/*
 * Generic callback with no-op defaults. isAccepted always returns false, and onFinish only logs
 * whether it runs on the main thread.
 */
package com.gartedor.library.net.request;

import android.os.Looper;

import com.gartedor.library.net.Logger;

public class RequestListener<T> {

    public boolean isAccepted(String errorCode) {
        return false;
    }

    public void onSuccess(T data) {

    }

    public void onFinish(T data) {
        Logger.info("VRequestListener", "VRequestListener-onFinish 是否主线程 " + (Looper.getMainLooper() == Looper.myLooper()));
    }

    public void onFailure(int statusCode, String errorMsg) {

    }

}
