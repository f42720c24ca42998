/*
 * Declares the control surface of a streaming engine plugin. It covers connecting and
 * reconnecting, forwarding mouse, keyboard, touch and gamepad input, sending data and messages to
 * the game, and audio and video settings. It also covers Activity lifecycle and configuration
 * callbacks, and remote-bus file transfer.
 */
package com.alibaba.zennorio.service.plugin_protocol;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGInputConfig;
import com.alibaba.zennorio.service.model.CGKeyboardEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;
import com.alibaba.zennorio.service.model.CGNotifyActionResultParams;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public interface CGStreamEnginPluginProtocol {

    void setBitrate(Context context, int bitrate);

    /**
     * connectServer and reconnect take ip, port, transType, gameSession and regionCode in the same
     * order. Where connectServer ends with timeout and serviceType, reconnect ends with stage and
     * currentTime and returns a boolean.
     */
    void connectServer(String ip, int port, int transType, String gameSession, String regionCode, int timeout, int serviceType);

    void notifyActionResult(CGNotifyActionResultParams notifyActionResultParams);

    void enableRemoteLog(String[] strToFilterList);

    void disableRemoteLog();

    void onCustomMouseEvent(CGMouseEventObj cgMouseEventObj);

    void onKeyBoardEvent(CGKeyboardEventObj cgKeyboardEventObj);

    void onCustomTouchEvent(MotionEvent motionEvent);

    void onGamePadAxis(CGCustomGamepadEventObj cgCustomGamepadEventObj);

    void onGamePadButton(CGCustomGamepadEventObj cgCustomGamepadEventObj);

    void resetGamePadInfo(int modifier);

    /**
     * This overload passes an explicit long size with the array. The later overload passes an
     * extData map instead of a size.
     */
    void sendDataToGame(byte[] data, long size);

    void sendMSGToGame(String msg, long msgType);

    void sendDataToGame(byte[] data, HashMap<String, Object> extData);

    void setFrameInterval(long frameInterval);

    void onceKeepAlive();

    /**
     * The timestamp travels as a String, not as a number, and the result comes back as a boolean.
     */
    boolean sendCommonCmd(String cmd, String timestamp);

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void setVolume(int volume);

    int getVolume();

    void setAudioMute(Context context, boolean mute);

    void setReceiveDateTime(Context context, int time);

    void setTrafficUid(int uid);

    void setVideoScreen(Context context, int videoScreen);

    void openDebug(boolean debug);

    /**
     * Takes the host Activity and the ViewGroup for the game view, together with an orientation
     * flag, a connect type, a fastjson JSONObject of data and a game type string.
     */
    void initGameView(Activity activity, ViewGroup viewGroup, boolean isVerticalGame, int connectType, JSONObject dataJsonObj, String gameType);

    boolean reconnect(String ip, int port, int transType, String gameSession, String regionCode, int stage, int currentTime);

    void onResume();

    void onPause();

    void exitGame();

    void reportOnlyStatisticsData(Context context, String event, String timestamp);

    /**
     * Width and height are read separately as ints.
     */
    int getActualVideoWidth();

    int getActualVideoHeight();

    boolean isReconnectUnify();

    void timeFlow(boolean checkSendOrReceiveFrame, String currentGameSession, String logUniqueId);

    /**
     * The remote-bus calls pair a start with a stop: upload pairs with remoteBusStopUploadPicture,
     * and download pairs with remoteBusStopDownloadVideo.
     */
    void remoteBusUploadPicture(String originFilePath, boolean deleteOriginFile);

    void remoteBusDownloadVideo(String originFilePath, boolean needMergeMP3, String newFilePath);

    void remoteBusStopDownloadVideo();

    void remoteBusStopUploadPicture();

    void remoteBusSetDownloadPicturePath(boolean needMoveToSharedFile);

    void remoteBusSetInput(CGInputConfig cgInputConfig);
}
