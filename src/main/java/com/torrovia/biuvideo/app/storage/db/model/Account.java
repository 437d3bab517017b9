/*
 * Holds a session id and numeric user id, exposed only through read-only getters.
 */
package com.torrovia.biuvideo.app.storage.db.model;

public class Account {
    private String sessionId;
    private int userId;

    public String getSessionId() {
        return sessionId;
    }

    public int getUserId() {
        return userId;
    }
}
