/*
 * Wraps one named SharedPreferences file, which is fetched in private mode from the application
 * context on each call. Typed reads fall back to fixed defaults, and save writes values under a
 * key and commits synchronously.
 */
package com.torrovia.biuvideo.app.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torrovia.biuvideo.app.CoreApp;
import com.torrovia.biuvideo.util.Logger;

import java.security.InvalidParameterException;

public class PreferenceStore {

    private static final String TAG = PreferenceStore.class.getSimpleName();
    private final String fileName;

    public PreferenceStore(String fileName) {
        // An empty or null name is rejected here, so every store has a real file name.
        if (TextUtils.isEmpty(fileName)) {
            throw new InvalidParameterException("PreferenceStore 的 fileName不能为空");
        }

        this.fileName = fileName;
        Logger.debug(TAG, "init-prefrence-store " + this.fileName);
    }

    public SharedPreferences getPreferences() {
        // The file is fetched on every call rather than held, so CoreApp must be available
        // whenever the store is used.
        return CoreApp.getInstance().getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String readString(String key) {
        Logger.debug(TAG, "readString " + key + "   " + fileName);
        // A missing key yields an empty string, not null.
        String value = "";

        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            value = prefs.getString(key, value);
        }
        return value;
    }

    public long readLong(String key) {
        Logger.debug(TAG, "readLong " + key + "   " + fileName);
        // A missing key yields -1, so a stored -1 cannot be told apart from an absent key.
        long value = -1;

        SharedPreferences prefs = getPreferences();
        if (prefs != null) {
            value = prefs.getLong(key, value);
        }
        return value;
    }

    public boolean save(String key, Object... values) {
        Logger.debug(TAG, "save-preference " + key + "   " + fileName);
        boolean success = false;

        // With no values nothing is written and false is returned.
        if (values == null || values.length == 0) {
            return success;
        }

        SharedPreferences.Editor editor = getPreferences().edit();
        // Every value goes under the same key, so when several are passed the last one of a
        // supported type is what gets committed; values of other types are skipped.
        for (int i = 0; i < values.length; i++) {
            Object val = values[i];
            if (val instanceof Boolean) {
                editor.putBoolean(key, (boolean) val);
            } else if (val instanceof String) {
                editor.putString(key, (String) val);
            } else if (val instanceof Integer) {
                editor.putInt(key, (int) val);
            } else if (val instanceof Float) {
                editor.putFloat(key, (float) val);
            } else if (val instanceof Long) {
                editor.putLong(key, (long) val);
            }
        }
        success = editor.commit();
        return success;
    }
}
