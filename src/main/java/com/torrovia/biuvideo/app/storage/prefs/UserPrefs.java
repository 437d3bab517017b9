/*
 * Lazily created singleton for user-related preferences; the private constructor leaves
 * getInstance as the only way to obtain one.
 */
package com.torrovia.biuvideo.app.storage.prefs;

/**
 * 用户相关配置
 */
public class UserPrefs extends PrefsBase {

    private static UserPrefs instance;

    /**
     * 单例
     */
    public static UserPrefs getInstance() {
        if (instance == null) {
            instance = new UserPrefs();
        }
        return instance;
    }

    private UserPrefs() {
    }

}
