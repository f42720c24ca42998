/*
 * Stores a lasting flag in the plugin preferences and hides the float button's guide. Each
 * getInstance makes a new wrapper over the given Context, so the state lives only in the
 * preferences.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;

/**
 * The float menu bar's guide to the MENU key: once the user center has been opened it goes, for
 * good.
 */
public class MenubarManager {
    static final String GUIDE_HIDDEN = "menuGuideHidden";
    private final Context context;

    private MenubarManager(Context context) {
        this.context = context;
    }

    public static MenubarManager getInstance(Context context) {
        return new MenubarManager(context);
    }

    public void hideGuide() {
        // The flag is saved before FloatMenuBtnWindow.hideGuide runs, so anything that reads
        // isGuideHidden from then on gets true.
        PreferenceUitl.getInstance(context).saveBoolean(GUIDE_HIDDEN, true);
        FloatMenuBtnWindow.hideGuide();
    }

    public boolean isGuideHidden() {
        return PreferenceUitl.getInstance(context).getBoolean(GUIDE_HIDDEN, false);
    }
}
