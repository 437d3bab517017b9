/*
 * Initializes the Facebook SDK with the application, skipping the call when the SDK reports it is
 * already initialized.
 */
package com.torrovia.biuvideo.app.thirdparty;

import android.app.Application;

import com.facebook.FacebookSdk;

public class FacebookInit {

    public static void initSdk(Application app) {
        if (FacebookSdk.isInitialized()) {
            return;
        }
        FacebookSdk.sdkInitialize(app);
    }
}
