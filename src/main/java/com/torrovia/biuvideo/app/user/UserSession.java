/*
 * Keeps one lazily created instance that holds the current user and session id, mirrored in two
 * UserPrefs keys: the user as Gson JSON and the session as a plain string. Until init runs,
 * getUser and isLoggedIn report no user, even if one is saved. Login and logout set the fields
 * first, then storage, then broadcast, so the fields already hold the new state when the broadcast
 * goes out.
 */
package com.torrovia.biuvideo.app.user;

import android.text.TextUtils;

import com.torrovia.biuvideo.app.storage.prefs.UserPrefs;
import com.torrovia.biuvideo.app.storage.db.model.User;
import com.torrovia.biuvideo.broadcast.BroadcastSender;
import com.google.gson.Gson;

/**
 * The logged-in user and session, kept in UserPrefs across starts. Every login and logout sends the
 * account-changed broadcast.
 */
public class UserSession {
    private static final String TAG = UserSession.class.getSimpleName();

    private static UserSession instance;

    private User user;
    private String sessionId;

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * Restores the saved user and session; runs at application start, after UserPrefs is open.
     */
    public void init() {
        user = loadUser();
        sessionId = loadSession();
    }

    public User getUser() {
        return user;
    }

    /**
     * Empty while logged out.
     */
    public String getUserId() {
        return user == null ? "" : String.valueOf(user.getUserId());
    }

    public String getSessionId() {
        return sessionId;
    }

    public static boolean isLoggedIn() {
        return getInstance().user != null;
    }

    public void login(User user, String session) {
        this.user = user;
        this.sessionId = session;
        saveUser(user, session);
        BroadcastSender.sendAccountChangedBroadcast();
    }

    public void logout() {
        user = null;
        sessionId = null;
        clearUser();
        BroadcastSender.sendAccountChangedBroadcast();
    }

    public static User loadUser() {
        String savedUser = UserPrefs.getInstance().readString("login_user_info");
        // The empty string that clearUser stores lands here, so a start after logout restores no
        // user.
        if (TextUtils.isEmpty(savedUser)) {
            return null;
        }
        return new Gson().fromJson(savedUser, User.class);
    }

    public static boolean saveUser(User user, String session) {
        String userJsonString = user == null ? "" : new Gson().toJson(user);
        String sessionString = session == null ? "" : session;
        // The && short-circuits: if the user write fails, the session key is left unwritten and
        // false is returned.
        return UserPrefs.getInstance().save("login_user_info", userJsonString)
                && UserPrefs.getInstance().save("login_user_session", sessionString);
    }

    public static String loadSession() {
        return UserPrefs.getInstance().readString("login_user_session");
    }

    public static boolean clearUser() {
        // saveUser turns both nulls into empty strings, so the keys are overwritten rather than
        // removed.
        return saveUser(null, null);
    }

}
