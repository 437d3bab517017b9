/*
 * Assembles Volley requests for the server API from values stored by the chained setters, which
 * only record state. get and post then read all four fields at once through buildRequest, so the
 * same builder can be called again after changing them. A GET puts params into the query string,
 * while a POST sends a body map of session and device fields plus params as one JSON string. The
 * chosen parser is attached to the callback before the request is returned, so a callback must be
 * set before get or post.
 */
package com.torrovia.biuvideo.app.request;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.torrovia.biuvideo.app.config.ApiConfig;
import com.torrovia.biuvideo.app.network.JsonCallback;
import com.torrovia.biuvideo.app.request.response.ObjectResponseHandler;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.util.AppUtils;
import com.torrovia.biuvideo.util.Logger;
import com.torrovia.biuvideo.util.NetworkUtils;
import com.google.gson.Gson;
import com.gartedor.library.net.parser.Parser;
import com.gartedor.library.net.request.JsonRequest;
import com.gartedor.library.net.request.RequestListener;

import java.util.HashMap;

public class RequestBuilder {

    private static final String TAG = RequestBuilder.class.getSimpleName();

    /**
     * Null means replies are parsed by ObjectResponseHandler.
     */
    private Parser handler;
    /**
     * Sent in the query string for GET and as one JSON string under "params" for POST; may be
     * null.
     */
    private HashMap<String, Object> params;
    private String url;
    private JsonCallback callback;


    /**
     * Returns null without building anything when NetworkUtils reports no network, after telling
     * the callback through onNoNetwork. Otherwise the request gets an initial timeout of 4000 ms,
     * 2 retries and Volley's default backoff multiplier.
     */
    private Request buildRequest(String url, int method, HashMap<String, Object> params, Parser handler,
                                 JsonCallback callback) {
        Request request = null;
        if (!NetworkUtils.isNetworkAvailable()) {
            //没有网络直接，返回错误
            callback.onNoNetwork();
        } else {
            String baseUrl = ApiConfig.getBaseUrl();
            String newUrl;
            // Joins base and path with one slash when both carry one, so base "api/" with path
            // "/video/article/like" gives "api/video/article/like". Every other case is plain
            // concatenation.
            if (!(TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl))
                    && baseUrl.endsWith("/") && url.startsWith("/")) {
                newUrl = baseUrl + url.replaceFirst("/", "");
            } else {
                newUrl = baseUrl + url;
            }
            // GET carries only the caller's params; the session and device fields below go into
            // POST bodies alone.
            if (method == Request.Method.GET) {
                newUrl = appendParams(newUrl, params);
                request = new JsonRequest<>(method, newUrl, null, callback);
            } else {
                // sessionId and userId are added only when non-empty, while devicetoken,
                // subChannel and channel always are.
                HashMap<String, String> bodyParams = new HashMap<>();
                if (!TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
                    bodyParams.put("sessionId", UserSession.getInstance().getSessionId());
                }
                String userId = UserSession.getInstance().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    bodyParams.put("userId", userId);
                }
                String deviceid = AppUtils.getDeviceId();
                bodyParams.put("devicetoken", deviceid);
                // Version name and market name joined by a bar, as in "<version>|<market>".
                String subchannel = AppUtils.getVersionName() + "|" + AppUtils.getMarketName();
                bodyParams.put("subChannel", subchannel);
                bodyParams.put("channel", "Android");
                if (params != null) {
                    // The whole map becomes one string, so {articleId=5} is sent as
                    // params={"articleId":5}.
                    bodyParams.put("params", new Gson().toJson(params));
                }
                // the session id stays out of the log
                HashMap<String, String> loggedParams = new HashMap<>(bodyParams);
                loggedParams.remove("sessionId");
                Logger.debug(TAG, "请求的POST参数是 " + loggedParams);
                request = new JsonRequest<>(method, newUrl, bodyParams, callback);
            }
            Logger.debug(TAG, "请求的URL是 " + newUrl);
            if (handler == null) {
                callback.setParser(new ObjectResponseHandler());
            } else {
                callback.setParser(handler);
            }
            //设置超时时间
            request.setRetryPolicy(new DefaultRetryPolicy(
                    4000,
                    2,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }
        return request;
    }

    /**
     * Null or empty params return the url unchanged. Otherwise each entry is written as
     * "&key=value" after "?", with the value URL-encoded, so {a=1} on "/x" gives "/x?&a=1". Entry
     * order follows HashMap iteration.
     */
    private String appendParams(String url, HashMap<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            StringBuilder builder = new StringBuilder(url);
            if (!url.endsWith("?")) {
                builder.append("?");
            }
            for (String key : params.keySet()) {
                // String.valueOf turns a null value into the text "null" before it is encoded.
                builder.append("&").append(key).append("=").append(Uri.encode(String.valueOf(params.get(key))));
            }
            return builder.toString();
        }
        return url;
    }

    public Request post() {
        return buildRequest(url, Request.Method.POST, params, handler, callback);
    }

    public RequestBuilder setHandler(Parser handler) {
        this.handler = handler;
        return this;
    }

    /**
     * Same as setCallbackCached with cached set to false.
     */
    public RequestBuilder setCallback(RequestListener requestListener) {
        this.callback = new JsonCallback.CallbackFactory<>().createCallback(requestListener, false);
        return this;
    }

    public RequestBuilder setCallbackCached(RequestListener requestListener, boolean cached) {
        this.callback = new JsonCallback.CallbackFactory<>().createCallback(requestListener, cached);
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setParams(HashMap<String, Object> params) {
        this.params = params;
        return this;
    }

    public Request get() {
        return buildRequest(url, Request.Method.GET, params, handler, callback);
    }
}
