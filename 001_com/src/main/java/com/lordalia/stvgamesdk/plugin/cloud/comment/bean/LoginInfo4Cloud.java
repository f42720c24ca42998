/*
 * Holds a login type, user name and access token fixed at construction, plus a status that can
 * change later.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * The stream side's login, handed to the cloud game. Status 0: not handed yet, 1: handed.
 */
public class LoginInfo4Cloud {
    /**
     * Starts at 0 because the constructor does not set it.
     */
    private int loginStatus;
    private int loginType;
    private String userName;
    private String accessToken;

    public LoginInfo4Cloud(int loginType, String userName, String accessToken) {
        this.loginType = loginType;
        this.userName = userName;
        this.accessToken = accessToken;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        // Leaves the access token out, so logging the object does not print it.
        return "LoginInfo4Cloud{type=" + loginType + ", user=" + userName + ", status=" + loginStatus + "}";
    }
}
