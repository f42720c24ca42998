/*
 * Declares the central game core. It covers setup from a Context, a JS runtime through QuickJS or
 * a WebView, and starting, pausing, resuming and stopping a session. It also covers input routing
 * split into custom and default paths, bandwidth and config handling, remote-bus transfers, region
 * and ping queries, and Activity callbacks. All eight methods of CGGameInfoProtocol appear here
 * with the same signatures, though this interface does not extend it.
 */
package com.alibaba.zennorio.service.protocol;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.zennorio.service.JSRuntime.JSLoadCallBack;
import com.alibaba.zennorio.service.JSRuntime.JSRuntimeConfig;
import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGGameCorePrepareObj;
import com.alibaba.zennorio.service.model.CGInputConfig;
import com.alibaba.zennorio.service.model.CGInputProperties;
import com.alibaba.zennorio.service.model.CGJSMethodInfo;
import com.alibaba.zennorio.service.model.CGKeyboardEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;
import com.alibaba.zennorio.service.model.CGNotifyActionResultParams;
import com.alibaba.zennorio.service.model.gamepad.CGControlConfig;
import com.alibaba.zennorio.service.model.gamepad.CGControlData;
import com.alibaba.zennorio.service.model.gamepad.CGGamepad;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CGGameCoreProtocol {

    void init(Context context);

    /**
     * The QuickJS path takes script text, a JSLoadCallBack and a config. tryReloadJsFile later
     * accepts new script text with a callback of the same type.
     */
    void initQuickJs(String jsContent, JSLoadCallBack callBack, JSRuntimeConfig config);

    /**
     * Two separate entry points take a WebView: initWebView and setWebView.
     */
    void initWebView(WebView webView);

    void setWebView(WebView webView);

    /**
     * start needs a Context, the app key and the FrameLayout that will hold the game.
     */
    void start(Context context, String appKey, FrameLayout container);

    void pause();

    void resume();

    /**
     * stop has three overloads: by app key alone; by game id with a force flag; and by app key,
     * session id, game id and game type.
     */
    void stop(String appKey);

    void setAudioMute(Context context, boolean mute);

    void setReceiveDateTime(Context context, int time);

    /**
     * Takes an extra int type beyond the Context and bitrate that
     * CGStreamEnginPluginProtocol.setBitrate uses.
     */
    @Deprecated
    void setBitrate(Context context, int bitrate, int type);

    void setVideoSize(Context context, int size);

    void dealConfig(String method);

    void refreshConfig(Map<String, Object> configMap, String appKey);

    // 停止串流停止JSRuntime
    void releaseJSRuntime();

    void enableRemoteLog(String[] strToFilterList);

    void disableRemoteLog();

    boolean isChannelEnable();

    boolean isOnGameStart();

    /**
     * prepare takes the same kind of app key that start and stop use, plus a CGGameCorePrepareObj.
     */
    void prepare(String appKey, CGGameCorePrepareObj cgGameCorePrepareObj);

    /**
     * Input has two paths. The custom path takes mouse, keyboard and gamepad events; the default
     * path takes touch, mouse and keyboard events. Touch exists only on the default path, and
     * gamepad only on the custom one.
     */
    void customMouseEvent(CGMouseEventObj cgMouseEventObj);

    void customKeyboardEvent(CGKeyboardEventObj cgKeyboardEventObj);

    void customGamepadEvent(CGCustomGamepadEventObj cgCustomGamepadEventObj);

    void resetGamePadInfo(int playerIndex);

    void defaultTouchEvent(MotionEvent event);

    void defaultMouseEvent(CGMouseEventObj cgMouseEventObj);

    void defaultKeyboardEvent(CGKeyboardEventObj cgKeyboardEventObj);

    void setFrameInterval(long frameInterval);

    /**
     * The slot setting travels as one String through this setter and getSlotSettingConfig.
     */
    void setSlotSettingConfig(String slotSetting);

    String getSlotSettingConfig();

    /**
     * The rate is an int, the reduction factor a double, and a flag says whether to start
     * reducing. enableAdjustBandwithRate and isEnableAdjustBandwithRate form a separate setter and
     * getter pair.
     */
    void updateBandwithConfig(int bandwithRate, double reduceRate, boolean startReduceBandwidth);

    void enableAdjustBandwithRate(boolean enable);

    boolean isEnableAdjustBandwithRate();

    int getConnectType();

    void remoteBusSetDownloadPicturePath(boolean needMoveToSharedFile);

    void remoteBusUploadPicture(String originFilePath, boolean deleteOriginFile);

    void remoteBusDownloadVideo(String originFilePath, boolean needMergeMP3, String newFilePath);

    void remoteBusStopDownloadVideo();

    void remoteBusStopUploadPicture();

    String getGameSession();

    List<CGControlData> getControlDataList();

    void setGamingConfig(JSONObject dataJosnObject, String gameType);

    void setGamePadControllers(List<CGGamepad> socketGamepadList, String gameType, boolean isVerticalGame, boolean openNewTouch);

    void showKeyboard(CGInputProperties cgInputProperties);

    void hideKeyboard();

    /**
     * One overload takes bytes alone; the other adds an extData map. Unlike the plugin protocol,
     * neither takes a size.
     */
    void sendDataToGame(byte[] bytes);

    void sendDataToGame(byte[] bytes, HashMap<String, Object> extData);

    void serviceSendCommand(String command);

    String getGameType();

    String getDeviceType();

    boolean isDeviceSupportH265();

    String getGameResolution();

    String getDisplaySize();

    void stop(String gameId, boolean isForce);

    void notifyActionResult(CGNotifyActionResultParams notifyActionResultParams);

    String getRegionCode();

    void dealGameInit(String appKey);

    // 快速重连重试串流
    void retryConnectServer(boolean isRetryConnectServer);

    void stop(String appKey, String sessionId, String gameId, String gameType);

    void clearUpClusterType(String gameSession);

    void requestGameState(String appKey, String sessionId, String gameType);

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    /**
     * Has the same four-int shape as CGISVProtocol.sendSensorData, and the first argument is named
     * noUse in both.
     */
    void sendSensorData(int noUse, int x, int y, int z);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    CGInputConfig getInputConfig();

    boolean getIsShowMouseCursorInTouchMode();

    /**
     * reportDownloadedBytes, getCurrentDownloadedBytes and checkNetworkSpeed all work with a long
     * byte count. checkNetworkSpeed also takes a container IP string.
     */
    void reportDownloadedBytes(long downloadedBytes);

    void dealMethod(String eventTag);

    void updateControlDataList();

    /**
     * An onlyPingHost flag comes after the gameType and gameId.
     */
    void requestRegionList(String gameType, String gameId, boolean onlyPingHost);

    /**
     * Returns one set of codes. getHasSendUnRepeatableCodes returns a separate set.
     */
    Set<String> getUnRepeatableCodes();

    Set<String> getHasSendUnRepeatableCodes();

    long getCurrentDownloadedBytes();

    List<CGControlConfig> getControlConfigList();

    void checkNetworkSpeed(String containIp, long downloadedBytes);

    List<CGControlData> getGamePadList();

    boolean isVerticalGame();

    String getPingHost();

    boolean isDisableAutoAdapterView();

    /**
     * setHidConfig returns a boolean. getHidConfig reads a boolean back by the same kind of String
     * key.
     */
    boolean setHidConfig(String key, boolean value);

    boolean getHidConfig(String key);

    /**
     * dealPing takes a JS method descriptor and an int timeout. dealLongTest takes the same
     * descriptor type without a timeout.
     */
    void dealPing(CGJSMethodInfo jsMethodInfo, int timeout);

    void dealLongTest(CGJSMethodInfo jsMethodInfo);

    /**
     * The two sendBroadcast overloads differ only by a trailing extData map.
     */
    void sendBroadcast(int accuracy, String scene, String userData);

    void sendBroadcast(int accuracy, String scene, String userData, Map<String, Object> extData);

    void onceKeepAlive();

    String getContainerIP();

    String getBizDataForServer();

    String getApiSettingConfig();

    void tryReloadJsFile(String jsContent, JSLoadCallBack jsLoadCallBack);

    /**
     * priority is passed as a String, and jsParam as a map of parameters.
     */
    void switchClusterType(Map<String, Object> jsParam, String priority);
}
