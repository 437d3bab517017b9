package com.torrovia.biuvideo.app.config;

import android.text.TextUtils;

public class ApiConfig {


    public static final String TAG = ApiConfig.class.getSimpleName();

    private static String baseUrl = null;
    private static int lastStatus = -1;
    private static int lastCode = -1;

    public static boolean debugMode = false;

    /**
     * The first call with no value set stores the default host; later calls return that cached
     * value.
     */
    public static String getBaseUrl() {
        if (!TextUtils.isEmpty(baseUrl)) {
            return baseUrl;
        }
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl =  "https://service.example/";
        }
        return baseUrl;
    }

    /**
     * Points the app at another server; null or empty goes back to the default host.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

}
