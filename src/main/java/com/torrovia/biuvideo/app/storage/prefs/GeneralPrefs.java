/*
 * Lazily created singleton for preferences not tied to a user; like any PrefsBase, it must be
 * opened before use.
 */
package com.torrovia.biuvideo.app.storage.prefs;

/**
 * 非用户相关信息都放在这里
 */
public class GeneralPrefs extends PrefsBase {

    private static GeneralPrefs instance;

    /**
     * 单例
     */
    public static GeneralPrefs getInstance() {
        if (instance == null) {
            instance = new GeneralPrefs();
        }
        return instance;
    }

}
