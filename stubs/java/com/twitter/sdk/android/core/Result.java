/*
 * Stand-in for Twitter Kit (not served here; sign-in needs Twitter itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * TwitterCore.setSignedInAccount; with none, login fails through Callback.failure.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
