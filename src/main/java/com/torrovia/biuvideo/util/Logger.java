/*
 * Routes tagged messages to android.util.Log with a fixed prefix, but isEnabled returns false, so
 * every method here logs nothing.
 */
package com.torrovia.biuvideo.util;

import android.util.Log;

public class Logger {
    /**
     * The single switch for all four levels; returning true turns output on.
     */
    public static boolean isEnabled() {
        return false;
    }

    public static void error(String tag, String msg) {
        if (Logger.isEnabled()) {
            Log.e(tag, "dana----" + msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (Logger.isEnabled()) {
            Log.w(tag, "dana----" + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (Logger.isEnabled()) {
            Log.i(tag, "dana----" + msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (Logger.isEnabled()) {
            Log.i(tag, "dana----" + msg);
        }
    }
}
