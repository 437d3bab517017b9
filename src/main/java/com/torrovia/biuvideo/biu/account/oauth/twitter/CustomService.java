/*
 * Retrofit endpoint that fetches one user's profile by numeric user id from the users/show API.
 */
package com.torrovia.biuvideo.biu.account.oauth.twitter;

import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 自定义TwitterService
 */

public interface CustomService {
    @GET("/1.1/users/show.json")
    Call<User> show(@Query("user_id") long userId);
}
