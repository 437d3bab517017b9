/*
 * Builds the tab list POST request with no parameters, parses the reply through TabListHandler and
 * hands it to the listener with the cached flag set.
 */
package com.torrovia.biuvideo.app.network.request.tab;

import com.android.volley.Request;
import com.torrovia.biuvideo.app.request.RequestBuilder;
import com.gartedor.library.net.request.RequestListener;

/**
 * Tab 请求
 */
public class TabListRequest {

    public Request build(RequestListener listener) {
        return new RequestBuilder()
                .setUrl("/video/tabs/list")
                .setHandler(new TabListHandler())
                .setCallbackCached(listener, true)
                .post();
    }
}
