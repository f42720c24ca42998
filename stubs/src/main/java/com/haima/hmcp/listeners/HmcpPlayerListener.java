/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.listeners;

import com.haima.hmcp.enums.ErrorType;

public interface HmcpPlayerListener {
    /**
     * A status of the stream: JSON {"status": int, "data": String}.
     */
    void HmcpPlayerStatusCallback(String json);

    void onSuccess();

    void onError(ErrorType errorType, String message);

    void onPlayerError(String code, String message);

    void onPlayStatus(int status, long bitrate, String streamRate);

    void CloudServiceState(int isSuccess);

    void onInputMessage(String message);

    void onInputDevice(int controlType, int shock);
}
