package com.torrovia.biuvideo.app.user;

import android.text.TextUtils;

import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.app.storage.db.model.User;
import com.google.gson.Gson;

public class UserSession2 {
    private static final String TAG = UserSession2.class.getSimpleName();

    public static User loadUser() {
        String savedUser = UserPrefs.getInstance().readString("login_user_info");
        if (TextUtils.isEmpty(savedUser)) {
            return null;
        }
        // Returns null when nothing is saved. clearUser stores an empty string, so a cleared user
        // also reads back as null.
        return new Gson().fromJson(savedUser, User.class);
    }

    public static boolean saveUser(User user, String session) {
        String userJsonString = user == null ? "" : new Gson().toJson(user);
        String sessionString = session == null ? "" : session;
        // Because && short-circuits, the session is written only if the user write succeeded.
        return UserPrefs.getInstance().save("login_user_info", userJsonString)
                && UserPrefs.getInstance().save("login_user_session", sessionString);
    }

    public static String loadSession() {
        return UserPrefs.getInstance().readString("login_user_session");
    }

    public static boolean clearUser() {
        // Stores empty strings under both keys instead of removing them.
        return saveUser(null, null);
    }

}
