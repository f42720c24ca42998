/*
 * Manages the streaming player windows shown over the main activity and relays game events between
 * the cloud side and local business events. init records Launcher.activity, registers lifecycle
 * callbacks and creates and shows two candidate windows. showRealPlayerView then keeps one of them
 * as playerWindow, chosen by the "hmy" sequence from MainPresenter. The lifecycle callbacks pass
 * the main activity's state changes to that window. analysisEvent turns incoming JSON events into
 * login, pay, logout or game-account events. The send methods build ApiEventMsg replies as JSON
 * and send them through playerWindow, and onBusinessMessage handles numeric command types. Many
 * public methods do nothing unless CloudUtil reports a stream app.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.business.GameAccountEvent;
import com.lordalia.stvgamesdk.plugin.business.LogoutEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.BaiDuPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 播流窗口管理器
 *
 */
public class PlayerViewManager {
    private static final String TAG = "PlayerViewManager";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile PlayerViewManager instance;
    /**
     * The chosen window stays null until showRealPlayerView runs; the methods that forward to it
     * do nothing while it is null.
     */
    private BasePlayerWindow playerWindow;
    private BasePlayerWindow playerWindowBD;//显示百度游戏播流界面
    private BasePlayerWindow playerWindowHM;//显示海马游戏播流界面
    /**
     * Defaults to false, so exit requests of type 4114 are ignored until a 4116 command sets it.
     */
    private boolean yts_function_open;//是否启用yts的某些功能，由播流端通过4116指令传递过来
    private boolean isInit;

    private boolean isStream() {
        return CloudUtil.isStreamApp();
    }

    public static PlayerViewManager getInstance() {
        if (instance == null) {
            // Locks on MainPresenter.class rather than this class; a single instance is still
            // ensured, since every creation goes through this block.
            synchronized (MainPresenter.class) {
                if (instance == null) {
                    instance = new PlayerViewManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        if(!isStream()){
            return;
        }

        // Must be set before the windows are built with it and before the lifecycle callbacks
        // compare activities against it.
        mainActivity = Launcher.activity;

        //添加Activity生命周期回调
        Application application = BaseApplication.getApplicationByReflection();
        // If the application cannot be obtained, no lifecycle events reach the window.
        if(null != application){
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }

        //初始化播流界面
        showAllPlayerView();

        isInit = true;
    }

    public void showRealPlayerView(){
        // The choice is made only once; later calls reuse playerWindow. With hmySeq 1 the BD
        // window is kept and the HM window is dismissed and dropped if it is showing. Any other
        // value, such as 0 or 2, keeps the HM window and drops the BD one the same way.
        if(playerWindow == null){
            int hmySeq = MainPresenter.getInstance().getCloudSdkTypeSeq("hmy");
            LOG.CC("游戏分实例，游戏爆满加载成功 ： "+hmySeq);
            if (hmySeq == 1){
                playerWindow = playerWindowBD;
                if(playerWindowHM!=null&&playerWindowHM.isShowing()){
                    playerWindowHM.dismiss();
                    playerWindowHM = null;
                }
            }else {
                playerWindow = playerWindowHM;
                if(playerWindowBD!=null&&playerWindowBD.isShowing()){
                    playerWindowBD.dismiss();
                    playerWindowBD = null;
                }
            }
        }
        //先展示
        playerWindow.onShowLoading();
        //然后再加载播流界面
        if (!playerWindow.isShowing()) {
            playerWindow.show();
        }
    }

    //设置所有的播流界面
    public void showAllPlayerView(){
        // Builds both candidates with mainActivity and shows each one, replacing any windows held
        // before.
        playerWindowBD = new BaiDuPlayerWindow(mainActivity);
        playerWindowHM = new HaiMaPlayerWindow(mainActivity);
        if (!playerWindowBD.isShowing()) {
            playerWindowBD.show();
        }
        if (!playerWindowHM.isShowing()) {
            playerWindowHM.show();
        }
    }

    //玩游戏
    public void playGame(String packageName) {
        if(!isStream()){
            return;
        }
        if (playerWindow != null) {
            playerWindow.playGame(packageName);
        }
    }

    public void stopGame() {
        if(!isStream()){
            return;
        }
        if (playerWindow != null) {
            playerWindow.stopGame();
        }
    }

    public void onStreamStopBackground(boolean isBackground) {
        if(!isStream()){
            return;
        }
        if (playerWindow != null) {
            playerWindow.onStreamStopBackground(isBackground);
        }
    }


    private String packageName;
    /**
     * Starts false and is set true at the main activity's first pause. It is never reset, so every
     * start after that calls onRestart before onStarted.
     */
    private boolean isRestart = false;
    //获取主activity
    private Activity mainActivity;
    //生命周期回调
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            LOG.i(TAG, "onActivityCreated" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LOG.i(TAG, "onActivityStarted" + activity);
            if (isMainActivity(activity)) {
                if (isRestart && playerWindow != null) {
                    LOG.i(TAG, "onActivityOnRestart");
                    playerWindow.onRestart();
                }
                if (playerWindow != null) {
                    playerWindow.onStarted();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LOG.i(TAG, "onActivityResumed" + activity);
            if (isMainActivity(activity)) {
                if (playerWindow != null) {
                    playerWindow.onResume();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LOG.i(TAG, "onActivityPaused" + activity);
            if (isMainActivity(activity)) {
                isRestart = true;
                if (playerWindow != null) {
                    playerWindow.onPause();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LOG.i(TAG, "onActivityStopped" + activity);
            if (isMainActivity(activity)) {
                if (playerWindow != null) {
                    playerWindow.onStop();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            LOG.i(TAG, "onActivitySaveInstanceState" + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LOG.i(TAG, "onActivityDestroyed" + activity);
            if (isMainActivity(activity)) {
                // Goes through the singleton, so the stream-app and null-window checks of stopGame
                // still apply.
                PlayerViewManager.getInstance().stopGame();
            }
        }
    };
    private boolean isMainActivity(Activity activity) {
        // Compares by identity, so only the exact activity object recorded in init counts.
        return mainActivity == activity;
    }

    /**
     * 处理收到的事件消息
     */
    public void analysisEvent(String jsonStr) {
        // Every raw event is first passed to MainPresenter as a type-12291 bundle, including
        // events that match none of the branches below.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 12291);
        bundle.putString("data", jsonStr);
        MainPresenter.getInstance().onMessageReceive(bundle);

        Log.i("sjy", "player analysisEvent:" + jsonStr);
        ApiEventMsg msg = GsonUtil.parseJsonToBean(jsonStr, ApiEventMsg.class);
        // JSON that cannot be parsed, or that has no event name, stops after that hand-off.
        if (msg != null && null != msg.getEvent()) {
            Log.i("sjy", "player analysisEvent bean:" + msg.getEvent());
            if ("login".equals(msg.getEvent())) {
                LoginInfo4Cloud loginInfo4Cloud = MainPresenter.getInstance().getLoginInfo();
                // A login status of 1 is reset to 0 before a new login starts. Other values are
                // left as they are; before the player's first login there is none.
                if (loginInfo4Cloud != null && loginInfo4Cloud.getLoginStatus() == 1) {
                    loginInfo4Cloud.setLoginStatus(0);
                }
                login();
            } else if ("pay".equals(msg.getEvent())) {
                Map<String, Object> map = msg.getValue();
                // Each value is cast to String, so these fields must arrive as JSON strings or be
                // missing; a missing field stays null.
                String orderId = (String) map.get("orderId");
                String goodsId = (String) map.get("goodsId");
                String coin = (String) map.get("money");
                String payDesc = (String) map.get("payDesc");
                String attach = (String) map.get("attach");
                pay(orderId, goodsId, coin, payDesc, attach);
            } else if ("logout".equals(msg.getEvent())) {
                // The value is turned into text, so a logout runs only when that text is exactly
                // "0" or "1"; anything else is ignored.
                String type = String.valueOf(msg.getValue().get("type"));
                if ("0".equals(type)) {
                    logout(0);
                } else if ("1".equals(type)) {
                    logout(1);
                }
            } else if ("setGameAccount".equals(msg.getEvent())) {
                Map<String, Object> map = msg.getValue();
                String roleName = (String) map.get("roleName");
                String roleId = (String) map.get("roleId");
                String serverId = (String) map.get("serverId");
                String serverName = (String) map.get("serverName");
                setGameAccount(new GameAccount(roleName, roleId, serverId, serverName));
            }
        }
    }

    //通过当前播流窗口发送云端消息
    public void sendCloudMessage(String message) {
        LOG.i(TAG, "message:" + message);
        if (playerWindow != null) {
            playerWindow.sendCloudMessage(message);
        }
    }

    /**
     * 登录
     */
    private void login() {
        // run is called directly, so the login event runs on the caller's thread before this
        // returns.
        UserLoginEvent event = new UserLoginEvent();
        event.run();
    }

    /**
     * 发送登录信息
     */
    public void sendLoginResult(LoginInfo4Cloud user) {
        if(!isStream()){
            return;
        }
        ApiEventMsg msg = new ApiEventMsg("login");
        Map<String, Object> map = new HashMap<String, Object>();
        // loginType is sent as text, and vMacNum and uuidInt are always the fixed text "0".
        map.put("loginType", String.valueOf(user.getLoginType()));
        map.put("userName", user.getUserName());
        map.put("accessToken", user.getAccessToken());
        map.put("vMacNum", "0");
        map.put("uuidInt", "0");
        msg.setValue(map);
        sendCloudMessage(GsonUtil.bean2Json(msg));
        // The analytics event is recorded only after the reply has been handed to
        // sendCloudMessage.
        UMEvent.onEvent(mainActivity, "end_xiaoy_login", "success");
    }

    /**
     * 注销
     *
     * @param type 注销类型：0 或 1
     */
    private void logout(int type) {
        if(!isStream()){
            return;
        }
        LogoutEvent event = new LogoutEvent();
        event.setData(String.valueOf(type));
        event.run();
    }

    /**
     * 注销成功
     */
    public void sendLogoutSuccess() {
        if(!isStream()){
            return;
        }
        // After telling the cloud side that logout succeeded, a new login starts right away.
        ApiEventMsg msg = new ApiEventMsg("logoutSuccess");
        sendCloudMessage(GsonUtil.bean2Json(msg));
        //登录
        login();
    }

    /**
     * 注销失败
     */
    public void sendLogoutFailure() {
        if(!isStream()){
            return;
        }
        ApiEventMsg msg = new ApiEventMsg("logoutFailure");
        Map<String, Object> map = new HashMap<String, Object>();
        // Unlike the other replies, the code here is put in as a number, -1, not as text.
        map.put("code", -1);
        map.put("message", "注销失败");
        msg.setValue(map);
        sendCloudMessage(GsonUtil.bean2Json(msg));
    }

    /**
     * 支付
     *
     * @param orderId 订单号
     * @param goodsId 商品id
     * @param coin    商品金额
     * @param payDesc 商品描述
     * @param attach  特殊参数
     */
    private void pay(String orderId, String goodsId, String coin, String payDesc, String attach) {
        if(!isStream()){
            return;
        }
        final StvPayInfo payInfo = new StvPayInfo();
        payInfo.setOrderId(orderId);
        payInfo.setTvOrPhone(DensityUtil.isPhone(mainActivity) ? "Phone" : "TV");
        // coin must be numeric text: for example "6.00" becomes 6.0, while non-numeric text throws
        // NumberFormatException and null throws NullPointerException.
        payInfo.setTotalFee(Double.valueOf(coin));
        payInfo.setDetail(payDesc);
        payInfo.setBody(payDesc);
        payInfo.setNotifyUrl("");
        payInfo.setCpName("小y游戏");

        // A non-empty attach is URL-decoded, so "a%3Db" becomes "a=b". An empty or null attach is
        // not set on payInfo.
        if (!TextUtils.isEmpty(attach)) {
            try {
                attach = URLDecoder.decode(attach, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            payInfo.setAttach(attach);
        }
        payInfo.setGoodsId(goodsId);
        StvPayEvent event = new StvPayEvent();
        event.setData(GsonUtil.bean2Json(payInfo));
        event.run();
    }

    /**
     * 发送支付结果
     */
    public void sendPayResult(int code, int orderCode, String message) {
        if(!isStream()){
            return;
        }
        // Only codes 0 and 2 produce a reply; any other code sends nothing. Within those,
        // orderCode 0 means success and carries message as the order code, while any other
        // orderCode is reported as a failure.
        if (code == 0 || code == 2) {
            if (orderCode == 0) {
                //支付成功
                Log.i(TAG, "orderCode:" + message);
                ApiEventMsg msg = new ApiEventMsg("paySuccess");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("orderCode", message);
                msg.setValue(map);
                sendCloudMessage(GsonUtil.bean2Json(msg));
                UMEvent.onEvent(mainActivity, "pay_success");
            } else {
                //支付失败
                Log.i(TAG, "pay onFailure code:" + orderCode + " message:" + message);
                ApiEventMsg msg = new ApiEventMsg("payFailure");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("code", String.valueOf(orderCode));
                map.put("message", message);
                msg.setValue(map);
                sendCloudMessage(GsonUtil.bean2Json(msg));
                // The analytics label joins the code and message, so orderCode 3 with message "x"
                // gives "3x".
                UMEvent.onEvent(mainActivity, "pay_failed", orderCode + message);
            }
        }
    }

    /**
     * 设置游戏信息
     */
    private void setGameAccount(GameAccount account) {
        GameAccountEvent gameAccountEvent = new GameAccountEvent();
        gameAccountEvent.setData(GsonUtil.bean2Json(account));
        gameAccountEvent.run();
    }


    /**
     * 处理业务消息
     * @param bundle
     */
    public void onBusinessMessage(Bundle bundle) {
        // A bundle without "type" yields 0, which falls to the default branch.
        int type = bundle.getInt("type");
        switch (type) {
            case 4100:
                break;
            case 12290:
                // Exits and then also logs the unmatched-type message.
                Launcher.getInstance().exitSystem();
                LOG.e("sjy", "未匹配的类型 = " + type);
                break;
            case 4116://开始游戏
                // The package name and flag are stored before playGame, so a later 4114 sees this
                // start's flag.
                packageName = bundle.getString("packageName");
                yts_function_open = bundle.getBoolean("yts_function_open");
                LOG.i("sjy", "打印播流端发送过来的包名=" + packageName);
                playGame(packageName);
                break;
            case 4117:
            case 4119:
                break;
            case 4115:
                Launcher.getInstance().exitSystem();
                break;
            case 4113:
                int index = bundle.getInt("index");
                switchResolution(index);
                break;
            case 4114://请求退出游戏
                // Returns at once when the flag is false, so the game keeps running.
                if (!yts_function_open) return;
                stopGame();
                break;
            case 4118://定时器
                int usableTime = bundle.getInt("usableTime");
                break;
            default:
                LOG.e("sjy", "未匹配的类型 = " + type);
                break;
        }
    }

    private void switchResolution(int index) {
        // Does nothing until showRealPlayerView has chosen a window.
        if(playerWindow != null){
            playerWindow.switchResolution(index);
        }
    }

}
