/*
 * Stand-in for Twitter Kit (not served here; sign-in needs Twitter itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * TwitterCore.setSignedInAccount; with none, login fails through Callback.failure.
 */
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    public Twitter(TwitterAuthConfig authConfig) {
    }
}
