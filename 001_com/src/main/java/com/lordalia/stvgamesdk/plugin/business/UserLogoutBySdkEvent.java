/*
 * Static helpers that compare the cached login type with a fixed value and run a logout event with
 * data "0".
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;

/**
 * Logouts that the plugin starts itself.
 */
public class UserLogoutBySdkEvent {
    /**
     * The cached login type value that isThirdLoginChannel treats as the channel's own login.
     */
    private static final int CHANNEL_LOGIN_TYPE = 3;

    /**
     * Whether the user logged in with the channel's own login (whose SDK then owns the exit).
     */
    public static boolean isThirdLoginChannel() {
        return LoginMainPresenter.getLoginTypeCache() == CHANNEL_LOGIN_TYPE;
    }

    /**
     * Logs the user out as the game's logout does.
     */
    public static void userLogout() {
        // run() is called directly, on the caller's thread, rather than handed to another thread
        // here.
        new LogoutEvent().setData("0").run();
    }
}
