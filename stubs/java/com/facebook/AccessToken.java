/*
 * Stand-in for the Facebook SDK (sign-in and sharing need Facebook itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * AccessToken.setCurrentAccessToken; with none, login fails through onError.
 */
package com.facebook;

/**
 * A signed-in Facebook account: its token, id, name and picture.
 */
public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    final String userId;
    final String name;
    final String pictureUrl;

    public AccessToken(String token, String userId, String name, String pictureUrl) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.pictureUrl = pictureUrl;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }
}
