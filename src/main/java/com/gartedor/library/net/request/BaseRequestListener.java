/*
 * Callback target for a JsonRequest. It holds an optional Parser, which the request calls through
 * parse on Volley's worker thread. It exposes onExecute for the parsed model before delivery and
 * onData for the delivered model. createErrorListener builds an inner ErrorListener that routes
 * failures to onError. Subclasses supply onData and onError, while onSuccess and onExecute only
 * log thread information.
 */
package com.gartedor.library.net.request;

import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.gartedor.library.net.Logger;
import com.gartedor.library.net.model.BaseModel;
import com.gartedor.library.net.parser.Parser;

public abstract class BaseRequestListener<T extends BaseModel> implements Response.Listener {

    private static final String TAG = BaseRequestListener.class.getSimpleName();
    protected boolean shouldCache = false;

    private Parser parser;

    public BaseRequestListener(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /**
     * Without a parser this returns null, and JsonRequest then delivers a null success. Exceptions
     * thrown by the parser propagate to the caller, where JsonRequest turns them into a
     * ParseError.
     */
    public final BaseModel parse(JsonObject json) throws Exception {
        if (parser != null)
            return parser.parse(json);
        else
            return null;
    }

    public abstract void onData(T data);

    public abstract void onError();

    public void onFailure(int statusCode, String errorMsg) {
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public void onSuccess(T data) {
        Logger.info(TAG,"wu-----onSuccess  是否是主线程 "+(Looper.getMainLooper() == Looper.myLooper()));
    }

    public void onExecute(T data) {
        Logger.info(TAG,"wu-----onExecuteRequest  是否是主线程 "+(Looper.getMainLooper() == Looper.myLooper()));
    }

    public ResponseErrorListener createErrorListener() {
        return new ResponseErrorListener(this);
    }

    @Override
    public void onResponse(Object object) {
        T data = (T) object;
        onData(data);
    }

    /**
     * Inner class that keeps an explicit owner reference, so the error callback reaches the
     * listener that created it.
     */
    public class ResponseErrorListener implements Response.ErrorListener {

        BaseRequestListener owner;

        public ResponseErrorListener(BaseRequestListener listener) {
            owner = listener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // networkResponse is null when no HTTP response arrived, such as on a timeout or
            // connection failure, so only the message is logged.
            if (error.networkResponse != null) {
                Logger.info(TAG, "onErrorResponse:" + error.getMessage() + "    错误码 " + error.networkResponse.statusCode);
            } else {
                Logger.info(TAG, "onErrorResponse:" + error.getMessage() + "    没有错误返回");
            }
            Logger.info(TAG, "请求失败 :" + error.getClass());
            // Only onError is called, with no arguments, so the status code reaches the log and
            // never reaches onFailure.
            owner.onError();
            error.printStackTrace();
        }
    }

}
