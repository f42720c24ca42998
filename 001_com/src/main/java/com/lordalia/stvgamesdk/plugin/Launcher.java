/*
 * Links the host's SDK core to the rest of the plugin through static state and one instance:
 * launch fills the static fields, wraps the activity window's callback and builds the Launcher
 * that every other class reaches through getInstance, so it must run before any of them. A login
 * enters through onLoginSuccess, which writes it to the preferences and to YTSRuntime, then routes
 * it either to the cloud game (MainPresenter, UserLoginEvent) or to the host's SDKInterface.
 * Payment results take the same two ways. Exit runs from the prompt through stopGame and the
 * host's exitSuccess to finishing the activity and killing the process.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.manager.InputDeviceManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.utils.AppConfig;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.ysdk.core.SDKInterface;

/**
 * The plugin's entry, started by the host's SDK core (by class name): it keeps the host's
 * activity, channel, app id and callbacks, starts the side the app's settings name (the stream
 * side's player windows or the cloud side's message bridge), the game's resource download
 * (YTS_FULL_RES) and the login; the token check and the game's notices follow a login. Logins, payments, logout and exit go back to the host through its callbacks.
 * The keys of the host's activity, the game's screen, go through the plugin's key interceptor
 * (WrapWindowCallback) first.
 */
public class Launcher {
    private static final String TAG = "Launcher";

    /**
     * Set only by launch and read by other classes without a check, so any use before launch sees
     * null.
     */
    public static Activity activity;
    public static String mChannel;
    public static int mAppId;
    public static Bundle launchBundle;
    /**
     * How the next login shows: 0 the login choices, 1 WeChat login, 2 the TV login dialog with
     * the game's keys.
     */
    public static int boundType;

    /**
     * Replaced on every launch call; getInstance hands it out unchecked, so callers before the
     * first launch get null.
     */
    private static Launcher instance;

    /**
     * Every result that leaves the plugin for the host goes through these callbacks:
     * loginCompleted, payCallback, logout results, exitSuccess and onPluginMessage.
     */
    private final SDKInterface sdkInterface;
    private final AdControl adControl = new AdControl();
    private final UserLogin userLogin = new UserLogin();
    /**
     * The login dialog shown last, kept so showLogin can dismiss it before showing another and at
     * most one is up at a time.
     */
    private LoginTvDialog loginDialog;
    /**
     * Kept so showExit can tell that a prompt is already up and not stack a second one.
     */
    private MyAlertDialog exitDialog;

    private Launcher(SDKInterface sdkInterface) {
        this.sdkInterface = sdkInterface;
    }

    /**
     * The activity must not be null, as its window is read at once.
     */
    public static void launch(Activity activity, String channel, int appId, Bundle launchBundle, SDKInterface sdkInterface) {
        Launcher.activity = activity;
        // A null channel becomes the empty string so later uses of mChannel need no null check;
        // the log line below still prints the raw value.
        mChannel = channel == null ? "" : channel;
        mAppId = appId;
        Launcher.launchBundle = launchBundle;
        instance = new Launcher(sdkInterface);
        Window window = activity.getWindow();
        // The previous callback goes inside the wrapper instead of being dropped, so the
        // interceptor sees the key events first and still holds the activity's own handler.
        window.setCallback(new WrapWindowCallback(window.getCallback()));
        InputDeviceManager.getInstance().getGamePadState();
        LOG.i(TAG, "launch " + channel + " " + appId + " cloud:" + CloudUtil.isCloud() + " stream:" + CloudUtil.isStreamApp());
        // The stream side is tested first: an app that reports both stream and cloud gets the
        // player windows and MainPresenter, never CloudManager.
        if (CloudUtil.isStreamApp()) {
            PlayerViewManager.getInstance().init();
            MainPresenter.getInstance().start();
        } else if (CloudUtil.isCloud()) {
            CloudManager.init();
        }
        // parseBoolean is true only for "true" in any case; a missing setting or any other text
        // skips the resource download.
        if (Boolean.parseBoolean(AppConfig.get(activity, "YTS_FULL_RES"))) {
            ResUpgradeManager.getInstance().start(activity);
        }
        // The first login event is not run here but from the Runnable that DatConfigManager's init
        // is given.
        DatConfigManager.getInstance().init(new Runnable() {
            @Override
            public void run() {
                new UserLoginEvent().run();
            }
        });
    }

    public static Launcher getInstance() {
        return instance;
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }

    public Activity getContext() {
        return activity;
    }

    public AdControl getAdControl() {
        return adControl;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /**
     * Shows the login choices that UserLoginEvent saved.
     */
    public static void userLogin() {
        // Reads instance and activity without a check, so launch must have run first.
        instance.showLogin(new LoginTvDialog(activity, null, 0));
    }

    public void showLoginWeichat(LoginTvDialog.TvDialogCallback callback) {
        showLogin(new LoginByWeChatDialog(activity, callback));
    }

    /**
     * Dismisses the dialog that is still showing before keeping the new one, so the old one is not
     * left on screen behind the new one.
     */
    private void showLogin(LoginTvDialog dialog) {
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = dialog;
        dialog.show();
    }

    /**
     * A login of the login dialog: stored, handed to the host (on the stream side with the cloud
     * game, through UserLoginEvent), and its token checked from now on.
     */
    public void onLoginSuccess(LoginResult result) {
        LOG.i(TAG, "login " + result.getLoginType() + " " + result.getUserName());
        // The name and token reach the preferences first, so InitInfo.isHasTk and LogoutEvent see
        // this login from here on.
        InitInfo.saveUserName(activity, result.getUserName());
        InitInfo.saveUserTk(activity, result.getAccessToken());
        InitInfo.saveXyCloudUsername(activity, result.getXyAccount());
        LoginMainPresenter.saveLoginTypeCache(result.getLoginType());
        // Type 4 is the visitor choice listed in LoginBtnItem.
        if (result.getLoginType() == 4) {
            RecordStatusUtil.getInstance().setVisitorStatus(true);
        }
        // From here isLogin is true.
        YTSRuntime.getInstance().setCurrentLoginAccount(result);
        RxBus.getDefault().post(new EventLoginComplete("login_complete"));
        // On the stream side the host's loginCompleted is never called; the cloud game gets the
        // login instead. Elsewhere the host gets the type, name and token, with 0 and 0 as its
        // last two values.
        if (CloudUtil.isStreamApp()) {
            MainPresenter.getInstance().setLoginInfo(new LoginInfo4Cloud(result.getLoginType(), result.getUserName(), result.getAccessToken()));
            new UserLoginEvent().run();
        } else {
            sdkInterface.loginCompleted(result.getLoginType(), result.getUserName(), result.getAccessToken(), 0, 0);
        }
        // The token check starts only after the host or the cloud game has the login.
        CheckTokenManager.getInstance().run();
        if (FloatBoxManager.getIns().isFloatBoxOpen()) {
            FloatMenuBtnWindow.showFloat(activity);
        }
        // The guide to syncing the account to the phone is for a TV's remote, on the channels
        // whose exit prompt offers its second step (打开侧边栏).
        if (!DensityUtil.isPhone(activity) && ChannelUtils.isMiguLogin()) {
            UserCenterGuideWindow.phoneGuidanceSwitch();
        }
        NoticeManager.getInstance().start();
    }

    public boolean isLogin() {
        // Reads the account held in memory, not the stored token, so after a restart this is false
        // until a new login even when InitInfo still holds a token.
        return YTSRuntime.getInstance().getCurrentLoginAccount() != null;
    }

    /**
     * Whether the account can be synced to the phone now: once logged in.
     */
    public boolean isSyncAccountTime() {
        return isLogin();
    }

    /**
     * Forgets the login.
     */
    public void clearLogin() {
        InitInfo.deleteUserName(activity);
        // The token is overwritten with an empty string rather than removed, which isHasTk and
        // LogoutEvent both read as no login; the stored cloud user name is left in place.
        InitInfo.saveUserTk(activity, "");
        YTSRuntime.getInstance().setCurrentLoginAccount(null);
        MainPresenter.getInstance().setLoginInfo(null);
    }

    /**
     * Pays the order with the pay SDK; the result goes to the cloud game on the stream side, else
     * to the host.
     */
    public void stvPay(StvPayInfo info) {
        // Results of the pay SDK always go on with payType 0.
        StvPay.pay(activity, info, new StvPay.PayCallback() {
            @Override
            public void onResult(int code, String message) {
                if (CloudUtil.isStreamApp()) {
                    PlayerViewManager.getInstance().sendPayResult(0, code, message);
                } else {
                    payCallBackToHost(0, code, message);
                }
            }
        });
    }

    public void payCallBackToHost(int payType, int code, String message) {
        // payType and code pass to the host unchanged.
        sdkInterface.payCallback(payType, code, message);
    }

    public void onPluginMessage(String message) {
        sdkInterface.onPluginMessage(message);
    }

    /**
     * Ends the game through the host.
     */
    public void onExit() {
        // The host gets an empty Bundle; nothing stored is cleared here.
        sdkInterface.exitSuccess(new Bundle());
    }

    /**
     * The exit prompt, unless it shows: OK stops the game and ends it through the host, cancel
     * goes back to the game.
     *
     * @param focusPosition not 0: on a TV the focus starts on OK
     */
    public void showExit(int focusPosition) {
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = MyAlertDialog.getInstance(activity);
        exitDialog.setAlertMes(activity.getString(R.string.plugin_exit_message));
        // Passed on as given; per the method's note, not 0 puts a TV's focus on OK.
        exitDialog.setFocusPosition(focusPosition);
        exitDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before exitSystem, which ends the process and leaves no
                // later chance to do it.
                exitDialog.dismiss();
                exitSystem();
            }
        });
        exitDialog.show();
    }

    /**
     * Stops the stream, ends the game through the host, then closes the host's activity and ends
     * the app's process.
     */
    public void exitSystem() {
        LOG.i(TAG, "exitSystem");
        // The stream stops before the host is told, and the host is told before the activity
        // finishes; killing the process comes last, as nothing after it runs.
        PlayerViewManager.getInstance().stopGame();
        onExit();
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
