/*
 * Extends the Twitter SDK API client so custom Retrofit endpoints can be called for a session.
 * create registers the new client with TwitterCore for that session, and getCustomService builds
 * the CustomService proxy through the inherited getService.
 */
package com.torrovia.biuvideo.biu.account.oauth.twitter;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * 自定义TwitterApiClient
 */

public class CustomApiClient extends TwitterApiClient {
    public CustomApiClient(TwitterSession session) {
        super(session);
    }

    public static CustomApiClient create(TwitterSession session) {
        CustomApiClient client = new CustomApiClient(session);
        TwitterCore.getInstance().addApiClient(session, client);
        return client;
    }

    public CustomService getCustomService() {
        return getService(CustomService.class);
    }
}
