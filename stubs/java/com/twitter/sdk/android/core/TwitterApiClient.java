/*
 * Stand-in for Twitter Kit (not served here; sign-in needs Twitter itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * TwitterCore.setSignedInAccount; with none, login fails through Callback.failure.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

import java.io.IOException;
import java.lang.reflect.Proxy;

import retrofit2.http.GET;
import retrofit2.mock.Calls;

/**
 * Gives services whose users/show call answers with the signed-in account's profile.
 */
public class TwitterApiClient {

    public TwitterApiClient(TwitterSession session) {
    }

    protected <T> T getService(Class<T> service) {
        return service.cast(Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    GET get = method.getAnnotation(GET.class);
                    if (get == null || !get.value().endsWith("users/show.json")) {
                        throw new UnsupportedOperationException(method.getName());
                    }
                    User user = TwitterCore.getInstance().findUser((Long) args[0]);
                    return user != null ? Calls.response(user) : Calls.failure(new IOException("No such user"));
                }));
    }
}
