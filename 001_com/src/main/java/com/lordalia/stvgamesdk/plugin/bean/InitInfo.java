package com.lordalia.stvgamesdk.plugin.bean;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The stored login: user name, token and cloud user name.
 */
public class InitInfo {
    private static final String USER_NAME = "userName";
    private static final String USER_TK = "userTk";
    private static final String XY_CLOUD_USERNAME = "xyCloudUsername";

    private final int userType;

    public InitInfo(int userType) {
        this.userType = userType;
    }

    /**
     * 0 a guest, 1 WeChat, 2 SMS (phone number), 3 another login.
     */
    public int getUserType() {
        return userType;
    }

    public static void saveUserName(Context context, String userName) {
        PreferenceUitl.getInstance(context).saveString(USER_NAME, userName);
    }

    public static String getUserName(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_NAME, "");
    }

    public static void deleteUserName(Context context) {
        PreferenceUitl.getInstance(context).remove(USER_NAME);
    }

    public static void saveUserTk(Context context, String userTk) {
        PreferenceUitl.getInstance(context).saveString(USER_TK, userTk);
    }

    public static String getUserTk(Context context) {
        return PreferenceUitl.getInstance(context).getString(USER_TK, "");
    }

    public static void saveXyCloudUsername(Context context, String name) {
        PreferenceUitl.getInstance(context).saveString(XY_CLOUD_USERNAME, name);
    }
}
