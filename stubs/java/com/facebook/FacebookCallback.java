/*
 * Stand-in for the Facebook SDK (sign-in and sharing need Facebook itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * AccessToken.setCurrentAccessToken; with none, login fails through onError.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
