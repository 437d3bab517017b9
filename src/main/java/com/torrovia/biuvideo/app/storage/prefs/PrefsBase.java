/*
 * Shares save and read helpers among the preference singletons, all delegating to a
 * PreferenceStore that open creates.
 */
package com.torrovia.biuvideo.app.storage.prefs;

import com.torrovia.biuvideo.app.CoreApp;

public abstract class PrefsBase {

    /**
     * Computed once when the class loads, so CoreApp must already exist then; open("user") names
     * the file as the package name plus ".prefuser".
     */
    private static final String prefNamePrefix = CoreApp.getInstance().getPackageName() + ".pref";

    protected static final String TAG = GeneralPrefs.class.getSimpleName();

    protected PreferenceStore store;

    /**
     * open must run before any save or read, because store stays null until then.
     */
    public void open(String name) {
        store = new PreferenceStore(prefNamePrefix + name);
    }

    public boolean save(String key, Object... values) {
        return store.save(key, values);
    }

    public String readString(String key) {
        return store.readString(key);
    }

    public long readLong(String key) {
        return store.readLong(key);
    }
}
