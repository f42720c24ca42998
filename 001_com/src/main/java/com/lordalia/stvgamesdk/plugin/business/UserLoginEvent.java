/*
 * Decides how a user login starts, based on the runtime mode and `Launcher.boundType`. In cloud
 * mode it only sends a `login` `ApiEventMsg` over `IPCServer`, and `CloudManager` handles what
 * arrives on that channel. In stream mode a pending `LoginInfo4Cloud` is reported once to the SDK
 * and to `PlayerViewManager`. Otherwise, with `boundType` 0, it builds the ordered list of login
 * buttons for the current channel, saves it as JSON in preferences, and calls
 * `Launcher.userLogin()`. Types 1 and 2 open a dialog instead, and every path that reaches the end
 * resets `boundType` to 0.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.util.Log;
import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserLoginEvent extends ObservableEvent{

    public final static String NAME = "userLogin";
    public final static String LOGIN_TYPE = "loginType";
    //登录方式 微信
    public final static int WEI_CHAT_TYPE = 1;
    //手机号登录
    public static final int PHONE_TYPE = 2;
    //用于传递给登录页面的登录按钮数据
    public final static String USER_LOGIN_BTN_DATA = "UserLoginEventLoginBtn";

    /**
     * App ids for which the non-phone branch of the matching channels adds extra buttons.
     * `Arrays.asList` on this `Integer[]` gives a `List<Integer>`, so the autoboxed
     * `Launcher.mAppId` is matched by value with `equals`.
     */
    public static Integer[] xiaomiLoginGame = {1006, 1007, 1009, 1022, 1024, 1032, 1036, 1029, 1031, 1033, 1037};
    public static String[] notAutoLogin = {"xielv"};

    private PreferenceUitl preferenceUtil;

    /**
     * Only one path runs per call: cloud forwarding, a one-time stream report, or the `boundType`
     * switch.
     */
    @Override
    public void run() {
        LOG.i(NAME, "userLogin start");
        preferenceUtil = PreferenceUitl.getInstance(Launcher.activity);
        // Returns right after sending the request, so in cloud mode no local buttons are built and
        // `boundType` is not reset.
        if (CloudUtil.isCloud()) {
            LOG.i(NAME, "userLogin is cloud");
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(new ApiEventMsg("login")));
            LOG.i(NAME, "userLogin send message end");
            return ;
        }

        if (CloudUtil.isStreamApp()) {
            LOG.i(NAME, "播流登录");
            LoginInfo4Cloud loginInfo4Cloud = MainPresenter.getInstance().getLoginInfo();
            LOG.i(NAME, "loginInfo4Cloud : " + loginInfo4Cloud);
            if (loginInfo4Cloud != null && loginInfo4Cloud.getLoginStatus() == 0) {
                LOG.i(NAME, "云游戏登录信息:" + loginInfo4Cloud);
                // The last two arguments are passed as 0 here, whereas `CloudManager` passes the
                // `vMacNum` and `uuidInt` values it receives.
                Launcher.getInstance().getSdkInterface().loginCompleted(
                        loginInfo4Cloud.getLoginType(), loginInfo4Cloud.getUserName(),
                        loginInfo4Cloud.getAccessToken(), 0, 0);
                PlayerViewManager.getInstance().sendLoginResult(loginInfo4Cloud);
                loginInfo4Cloud.setLoginStatus(1);
                return;
            }
        }

        // `boundType` 0 builds the button list, 1 opens the `showLoginWeichat` dialog and 2 opens
        // a `LoginTvDialog`. Any other value only falls through to the reset.
        if (Launcher.boundType == 0) {
            LoginInfo loginInfo = new LoginInfo();
            boolean existQQSdk = RecordStatusUtil.getInstance().isExistQQSdk();
            String channelStr = Launcher.mChannel;
            LOG.i("TAG", "UserLoginEvent run channelStr= " + channelStr);
            List<LoginBtnItem> loginBtnItems = new ArrayList<>();
            // The channel comparisons here are case-insensitive. The `channelsLogin` test on the
            // next branch uses an exact-case `contains` on `Launcher.mChannel`, so "tt" matches it
            // but "TT" does not.
            if (channelStr.equalsIgnoreCase("leshi") || (channelStr.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG) && (Launcher.mAppId == 1006 || Launcher.mAppId == 1007 || Launcher.mAppId == 1008 || Launcher.mAppId == 1009))) {
                loginBtnItems.add(new LoginBtnItem(0));
                loginBtnItems.add(new LoginBtnItem(1));
                loginBtnItems.add(new LoginBtnItem(2));
            }else if (Arrays.asList(channelsLogin).contains(Launcher.mChannel)) {
                loginBtnItems.add(new LoginBtnItem(3));
            } else if (channelStr.equalsIgnoreCase("xielv")) {
                loginBtnItems.add(new LoginBtnItem(1));
                loginBtnItems.add(new LoginBtnItem(2));
            } else if ((channelStr.equalsIgnoreCase("xiaomi") || channelStr.equalsIgnoreCase("xiaomi_tv")) && !DensityUtil.isPhone(Launcher.activity)) {
                LOG.i("TAG","UserLoginEvent into xiaomi");
                loginBtnItems.add(new LoginBtnItem(3));
                if (Arrays.asList(xiaomiLoginGame).contains(Launcher.mAppId)) {
                    if (!SubjectManager.getInstance().isYouHao()) {
                        loginBtnItems.add(new LoginBtnItem(1));
                    }
                    loginBtnItems.add(new LoginBtnItem(2));
                    loginBtnItems.add(new LoginBtnItem(0));
                }
                // These four app ids add item 0 after item 3. None of them is in
                // `xiaomiLoginGame`, so item 0 is not added twice.
                if (Launcher.mAppId == 173525 || Launcher.mAppId == 178266 || Launcher.mAppId == 181452 || Launcher.mAppId == 146870) {
                    loginBtnItems.add(new LoginBtnItem(0));
                }
            } else {
                if (ChannelUtils.isMiguLogin(channelStr)) {
                    if (ChannelUtils.isMiguShouYou(channelStr)) {
                        loginBtnItems.add(new LoginBtnItem(3));
                    } else {
                        loginBtnItems.add(new LoginBtnItem(3));
                        loginBtnItems.add(new LoginBtnItem(0));
                        loginBtnItems.add(new LoginBtnItem(2));
                        if(showLoginByWX(channelStr)
                        ){
                            loginBtnItems.add(new LoginBtnItem(1));
                        }
                        if (DatConfigManager.getInstance().isQqLogin() && existQQSdk) {
                            loginBtnItems.add(new LoginBtnItem(5));
                        }
                    }
                } else if (ChannelUtils.isMiguLoginPhone()) {
                    // The order of the `add` calls is the order of the saved list. On this path
                    // item 7 comes first, while in the last branch it is appended last.
                    if (isSyncBtnShow()) {
                        loginBtnItems.add(new LoginBtnItem(7));
                    }
                    // Item 4 appears only when the visitor status is false and
                    // `LoginMainPresenter.getLoginTypeCache()` returns -1. Otherwise only a log
                    // line is written.
                    if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {
                        loginBtnItems.add(new LoginBtnItem(4));
                    }else{
                        LOG.i(NAME, "非游客");
                    }
                    loginBtnItems.add(new LoginBtnItem(0));
                    loginBtnItems.add(new LoginBtnItem(2));
                    if(showLoginByWX(channelStr)
                    ){
                        loginBtnItems.add(new LoginBtnItem(1));
                    }
                    if (DatConfigManager.getInstance().isQqLogin() && existQQSdk) {
                        loginBtnItems.add(new LoginBtnItem(5));
                    }
                    // `setNormal(true)` is called only on this path and the final non-QR path. The
                    // other branches leave that flag as it was.
                    RecordStatusUtil.getInstance().setNormal(true);
                } else {
                    // When `isWxAppQr()` is true, the list holds just item 1 and none of the other
                    // checks run.
                    if(LoginByWeChatDialog.isWxAppQr()){
                        loginBtnItems.add(new LoginBtnItem(1));
                    }else{
                        if(ChannelUtils.isLehaihai()){
                            loginBtnItems.add(new LoginBtnItem(3));
                        }
                        if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {
                            loginBtnItems.add(new LoginBtnItem(4));
                        }else{
                            LOG.i(NAME, "非游客");
                        }
                        loginBtnItems.add(new LoginBtnItem(0));
                        loginBtnItems.add(new LoginBtnItem(2));
                        if(showLoginByWX(channelStr)
                        ){
                            loginBtnItems.add(new LoginBtnItem(1));
                        }
                        if (DatConfigManager.getInstance().isQqLogin() && existQQSdk) {
                            loginBtnItems.add(new LoginBtnItem(5));
                        }
                        if(isSyncBtnShow()){
                            loginBtnItems.add(new LoginBtnItem(7));
                        }
                        RecordStatusUtil.getInstance().setNormal(true);
                    }

                }
            }
            // The list is serialized and saved under `USER_LOGIN_BTN_DATA` before
            // `Launcher.userLogin()` is called, so the stored JSON is already current when that
            // call runs.
            loginInfo.setLoginBtnItems(loginBtnItems);
            String loginBtnStr = GsonUtil.bean2Json(loginInfo);
            LOG.self().hzw("userLogin:" + loginBtnStr);
            PreferenceUitl.getInstance(Launcher.activity).saveString(USER_LOGIN_BTN_DATA, loginBtnStr);
            Launcher.userLogin();
        } else if (Launcher.boundType == 1) {
            Launcher.getInstance().showLoginWeichat(null);
        } else if (Launcher.boundType == 2) {
            // The callback passes every key event the dialog receives back to the launcher
            // context's `dispatchKeyEvent`.
            LoginTvDialog loginTvDialog = new LoginTvDialog(Launcher.getInstance().getContext(), new LoginTvDialog.TvDialogCallback() {
                @Override
                public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                    Launcher.getInstance().getContext().dispatchKeyEvent(event);
                }
            }, 0);
            loginTvDialog.show();
        }
        // Resetting here makes the next run default to the button flow unless `boundType` is set
        // again first.
        Launcher.boundType = 0;


    }

    /**
     * 游昊不显示微信登录，手机上的guanghuan渠道也不显示
     */
    private boolean showLoginByWX(String channelStr) {
        // `isYouHao()` hides the button everywhere. Otherwise it is hidden only when both the
        // phone check passes and the channel equals "guanghuan" ignoring case.
        if(SubjectManager.getInstance().isYouHao()){
            return false;
        }
        return !(DensityUtil.isPhone(Launcher.activity)&& channelStr.equalsIgnoreCase("guanghuan"));
    }

    //这些渠道不显示同步遥控器按钮
    private final String[] channels = {"lehihi", "leyoupay", "xiaoqi", "xiongmaowan", "TT", "tt", "youxifan",
            "ttpay", "tianqi", "youhao", "jiuyao", "niudao", "haixin_ph", "kuaiyouph","miguo","tianyuyou","landie","yeshen","heziyouxi","guopan"};

    // 这些渠道只显示一个登录按钮
    private final String[] channelsLogin = {"iqiyi","cantvpay","leyou","tianqi","youhao", "jiuyao","niudao","miguo","tianyuyou","heziyouxi","hibei","landie","yeshen","guopan","dongmanyouxixiehui","haixinph","kuaiyouph","xiaoqi","youxifan","huaweitv_pay","xiongmaowan","tt","shiboyun"};

    /**
     * All four must hold: the device is a phone, `mChannel` is not in `channels`, the online
     * "sync" config is open, and `isWxAppQr()` is false.
     */
    private boolean isSyncBtnShow() {
        List channelList = Arrays.asList(channels);
        // A null channel counts as not listed. The match is exact-case, which is why both "TT" and
        // "tt" appear in `channels`.
        boolean isContains = Launcher.mChannel != null && channelList.contains(Launcher.mChannel);
        boolean isSynConfig = MainConfigManager.getIns().isConfigOpen(Launcher.activity,"sync");
        // The booleans are concatenated with no separator, so a log such as "truetruetruetrue"
        // means all four parts are true.
        Log.d(NAME, "isSyncBtnShow: " + DensityUtil.isPhone(Launcher.activity) + !isContains + isSynConfig + !LoginByWeChatDialog.isWxAppQr());
        return DensityUtil.isPhone(Launcher.activity) && !isContains && isSynConfig && !LoginByWeChatDialog.isWxAppQr();
    }


}
