/*
 * Stand-in for the Facebook SDK (sign-in and sharing need Facebook itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * AccessToken.setCurrentAccessToken; with none, login fails through onError.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context applicationContext) {
        initialized = true;
    }
}
