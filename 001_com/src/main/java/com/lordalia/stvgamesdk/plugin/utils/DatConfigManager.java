/*
 * Holds the plugin's switches as one DatConfig object that starts with defaults. init swaps it for
 * the server's parsed reply and then hands control to the next step whatever the outcome. Callers
 * must treat every getter as possibly returning defaults, since reads can happen before or without
 * a reply. isInitSuccess tells whether a reply has been applied.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The plugin's settings from the game server, loaded at the start; the defaults until then or
 * when they can't be had.
 */
public class DatConfigManager {
    private static final DatConfigManager instance = new DatConfigManager();

    /**
     * The field is replaced whole, never edited, and volatile. Readers on any thread therefore see
     * either the defaults or the complete server object, never a mix.
     */
    private volatile DatConfig config = new DatConfig();
    private volatile boolean initSuccess;

    static class DatConfig {
        /**
         * The token check defaults to 300 seconds, the flags default to false, and openConfigs
         * defaults to empty until a reply replaces the object.
         */
        int tokenVerifyDuration = 300;
        boolean qqLogin;
        boolean wxAppQr;
        boolean userInstrumentation;
        boolean ignoreKeyEvent;
        List<String> openConfigs = new ArrayList<>();
    }

    public static DatConfigManager getInstance() {
        return instance;
    }

    /**
     * Loads the settings, then runs next, also when they can't be had.
     */
    public void init(final Runnable next) {
        Api.getDatConfig(new JsonCallback<DatConfig>() {
            @Override
            public void onResponse(DatConfig result) {
                // A null result counts as a failure: the defaults stay and initSuccess remains
                // false, but next still runs.
                if (result != null) {
                    config = result;
                    initSuccess = true;
                }
                next.run();
            }

            @Override
            public void onError(Exception e) {
                next.run();
            }
        });
    }

    /**
     * Seconds between two checks of the login token.
     */
    public int getTokenVerifyDuration() {
        return config.tokenVerifyDuration;
    }

    public boolean isQqLogin() {
        return config.qqLogin;
    }

    /**
     * WeChat login by the WeChat app's QR code only.
     */
    public boolean isWxAppQr() {
        return config.wxAppQr;
    }

    /**
     * Whether the server's settings have come.
     */
    public boolean isInitSuccess() {
        return initSuccess;
    }

    /**
     * Whether the game runs under instrumentation (the channel's boxes), where HOME ends it.
     */
    public boolean isUserInstrumentation() {
        return config.userInstrumentation;
    }

    /**
     * Whether the game takes all its keys itself: the plugin passes BACK on.
     */
    public boolean isIgnoreKeyEvent() {
        return config.ignoreKeyEvent;
    }

    public boolean isConfigOpen(String key) {
        // The null check covers a server object whose list is null. A key is open only when it is
        // listed exactly, with equals and case included.
        return config.openConfigs != null && config.openConfigs.contains(key);
    }
}
