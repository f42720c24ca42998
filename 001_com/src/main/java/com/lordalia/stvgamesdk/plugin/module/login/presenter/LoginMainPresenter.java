/*
 * Stores and reads the last login type as an integer preference under "loginTypeCache". The
 * application for the preferences is found through reflection on each call.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

public class LoginMainPresenter {
    private static final String LOGIN_TYPE_CACHE = "loginTypeCache";

    /**
     * The login type of the last login on this device; -1 when none.
     */
    public static int getLoginTypeCache() {
        return PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).getInt(LOGIN_TYPE_CACHE, -1);
    }

    public static void saveLoginTypeCache(int loginType) {
        // Overwrites the value, so only the latest login type is kept.
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).saveInt(LOGIN_TYPE_CACHE, loginType);
    }
}
