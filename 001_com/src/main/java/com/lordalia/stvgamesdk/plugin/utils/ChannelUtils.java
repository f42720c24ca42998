/*
 * Answers channel questions by comparing Launcher.mChannel with fixed channel names, some checks
 * also looking at Launcher.mAppId, Launcher.launchBundle or the current login. Each method is a
 * stateless static test, and several build on others, such as isPhoneAutoLogin on isKukai and
 * isXieLv.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;

import java.util.Arrays;

public class ChannelUtils {

    public static boolean isMiguLogin() {
        return isMiguLogin(Launcher.mChannel);
    }

    public static boolean isMiguLogin(String channel) {
        // Migu login covers two channels; calling equals on the constant and the literal makes a
        // null channel give false.
        return ApiConstant.CHANNEL_MIGU_XIAOY.equals(channel) || "migu_shouyou".equals(channel);
    }

    public static boolean isMiguShouYou(String channel) {
        return "migu_shouyou".equals(channel);
    }

    public static boolean isMiguLoginPhone() {
        return "migu_phone".equals(Launcher.mChannel);
    }

    public static boolean isTXxianfengXiaoy() {
        return "TXxianfeng_xiaoy".equals(Launcher.mChannel);
    }

    /**
     * 当前是否是不上报隐私信息的渠道
     */
    public static boolean isNotPrivacySyncChannel() {
        return isTXxianfengXiaoy() || "nanjingleyou_sdk".equals(Launcher.mChannel);
    }

    public static boolean isLehaihai() {
        return "lehaihai".equals(Launcher.mChannel);
    }

    public static boolean isXiaomiThird() {
        // Both conditions must hold: the app id is in xiaomiLoginGame and the channel is xiaomi or
        // xiaomi_tv in any letter case.
        return Arrays.asList(UserLoginEvent.xiaomiLoginGame).contains(Launcher.mAppId) &&
                (Launcher.mChannel.equalsIgnoreCase("xiaomi") || Launcher.mChannel.equalsIgnoreCase("xiaomi_tv"));
    }

    public static boolean isXiaoMiChannel() {
        return Launcher.mChannel.equalsIgnoreCase("xiaomi") || Launcher.mChannel.equalsIgnoreCase("xiaomi_tv");
    }

    public static boolean isKukai() {
        // Kukai counts only when the SDK was started without a launch bundle.
        return ApiConstant.CHANNEL_KUKAI.equals(Launcher.mChannel) && Launcher.launchBundle == null;
    }

    public static boolean isXieLv() {
        return "xielv".equals(Launcher.mChannel) && Launcher.launchBundle == null;
    }

    public static boolean isPhoneAutoLogin() {
        // Any channel other than a bundle-less Kukai or xielv launch always reports phone
        // auto-login.
        if (!isKukai() && !isXieLv()) return true;
        // For those two launches, auto-login holds only when the cached login type equals
        // PHONE_TYPE.
        return LoginMainPresenter.getLoginTypeCache() == UserLoginEvent.PHONE_TYPE && (Launcher.mChannel.equalsIgnoreCase(ApiConstant.CHANNEL_KUKAI)||Launcher.mChannel.equalsIgnoreCase("xielv"));

    }

    /**
     * 判断是否需要CP自动关闭防沉迷功能
     *
     */
    public static boolean isCloseAuthentication() {
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        // True only with a current login whose login type is 5 on a Migu login channel; no login
        // gives false.
        return loginResult != null && loginResult.getLoginType()==5 && isMiguLogin();
    }
}
