/*
 * Declares the integrator-facing streaming session. onStart receives a CGGameStartObj, and
 * connecting and retrying reuse that object with a transport type and a service type. The session
 * also forwards input, sends data, and handles audio and video settings, Activity callbacks and
 * remote-bus transfers. Its members largely mirror CGStreamEnginPluginProtocol, but connection
 * details travel inside CGGameStartObj instead of as separate ip, port and session arguments.
 */
package com.alibaba.zennorio.service.protocol;

import android.content.Context;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.alibaba.zennorio.service.model.CGCustomGamepadEventObj;
import com.alibaba.zennorio.service.model.CGGameStartObj;
import com.alibaba.zennorio.service.model.CGInputConfig;
import com.alibaba.zennorio.service.model.CGKeyboardEventObj;
import com.alibaba.zennorio.service.model.CGMouseEventObj;
import com.alibaba.zennorio.service.model.CGNotifyActionResultParams;

import java.util.HashMap;

public interface CGISVProtocol  {
    void onStart(Context context, CGGameStartObj cgGameStartObj, int initReserve);

    /**
     * connectServer and retryConnect take identical arguments. retryConnect returns nothing,
     * unlike the boolean reconnect in the plugin protocol.
     */
    void connectServer(CGGameStartObj cgGameStartObj, int transType, int serviceType);

    void notifyActionResult(CGNotifyActionResultParams notifyActionResultParams);

    void enableRemoteLog(String[] strToFilterList);

    void disableRemoteLog();

    void onResume();

    void onPause();

    void onStop();

    void clear();

    /**
     * Keyboard input comes in two forms: a raw keyCode, keyAction and repeatCount, or a
     * CGKeyboardEventObj.
     */
    void onCustomKeyBoardEvent(int keyCode, int keyAction, long repeatCount);

    void onKeyBoardEvent(CGKeyboardEventObj cgKeyboardEventObj);

    /**
     * Touch and mouse input each have their own call, and mouse input has a separate custom
     * variant as well.
     */
    void onTouchEvent(MotionEvent motionEvent);

    void onMouseEvent(CGMouseEventObj cgMouseEventObj);

    void onCustomMouseEvent(CGMouseEventObj cgMouseEventObj);

    void setMouseSensitivity(float sensitivity);

    void resetGamePadInfo(int modify);

    void onGamepadEvent(CGCustomGamepadEventObj cgCustomGamepadEventObj);

    void  onGamePadAxis(CGCustomGamepadEventObj cgCustomGamepadEventObj);

    void sendDataToGame(byte[] bytes, long size);

    /**
     * The second argument is named size here, while the plugin protocol's matching sendMSGToGame
     * calls it msgType.
     */
    void sendMSGToGame(String msg, long size);

    void sendDataToGame(byte[] bytes, HashMap<String, Object> extData);

    void setFrameInterval(long frameInterval);

    void onceKeepAlive();

    void onConfigurationChanged(Configuration newConfig);

    void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig);

    void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig);

    void retryConnect(CGGameStartObj cgGameStartObj, int transType, int serviceType);

    void sendSensorData(int noUse, int x, int y, int z);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    int getVolume();

    void setVolume(int volume);

    void setAudioMute(Context context, boolean mute);

    void setReceiveDateTime(Context context, int time);

    void setVideoScreen(Context context, int videoScreen);

    void remoteBusUploadPicture(String originFilePath, boolean deleteOriginFile);

    void remoteBusDownloadVideo(String originFilePath, boolean needMergeMP3, String newFilePath);

    void remoteBusStopDownloadVideo();

    void remoteBusStopUploadPicture();

    void remoteBusSetDownloadPicturePath(boolean needMoveToSharedFile);

    void remoteBusSetInput(CGInputConfig cgInputConfig);
}
