package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;

/**
 * Messages from the plugin to the host game.
 */
public class PluginMessage {

    /**
     * Tells the game whether the player plays on a TV.
     */
    public static void onDeviceTypeMessage(boolean isTv) {
        Launcher.getInstance().onPluginMessage("{\"deviceType\":\"" + (isTv ? "tv" : "phone") + "\"}");
    }
}
