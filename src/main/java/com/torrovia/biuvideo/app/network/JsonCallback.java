/*
 * Turns a parsed BaseResponse into success or failure calls. onData checks the response code and
 * content. handleError picks a toast from the code and then always calls onFailure. Local code
 * -9000 comes from onNoNetwork and -9001 from onError. For code 8888, the message is first offered
 * to handleJsonMessage. CallbackFactory wraps the same flow around an outside RequestListener.
 */
package com.torrovia.biuvideo.app.network;

import android.text.TextUtils;

import com.torrovia.biuvideo.R;
import com.torrovia.biuvideo.app.request.response.BaseResponse;
import com.torrovia.biuvideo.util.Logger;
import com.torrovia.biuvideo.util.ToastHelper;
import com.google.gson.JsonObject;
import com.gartedor.library.net.request.BaseRequestListener;
import com.gartedor.library.net.request.RequestListener;

import org.json.JSONObject;

/**
 * Sorts a response into success or error. Error toasts are skipped while shouldCache is true, but
 * onFailure(code, message) is still called.
 */
public class JsonCallback<T extends BaseResponse> extends BaseRequestListener<T> {

    private static final String TAG = JsonCallback.class.getSimpleName();

    public JsonCallback(boolean shouldCache) {
        super(shouldCache);
    }

    public void onNoNetwork() {
        handleError(-9000, "网络不可用");
    }

    // reports a server error
    @Override
    public void onError() {
        handleError(-9001, "");
    }

    /**
     * The fixed codes -9000 and -9001 get their own toasts. For any other code, 8888 first tries
     * handleJsonMessage and the generic failure toast shows only if that returns false. For
     * example, 8888 with message {"msg":"x"} toasts "x", and 8888 with a non-JSON message toasts
     * request_failed.
     */
    private void handleError(int code, String message) {
        Logger.error(TAG, "请求出错 " + code + ":" + message);
        if (code == -9000) {
            if (!shouldCache) {
                ToastHelper.getInstance().showResourceChainable(R.string.error_invalid_network);
            }
        } else if (code == -9001) {
            if (!shouldCache) {
                ToastHelper.getInstance().showResourceChainable(R.string.error_server_wrong);
            }
        } else if (!shouldCache) {
            boolean handled = false;
            if (code == 8888) {
                handled = handleJsonMessage(message);
            }
            if (!handled) {
                ToastHelper.getInstance().showResourceChainable(R.string.error_request_failed);
            }
        }

        // Runs for every code, after any toast, so callers see failures even when toasts are
        // suppressed.
        onFailure(code, message);
    }

    @Override
    public void onResponse(Object response) {
        onData((T) response);
    }

    @SuppressWarnings("unchecked")
    public void onData(T response) {
        if (response == null) {
            Logger.error(TAG, "tang----onResponse NULL");
            return;
        }
        int code = response.getCode();
        JsonObject data = response.getContent();

        try {
            // A non-zero code with no content, or JSON null content, goes through onError and
            // becomes -9001, which drops the server's message. A non-zero code with content keeps
            // the server's own code and message.
            if (code != 0) {
                if (data == null || data.isJsonNull()) {
                    onError();
                    return;
                }
                handleError(response.getCode(), response.getMessage());
                return;
            }

            //判断返回结果是否ok code=0,  data 为json null，“null”
            if (data == null || data.isJsonObject() || data.isJsonNull()) {
                // On success, onSuccess(response) runs first; a non-empty server message is then
                // toasted.
                onSuccess(response);
                if (!TextUtils.isEmpty(response.getMessage())) {
                    ToastHelper.getInstance().showTextIfNotEmpty(response.getMessage());
                }
                return;
            }
            Logger.error(TAG, "请求错误，返回的data不是JsonObject或者不是 json-null");
            handleError(response.getCode(), response.getMessage());
        } catch (Exception e) {
            // Exceptions from onSuccess or the toast also land here. On the success path the code
            // is 0, so a throwing onSuccess leads to the generic failure toast (when not caching)
            // and onFailure(0, message).
            handleError(response.getCode(), response.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a JsonCallback that forwards to a listener. onExecute maps to listener.onSuccess,
     * onSuccess maps to listener.onFinish, and onFailure maps to listener.onFailure. Each base
     * method runs first. A null listener leaves only the base behaviour.
     */
    public static class CallbackFactory<T extends BaseResponse> {

        public JsonCallback<T> createCallback(final RequestListener listener, boolean shouldCache) {
            return new JsonCallback<T>(shouldCache) {

                @Override
                public void onExecute(T response) {
                    super.onExecute(response);
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }

                @Override
                public void onSuccess(T response) {
                    super.onSuccess(response);
                    if (listener != null) {
                        listener.onFinish(response);
                    }
                }

                @Override
                public void onFailure(int code, String errorMessage) {
                    super.onFailure(code, errorMessage);
                    if (listener != null) {
                        listener.onFailure(code, errorMessage);
                    }
                }

                @Override
                public boolean handleJsonMessage(String data) {
                    boolean handled = false;
                    // A listener whose isAccepted returns true claims the 8888 message, so neither
                    // the msg toast nor the generic toast appears.
                    if (listener != null && listener.isAccepted(data)) {
                        handled = true;
                    }
                    if (!handled) {
                        handled = super.handleJsonMessage(data);
                    }
                    return handled;
                }

                @Override
                public void onResponse(Object response) {
                    super.onData((T) response);
                }
            };
        }
    }

    /**
     * Parses the message as JSON and toasts its "msg" value. It returns true even when msg is
     * empty, for example {"msg":""}, which then shows no toast at all. It returns false when
     * parsing fails or "msg" is absent, because getString throws.
     */
    public boolean handleJsonMessage(String data) {
        boolean handled = false;
        try {
            JSONObject object = new JSONObject(data);
            String message = object.getString("msg");
            if (!TextUtils.isEmpty(message)) {
                ToastHelper.getInstance().showMessage(message);
            }
            handled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }
}
