/*
 * Stand-in for the Facebook SDK (sign-in and sharing need Facebook itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * AccessToken.setCurrentAccessToken; with none, login fails through onError.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
