/*
 * Looks up any named server switch through DatConfigManager; the answer comes from the key alone.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * The switches of the server's settings, by name.
 */
public class MainConfigManager {
    private static final MainConfigManager ins = new MainConfigManager();

    public static MainConfigManager getIns() {
        return ins;
    }

    public boolean isConfigOpen(Context context, String key) {
        return DatConfigManager.getInstance().isConfigOpen(key);
    }
}
