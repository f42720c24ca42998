/*
 * Filled from the reply without setters; Launcher.onLoginSuccess reads it once to store and
 * forward the login.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The sign-in service's answer: the account that logged in.
 */
public class LoginResult {
    /**
     * 4 is the visitor login that Launcher.onLoginSuccess marks in RecordStatusUtil.
     */
    private int loginType;
    private String userName;
    private String accessToken;
    /**
     * Launcher saves this as the cloud user name in InitInfo.
     */
    private String xyAccount;
    private boolean xyAccountIsNew;

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The account in the game: its user name.
     */
    public String getGameAccount() {
        // Gives the same value as getUserName.
        return userName;
    }

    public String getXyAccount() {
        return xyAccount;
    }

    public boolean getXyAccountIsNew() {
        return xyAccountIsNew;
    }
}
