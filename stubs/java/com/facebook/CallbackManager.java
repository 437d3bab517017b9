/*
 * Stand-in for the Facebook SDK (sign-in and sharing need Facebook itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * AccessToken.setCurrentAccessToken; with none, login fails through onError.
 */
package com.facebook;

import android.content.Intent;

/**
 * Logins answer at the tap here, so no activity result is waited for.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
