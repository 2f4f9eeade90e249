/*
 * Plain bean of text fields, all null until set. SGProxy.notifyLoginSuccess posts this same
 * instance to the game's listener, so changing it after that call can change what the listener
 * reads.
 */
package com.cynevel.sdk.plugin.user;

/**
 * The logged-in user given to the game.
 */
public class UserInfos {
    private String userId;
    private String userName;
    private String nickName;
    private String token;
    private String avatarUrl;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
