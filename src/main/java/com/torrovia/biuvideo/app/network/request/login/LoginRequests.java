/*
 * Builds the social login POST requests. Each method puts the provider's tokens into a parameter
 * map and passes it to RequestBuilder along with the caller's listener and an AccountHandler that
 * parses the reply into an Account, then returns the built Request.
 */
package com.torrovia.biuvideo.app.network.request.login;

import com.android.volley.Request;
import com.torrovia.biuvideo.app.request.RequestBuilder;
import com.gartedor.library.net.request.RequestListener;

import java.util.HashMap;

/**
 * 登录请求
 */
public class LoginRequests {

    /**
     * facebook 登录
     */
    public Request facebookLogin(String accessToken, RequestListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // The Facebook token is sent under the key "fbAccessTokens"; renaming the key changes what
        // the server receives.
        params.put("fbAccessTokens", accessToken);

        return new RequestBuilder().setUrl("video/fbLogin")
                .setParams(params)
                .setHandler(new AccountHandler())
                .setCallback(listener)
                .post();
    }

    /**
     * twitter 登录
     */
    public Request twitterLogin(String token, String secret, RequestListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // Twitter login sends the token and its secret as two separate parameters.
        params.put("accessToken", token);
        params.put("accessSecret", secret);

        return new RequestBuilder().setUrl("video/twLogin")
                .setParams(params)
                .setHandler(new AccountHandler())
                .setCallback(listener)
                .post();
    }
}
