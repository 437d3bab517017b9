/*
 * Stand-in for Twitter Kit (not served here; sign-in needs Twitter itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * TwitterCore.setSignedInAccount; with none, login fails through Callback.failure.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName) {
        this.authToken = authToken;
        this.userId = userId;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }
}
