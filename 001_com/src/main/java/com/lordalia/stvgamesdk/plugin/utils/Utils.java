/*
 * Forgets the stored session by removing the "sessionId" entry from the application's preferences.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

public class Utils {

    public static void clearSessionId() {
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).remove("sessionId");
    }
}
