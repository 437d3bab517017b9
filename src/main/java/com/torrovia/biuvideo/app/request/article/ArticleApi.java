/*
 * Builds article requests on RequestBuilder: each method fills a params map and picks the path,
 * parser and callback. Nothing here queues the request, and the returned value is null when the
 * device is offline. The GET calls add user_id and device_info to params themselves, since
 * RequestBuilder adds session and device fields only to POST bodies.
 */
package com.torrovia.biuvideo.app.request.article;

import android.text.TextUtils;

import com.android.volley.Request;
import com.torrovia.biuvideo.app.request.RequestBuilder;
import com.torrovia.biuvideo.app.request.response.ObjectResponseHandler;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.util.AppUtils;
import com.gartedor.library.net.request.RequestListener;

import java.util.HashMap;

public class ArticleApi {
    //上报视频播放统计数据
    public Request playArticle(int articleId) {
        // Play report with no listener and a cached callback; the reply is parsed only for code
        // and content.
        HashMap<String, Object> params = new HashMap<>();
        params.put("article_id", articleId);
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("device_info", AppUtils.getDeviceId());
        return new RequestBuilder()
                .setUrl("/video/article/play")
                .setHandler(new ObjectResponseHandler())
                .setCallbackCached(null, true)
                .setParams(params)
                .get();
    }

    public Request myLikes(int start, RequestListener listener) {
        // start goes inside the JSON params; ArticleListHandler reads the articles and newStart
        // from the reply.
        HashMap<String, Object> params = new HashMap<>();
        params.put("start", start);
        return new RequestBuilder()
                .setUrl("/video/user/myLike")
                .setHandler(new ArticleListHandler())
                .setCallback(listener)
                .setParams(params)
                .post();
    }

    public Request recommend(String channel, boolean init, RequestListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // tab is left out for a null or empty channel, and init is sent as 1 only when init is
        // true.
        if (!TextUtils.isEmpty(channel)) {
            params.put("tab", channel);
        }
        if (init) {
            params.put("init", 1);
        }
        params.put("user_id", UserSession.getInstance().getUserId());
        params.put("device_info", AppUtils.getDeviceId());
        return new RequestBuilder()
                .setUrl("/video/article/recommend")
                .setHandler(new ArticleGsonListHandler())
                .setCallback(listener)
                .setParams(params)
                .get();
    }

    public Request like(int articleId, RequestListener listener) {
        // like and unlike differ only in path; both send articleId in the JSON params with a
        // cached callback.
        HashMap<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        return new RequestBuilder()
                .setUrl("/video/article/like")
                .setHandler(new ObjectResponseHandler())
                .setCallbackCached(listener, true)
                .setParams(params)
                .post();
    }

    public Request unlike(int articleId, RequestListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("articleId", articleId);
        return new RequestBuilder()
                .setUrl("/video/article/unlike")
                .setHandler(new ObjectResponseHandler())
                .setCallbackCached(listener, true)
                .setParams(params)
                .post();
    }
}
