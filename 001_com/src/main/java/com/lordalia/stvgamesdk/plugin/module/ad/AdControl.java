/*
 * Counts the player's presses and only logs the running total. The screen name is always null.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * What the plugin knows of the game's screens for its ads: the player's presses, and the name of
 * the game's screen, which only a game that names its screens gives (none here: null).
 */
public class AdControl {
    private static final String TAG = "AdControl";
    /**
     * Counted per AdControl instance, from zero.
     */
    private int clickTimes;

    public void clickManyTimes() {
        clickTimes++;
        LOG.i(TAG, "clicks: " + clickTimes);
    }

    public String getCurrentUIName() {
        return null;
    }
}
