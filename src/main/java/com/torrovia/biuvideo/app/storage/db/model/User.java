/*
 * The user's id, nickname and avatar. There are no setters, so only the constructor or a JSON read
 * fills them.
 */
package com.torrovia.biuvideo.app.storage.db.model;

/**
 * The logged-in user; UserSession saves it as Gson JSON.
 */
public class User {
    private int userId;
    private String nickName;
    private String avatar;

    public User(int userId, String nickName, String avatar) {
        this.userId = userId;
        this.nickName = nickName;
        this.avatar = avatar;
    }

    public int getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }
}
