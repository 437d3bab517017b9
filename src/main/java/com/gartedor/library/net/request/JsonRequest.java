/*
 * Volley request whose response body is decoded as JSON and parsed by the listener's parser on the
 * network thread. onExecute then receives the model, and Volley later hands it to deliverResponse,
 * which calls onData. Request parameters come from the map given at construction. Headers are the
 * base headers merged with an optional extra map. Failures reach the listener through the
 * ErrorListener it created.
 */
package com.gartedor.library.net.request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gartedor.library.net.Logger;
import com.gartedor.library.net.model.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class JsonRequest<T extends BaseModel> extends Request {

    private static final String TAG = JsonRequest.class.getSimpleName();

    private BaseRequestListener<T> listener;

    private HashMap<String, String> params;
    private HashMap<String, String> headers;

    public JsonRequest(int method, String url, HashMap<String, String> params, BaseRequestListener listener) {
        // listener must be non-null because createErrorListener is called on it before any field
        // is set.
        super(method, url, listener.createErrorListener());
        this.listener = listener;
        this.params = params;
    }

    /**
     * Returns the constructor map as is. A null or empty map gives Volley no form body to encode.
     */
    public HashMap<String, String> buildParams() {
        return params;
    }

    protected void notifyListener(T response) {
        if (listener != null) {
            listener.onData(response);
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        notifyListener((T) response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copies the base headers so the superclass map is not changed. Entries from this.headers
        // replace base entries with the same key.
        Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
        if (this.headers != null && !this.headers.isEmpty()) {
            headers.putAll(this.headers);
        }
        return headers;
    }

    @Override
    public Map getParams() throws AuthFailureError {
        return buildParams();
    }

    @Override
    protected Response<BaseModel> parseNetworkResponse(NetworkResponse response) {
        // An empty body is a parse error, as Volley needs a response to deliver.
        Response<BaseModel> result = Response.error(new ParseError(response));
        try {
            String jsonData = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            if (!TextUtils.isEmpty(jsonData)) {
                Logger.verbose(TAG, "请求结果是 " + jsonData);

                T returnData = null;
                JsonParser parser = new JsonParser();
                // getAsJsonObject throws if the top-level value is an array or primitive. The
                // catch below turns that into a ParseError.
                JsonObject berryData = parser.parse(jsonData).getAsJsonObject();
                if (listener != null) {
                    // Parsing and onExecute both run on Volley's network dispatcher thread, before
                    // delivery, so onExecute sees the model before onData does.
                    returnData = (T) listener.parse(berryData);
                    listener.onExecute(returnData);
                }

                // With no listener, this succeeds with a null model. The cache entry is built from
                // the response headers.
                result = Response.success(returnData, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "parse result failed:" + e.getMessage());
            // Any failure, whether from charset, JSON syntax or the parser, becomes a ParseError
            // wrapping the exception, which Volley hands to the error listener.
            result = Response.error(new ParseError(e));
        }
        return result;
    }

}
