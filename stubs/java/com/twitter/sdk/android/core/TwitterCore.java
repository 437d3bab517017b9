/*
 * Stand-in for Twitter Kit (not served here; sign-in needs Twitter itself): only the members the
 * app calls. The account signed in on this device is the one a test sets with
 * TwitterCore.setSignedInAccount; with none, login fails through Callback.failure.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TwitterCore {

    private static TwitterCore instance;

    private final Map<TwitterSession, TwitterApiClient> apiClients = new ConcurrentHashMap<>();
    private volatile TwitterSession signedInSession;
    private volatile User signedInUser;

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public void addApiClient(TwitterSession session, TwitterApiClient client) {
        apiClients.put(session, client);
    }

    /**
     * The account signed in on this device, with its profile; null signs it out.
     */
    public void setSignedInAccount(TwitterSession session, User user) {
        signedInSession = session;
        signedInUser = user;
    }

    public TwitterSession getSignedInSession() {
        return signedInSession;
    }

    /**
     * The profile of a signed-in user id, else null.
     */
    User findUser(long userId) {
        TwitterSession session = signedInSession;
        return session != null && session.getUserId() == userId ? signedInUser : null;
    }
}
