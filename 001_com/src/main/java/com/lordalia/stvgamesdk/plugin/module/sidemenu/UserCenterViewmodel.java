/*
 * Stores and reads the last side menu item under one preference key through PreferenceUitl, using
 * the application context found by BaseApplication.
 */
package com.lordalia.stvgamesdk.plugin.module.sidemenu;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The user center's side menu: the item that opens first next time.
 */
public class UserCenterViewmodel {
    /**
     * The same key for writing and reading; changing it loses the value saved before.
     */
    private static final String LAST_MENU_ITEM = "userCenterLastMenuItem";

    public static void saveLastMenuItem(String item) {
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).saveString(LAST_MENU_ITEM, item);
    }

    public static String getLastMenuItem() {
        // Gives "" when nothing has been saved yet.
        return PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).getString(LAST_MENU_ITEM, "");
    }
}
