/*
 * Declares callbacks from the stream toward the integrator: start info and start errors as a code
 * and message, raw game bytes, frame bitmaps, gamepad vibration levels, cursor updates, send
 * acknowledgements and timeouts, and codec errors.
 */
package com.alibaba.zennorio.service.protocol;

import android.graphics.Bitmap;

import java.util.Map;

public interface CGISVCallBackProtocol {
    void resetGamePadInfo(int modify);

    void onGamePadVibration(int type, int leftLevel, int RightLevel);

    void startGameInfo(int code, String msg);

    void showGameStatisticsData(String jsonStr, boolean showData);

    void onGameData(byte[] bytes);

    void startGameError(int code, String msg);

    void onFrameIntervalAvailable(Bitmap bitmap);

    @Deprecated
    void startGameScreen();

    void sendRemoteLog(String data);

    Map<String, String> dataCollection(String methodTag);

    void onCursorData(int streamType, String type, int img);

    /**
     * Extends the three-argument onCursorData with an x and y position and a duration.
     */
    void onCursorData(int streamType, String type, int img, int x, int y, int duration);

    void onCursorPos(int streamType, int x, int y);

    void onSendGameDataAckTimeout(Object msgControl);

    void onSendGameDataAck(Object msgControl);

    void videoCodecError(String data);
}
