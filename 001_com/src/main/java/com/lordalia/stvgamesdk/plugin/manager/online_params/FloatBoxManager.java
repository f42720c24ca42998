/*
 * Reads the server's "floatBox" switch through DatConfigManager, on each call and without caching.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;

/**
 * The server's switch of the float menu (setting "floatBox"): the float menu bar and the menu
 * keys' user center.
 */
public class FloatBoxManager {
    private static final FloatBoxManager ins = new FloatBoxManager();

    public static FloatBoxManager getIns() {
        return ins;
    }

    public boolean isFloatBoxOpen() {
        return DatConfigManager.getInstance().isConfigOpen("floatBox");
    }
}
