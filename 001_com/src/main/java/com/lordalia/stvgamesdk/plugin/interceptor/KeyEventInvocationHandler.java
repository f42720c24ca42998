/*
 * Intercepts key events that arrive through a reflective proxy call: invoke takes the KeyEvent
 * from the first argument and returns the boolean from dispatchKeyEvent as the call's result.
 * dispatchKeyEvent first forwards every event to device-type reporting, the pointer overlay and
 * the plugin message channel. It then runs channel- and app-specific branches for the home, menu,
 * back and shortcut keys, which can open the user center, show an exit dialog, log out or quit.
 * Several branches return false to let the event through, and the fall-through result is true.
 * Static state is shared by all instances and static callers: couponStatus, set through
 * setCouponStatus, decides which user-center tab is preselected, while the CountSyncWindow and the
 * shortcut key queue are created once and reused.
 */
package com.lordalia.stvgamesdk.plugin.interceptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.business.UiName;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuClickReportManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.giftmoudle.GameGiftPackageDialog;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterViewmodel;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.ClickUtil;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CountSyncWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.Pointer;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;

public class KeyEventInvocationHandler implements InvocationHandler {
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "KeyEventInvocationHand";
    private static CountSyncWindow countSyncWindow;
    /**
     * Values 1 and 2 make showUserCenter skip its other checks and preselect the coupon tab. Value
     * 3 preselects the gift package tab, and any other value leaves the saved menu item untouched.
     */
    private static int couponStatus;
    /**
     * The order matters: the recent key queue is matched against this array's string form, so
     * volume down must be released before volume up.
     */
    private Integer[] SHORTCUT_KEY = new Integer[]{KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP};
    private boolean isShowExitWindow = false;
    /**
     * Time of the last back key release on the CountryWarMap screen that did not complete a double
     * press.
     */
    private long lastClickTime;
    private long clickTimes;
    /**
     * Holds at most SHORTCUT_KEY.length of the most recent key-up codes, oldest first. It is
     * static, so every handler instance feeds the same queue.
     */
    private static LinkedList<Integer> shortcutKey = new LinkedList<>();
    private static GameGiftPackageDialog giftPackageDialog;

    // App ids for which key events are passed through to the game
    private static String[] NJleyou = {"197779", "164607", "129186"};

    public static void setCouponStatus(int couponStatus) {
        KeyEventInvocationHandler.couponStatus = couponStatus;
    }

    /**
     * The first argument is cast to KeyEvent without a type check. With no arguments, a null event
     * reaches dispatchKeyEvent, which dereferences it at once and throws a NullPointerException.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        KeyEvent keyEvent = null;
        if (args != null && args.length > 0) {
            keyEvent = (KeyEvent) args[0];
        }
        return dispatchKeyEvent(keyEvent);
    }

    public boolean dispatchKeyEvent(KeyEvent ev){
        PluginMessage.pushDeviceTypeByKeyEvent(ev);
        int keyCode = ev.getKeyCode();
        LOG.i(TAG, "keyevent code = " + keyCode + " action" + ev.getAction());

        // Device-type reporting runs only on ACTION_DOWN, so each press is reported once rather
        // than on both down and up.
        if (ev.getAction() == KeyEvent.ACTION_DOWN) {
            ReportUtils.getInstance().inputDeviceTypeReport(keyCode);
        }

        if (Pointer.getInstance().isShowing()) {
            Pointer.getInstance().keyAction(ev);
        }

        PluginMessage.pushKeyMessage(ev);
        // For the streaming app, once DatConfigManager has finished initialising, any key activity
        // restarts the presenter's timer.
        if (CloudUtil.isStreamApp() && DatConfigManager.getInstance().isInitSuccess()) {
            MainPresenter.getInstance().resetTimer();
        }

        // 点击次数处理
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_BUTTON_A)
                && ev.getAction() == KeyEvent.ACTION_UP && Launcher.getInstance() != null) {
            // Releases of the D-pad, enter and A keys are counted through the ad control, and only
            // when a Launcher instance and its ad control both exist.
            AdControl adControl = Launcher.getInstance().getAdControl();
            if (adControl != null) {
                adControl.clickManyTimes();
            }
        }

        // Key code 813 and HOME only act on ACTION_DOWN, with instrumentation enabled, on the
        // CHANNEL_KUKAI channel. That path shows a toast, then calls onExit followed by
        // exitSystem. No value is returned here, so the event keeps flowing through the later
        // checks.
        if ((keyCode == 813 || keyCode == KeyEvent.KEYCODE_HOME)) {
            if (DatConfigManager.getInstance().isUserInstrumentation() && Launcher.mChannel.equalsIgnoreCase(ApiConstant.CHANNEL_KUKAI) && ev.getAction() == KeyEvent.ACTION_DOWN && Launcher.getInstance() != null) {
                LOG.CC("enter home button");
                ToastUtil.getInstance(Launcher.activity)
                        .makeText("返回桌面... 游戏已退出");
                Launcher.getInstance().onExit();
                Launcher.getInstance().exitSystem();
            }
        }

        if(keyCode == KeyEvent.KEYCODE_MENU
                ||keyCode == KeyEvent.KEYCODE_BUTTON_R2
                ||keyCode == KeyEvent.KEYCODE_BUTTON_L2
                ||keyCode == KeyEvent.KEYCODE_BUTTON_7
                ||keyCode == KeyEvent.KEYCODE_BUTTON_8
                ||keyCode == KeyEvent.KEYCODE_BUTTON_L1
                ||keyCode == KeyEvent.KEYCODE_BUTTON_R1){
            // The user center opens only on release, only when the float box is enabled, and only
            // when ClickUtil does not flag a fast repeat. showExitForHlsg below runs on both down
            // and up, so a single press can call it twice.
            if(ev.getAction() == KeyEvent.ACTION_UP){
                boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
                if (!ClickUtil.isFastClick()&&isFloatBoxOpen) {
                    FloatMenuClickReportManager.getInstance().addClickNum();
                    showUserCenter(true);
                }
            }
            showExitForHlsg();
        }


        // On the CHANNEL_SHIBOYUN_XIAOY channel, key 1 also opens the user center. Unlike the menu
        // keys, this path does not check the float box setting.
        if (keyCode == KeyEvent.KEYCODE_1
                && ApiConstant.CHANNEL_SHIBOYUN_XIAOY.equals(Launcher.mChannel)) {
            if (ev.getAction() == KeyEvent.ACTION_UP) {
                if (!ClickUtil.isFastClick()) {
                    FloatMenuClickReportManager.getInstance().addClickNum();
                    showUserCenter(true);
                }
            }
        }


        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // These cases return false before any back handling, so the shortcut check and the
            // volume and delete rules further down are skipped for BACK.
            if (CloudUtil.isStreamApp() || DatConfigManager.getInstance().isIgnoreKeyEvent() || isNJLeyou()) {
                return false;
            }
            if (ev.getAction() == KeyEvent.ACTION_UP) {
                FloatTipsWiew.executeTouchOnBack();
            }
            if (Launcher.getInstance() != null && Launcher.getInstance().getAdControl() != null) {
                String uiName = Launcher.getInstance().getAdControl().getCurrentUIName();
                // Every branch for app 1007 returns true except on screens other than the option
                // screen and CountryWarMap on non-phone devices. Those screens fall through to the
                // instrumentation logout below.
                if (Launcher.mAppId == 1007) {
                    if ("gui/option.uib".equals(uiName)) {
                        LOG.i(TAG, "屏蔽返回键");
                        return true;
                    }
                    // On phones, the exit or third-party SDK exit runs only on release, but the
                    // event is consumed on both down and up.
                    if (DensityUtil.isPhone(null)) {
                        if (ev.getAction() == KeyEvent.ACTION_UP) {
                            if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                                XYSDK.getInstance().exit();
                            } else {
                                Launcher.getInstance().showExit(0);
                            }
                        }
                        return true;
                    }
                    // 大地图页面双击返回键时弹出退出窗
                    if ("CountryWarMap".equals(uiName)) {
                        if (ev.getAction() == KeyEvent.ACTION_UP) {
                            // Example: a release at 1000 ms stores 1000, and a release at 1400 ms
                            // gives 400, which is under 500, so the exit check runs. lastClickTime
                            // is not updated on a double press. A third release at 1700 ms gives
                            // 700 and is stored as a new first press.
                            long time = System.currentTimeMillis() - lastClickTime;
                            if (time < 500) {
                                LOG.i(TAG, "双击事件:" + time);
                                showExitForHlsg();
                            } else {
                                lastClickTime = System.currentTimeMillis();
                            }
                        }
                        return true;
                    }
                } else {
                    // Apps other than 1007 act on ACTION_DOWN. Third-party login channels exit
                    // through XYSDK, and phones show the exit dialog. This branch always returns
                    // true, so the logout below is reached here only if the launcher or its ad
                    // control is missing.
                    if (ev.getAction() == KeyEvent.ACTION_DOWN) {
                        if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                            XYSDK.getInstance().exit();
                        } else if (DensityUtil.isPhone(null)) {
                            Launcher.getInstance().showExit(0);
                            return true;
                        }
                    }
                    return true;
                }
            }
            // Under instrumentation on non-phone devices, BACK logs the user out. The event then
            // continues into the shortcut check and the final pass-through decision.
            if (DatConfigManager.getInstance().isUserInstrumentation()) {
                if (!DensityUtil.isPhone(null)) {
                    LOG.i(TAG, "UserLogoutBySdkEvent.userLogout() 1659");
                    UserLogoutBySdkEvent.userLogout();
                }
            }
        }

        // Each key that was not returned earlier reaches the shortcut matcher, before the volume
        // keys are handed back to the system.
        shortcutKeyEvent(ev);
        if(keyCode == KeyEvent.KEYCODE_VOLUME_UP||keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            LOG.i("CC", "放开音量键: "+keyCode);
            return false;
        }
        if(keyCode == KeyEvent.KEYCODE_DEL){
            LOG.i("CC", "放开删除键: "+keyCode);
            return false;
        }
        LOG.CC("keyevent code 交给游戏端处理");
        // Pass-through decision: phones, the streaming app, the ignore-key flag and the listed app
        // ids get false. Every other key is reported as true.
        if(DensityUtil.isPhone(null)){
            return false;
        }else if (CloudUtil.isStreamApp() || DatConfigManager.getInstance().isIgnoreKeyEvent() || isNJLeyou()) {
            return false;
        }
        return true;
    }

    private static boolean isNJLeyou() {
        // mAppId is compared as its decimal string against the listed ids.
        if (Arrays.asList(NJleyou).contains(String.valueOf(Launcher.mAppId))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Just for MIGU
     * 咪咕登录时，按下音量减、音量加的组合键打开用户中心
     *
     * @param ev 按键事件
     */
    private void shortcutKeyEvent(KeyEvent ev) {
        // The shortcut is active only for Migu login on non-phone devices. Otherwise the queue is
        // left unchanged.
        if (!ChannelUtils.isMiguLogin() || DensityUtil.isPhone(Launcher.activity))
            return;

        if (ev.getAction() == KeyEvent.ACTION_UP) {
            // Drops the oldest entry before appending, so the queue acts as a sliding window of
            // the last two releases.
            if (shortcutKey.size() >= SHORTCUT_KEY.length) {
                shortcutKey.removeFirst();
            }
            shortcutKey.addLast(ev.getKeyCode());
            if (shortcutKey.size() == SHORTCUT_KEY.length) {
                ArrayList<Integer> keys = new ArrayList<>();
                Collections.addAll(keys, SHORTCUT_KEY);
                // Both lists print in the same bracketed format, so the strings match only when
                // the codes and their order are the same. Example: releases of VOLUME_DOWN (25)
                // then VOLUME_UP (24) give "[25, 24]". If the float box is closed, the queue is
                // not cleared and the next release slides the window.
                if (keys.toString().equalsIgnoreCase(shortcutKey.toString())) {
                    boolean isFloatBoxOpen = FloatBoxManager.getIns().isFloatBoxOpen();
                    if (isFloatBoxOpen) {
                        FloatMenuClickReportManager.getInstance().addClickNum();
                        showUserCenter(true);
                        shortcutKey.clear();
                    }
                }
            }
        }
    }

    /**
     * Reaches the exit dialog only for app 1007 on non-phone devices. showExit itself then limits
     * it to the CountryWarMap screen.
     */
    private void showExitForHlsg() {
        if (Launcher.mAppId == 1007) {
            if (!DensityUtil.isPhone(null)) {
                showExit();
            }
        }
    }

    /**
     * Opens the account sync window only once account-sync timing is active and never on phones.
     * The window is built once and shared, and show is skipped while it is already visible.
     */
    public static void onMenuClicked() {
        if (Launcher.getInstance() == null)
            return;
        if (!Launcher.getInstance().isSyncAccountTime()) {
            return;
        }
        if (DensityUtil.isPhone(Launcher.getInstance().getContext())) {//手机登录不显示菜单了
            return;
        }
        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }
        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();
        eventStatistics(Launcher.getInstance().getUserLogin());
    }

    /**
     * Proceeds when login has completed or when the "sync" online config is open. The rest matches
     * onMenuClicked, with statistics reported for the same login object.
     */
    public static void onMenuClickedUserCenter() {
        if (Launcher.getInstance() == null)
            return;
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        boolean isSyncOpen = MainConfigManager.getIns().isConfigOpen(Launcher.getInstance().getContext(), "sync");
        if (!userLogin.isLoginComplete() && !isSyncOpen)
            return;
        if (DensityUtil.isPhone(Launcher.getInstance().getContext())) {//手机登录不显示菜单了
            return;
        }
        if (countSyncWindow == null) {
            countSyncWindow = new CountSyncWindow(Launcher.getInstance().getContext());
        }
        if (!countSyncWindow.isShowing()) {
            countSyncWindow.show();
        }
        MenubarManager.getInstance(Launcher.getInstance().getContext()).hideGuide();
        eventStatistics(userLogin);
    }

    public void showUserCenter() {
        showUserCenter(false);
    }

    /**
     * Coupon states 1 and 2 open the menu at once, before the launcher and float-button checks,
     * and send no click statistics. Other states need a launcher and a visible float button, and
     * on the app 1007 map screen nothing opens.
     */
    public void showUserCenter(boolean isOutOpen) {
        // 领券状态下直接拉起用户中心
        if (couponStatus == 1
                || couponStatus == 2) {
            showUserCenterByMenu(isOutOpen);
            return;
        }
        if (Launcher.mAppId == 1007) {
            if (!DensityUtil.isPhone(null)) {
                if (UiName.isThisUi("CountryWarMap")) {
                    LOG.i(TAG, "胡莱大地图页面，不做处理");
                    return;
                }
            }
        }
        if (Launcher.getInstance() == null)
            return;
        if (!FloatMenuBtnWindow.isFloatShowing()) {
            return;
        }
        showUserCenterByMenu(isOutOpen);
        eventStatistics(Launcher.getInstance().getUserLogin());
    }

    /**
     * Maps the init info's user type 0 to 3 onto a login label for the UM event. Any other type is
     * sent with an empty label, and nothing is sent when the login or its init info is null.
     */
    private static void eventStatistics(UserLogin userLogin) {
        if (userLogin == null)
            return;
        InitInfo initInfo = userLogin.getInitInfo();
        if (initInfo == null)
            return;
        int userType = initInfo.getUserType();
        String loginType = "";
        switch (userType) {
            case 0:
                loginType = "Guest";
                break;
            case 1:
                loginType = "WeiXin";
                break;
            case 2:
                loginType = "SMS";
                break;
            case 3:
                loginType = "Other";
                break;
        }
        UMEvent.onEvent(Launcher.getInstance().getContext(), "ACC_TV_clickMenu", loginType);
    }

    /**
     * Reads the context from Launcher.getInstance() without checking it, so callers need an
     * existing launcher. isOutOpen counts an open, and the saved menu item is written before the
     * dialog is shown so it opens on that tab.
     */
    public static void showUserCenterByMenu(boolean isOutOpen) {
        LOG.CC("HQH couponStatus : " + couponStatus);
        Context context = Launcher.getInstance().getContext();

        if (isOutOpen) {
            FloatMenuClickReportManager.getInstance().addOpenNum();
        }

        if (couponStatus == 1) {
            UserCenterViewmodel.saveLastMenuItem("coupon");
        } else if (couponStatus == 2) {
            UserCenterViewmodel.saveLastMenuItem("coupon");
        } else if (couponStatus == 3) {
            UserCenterViewmodel.saveLastMenuItem("giftPackage");
        }

        UserCenterDialog.showUserCenter(Launcher.getInstance().getContext(), true);

        MenubarManager.getInstance(context).hideGuide();
    }

    /**
     * Shows the exit dialog with argument 0 only when the ad control reports the current UI as
     * CountryWarMap. A missing launcher, a missing ad control or an empty UI name does nothing.
     */
    private void showExit() {

        if (Launcher.getInstance() == null) {
            return;
        }

        if (Launcher.getInstance().getAdControl() == null) {
            return;
        }

        String curUIName = Launcher.getInstance().getAdControl().getCurrentUIName();
        if (!StringUtils.isEmpty(curUIName)) {
            if (curUIName.equals("CountryWarMap")) {
                Launcher.getInstance().showExit(0);
            }
        }
    }
}
