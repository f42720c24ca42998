/*
 * Checks the stored token, then either reports failure to both the cloud game and the host or
 * clears the login through Launcher and reports success to both.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.os.Bundle;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;

/**
 * The game logs the user out (data "0", or "1" to switch the account): the login is cleared, the
 * host and the cloud game are told, and a new login starts. Without a login it fails.
 */
public class LogoutEvent extends ObservableEvent {

    @Override
    public void run() {
        // Reads the stored token, not YTSRuntime, so a second logout right after the first finds
        // "" and fails, as clearLogin leaves an empty token.
        if (TextUtils.isEmpty(InitInfo.getUserTk(Launcher.activity))) {
            PlayerViewManager.getInstance().sendLogoutFailure();
            Launcher.getInstance().getSdkInterface().logoutFailure(-1, "未登录");
            return;
        }
        // The login is cleared before the host hears of it, so the host sees the logged-out state
        // when its callback runs.
        Launcher.getInstance().clearLogin();
        Bundle extra = new Bundle();
        // The event's data goes to the host unchanged under "type", null if it was never set.
        extra.putString("type", data);
        Launcher.getInstance().getSdkInterface().logoutSuccess(extra);
        PlayerViewManager.getInstance().sendLogoutSuccess();
    }
}
