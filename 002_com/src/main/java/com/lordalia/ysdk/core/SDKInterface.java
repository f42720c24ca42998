/*
 * Defines the callbacks the host gives to the plugin when SDKCore starts it, for login, payment,
 * logout, exit, plugin messages and analytics events.
 */
package com.lordalia.ysdk.core;

import android.os.Bundle;

/**
 * The host's callbacks, handed to the plugin when SDKCore starts it
 * (com.lordalia.stvgamesdk.plugin.Launcher.launch).
 */
public interface SDKInterface {

    void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt);

    void payCallback(int payType, int code, String message);

    void logoutSuccess(Bundle extra);

    void logoutFailure(int code, String message);

    void exitSuccess(Bundle extra);

    void exitFailure(int code, String message);

    void onPluginMessage(String message);

    /**
     * UMEventKey.onEvent sends its events through this method.
     */
    void onEvent(String eventId);
}
