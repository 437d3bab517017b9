/*
 * Stand-in for the Facebook SDK (sign-in and sharing need Facebook itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * AccessToken.setCurrentAccessToken; with none, login fails through onError.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public class LoginManager {

    private static LoginManager instance;

    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * What a tap on LoginButton starts: the signed-in account logs in; with none, sign-in fails.
     */
    public void logIn() {
        if (callback == null) {
            return;
        }
        AccessToken account = AccessToken.getCurrentAccessToken();
        if (account == null) {
            callback.onError(new FacebookException("No Facebook account is signed in"));
        } else {
            callback.onSuccess(new LoginResult(account));
        }
    }
}
