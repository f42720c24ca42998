/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp, 17 types): its player view. No stream is
 * decoded; the view draws which game streams (stubs.stream.StreamView). play(Bundle) asks for a
 * session and reports status 1 (ready); play() then streams: status 102 (first frame) and
 * onSuccess(). While it streams the view is the player end of the in-process message link to the
 * cloud instance (com.cloudplay.messagesdk.MessageSDK): sendMessage goes to the cloud side, the
 * cloud's messages come to onMessage. Listener calls come on the main thread.
 */
package com.haima.hmcp.widgets;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.entity.MessageInfo;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.Message;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.HmcpUIListener;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.utils.StatusCallbackUtil;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.stream.StreamView;

public class TelevisionVideoView extends StreamView {
    private final Handler main = new Handler(Looper.getMainLooper());
    private HmcpUIListener uiListener;
    private HmcpPlayerListener playerListener;
    private UserInfo userInfo;
    private String game;
    private String resolution = "";
    private boolean streaming;

    private final MessageHandler playerEnd = new MessageHandler() {
        @Override
        public void onReceiveMessage(MessageInfo messageInfo) {
            if (uiListener != null) {
                Message message = new Message();
                message.payload = messageInfo.getPayload();
                uiListener.onMessage(message);
            }
        }
    };

    public TelevisionVideoView(Context context) {
        super(context);
    }

    public void setUIListener(HmcpUIListener listener) {
        uiListener = listener;
    }

    public void setHmcpPlayerListener(HmcpPlayerListener listener) {
        playerListener = listener;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * JSON; "defaultResolution" is the index of the resolution to start with.
     */
    public void setConfigInfo(String config) {
        try {
            int index = new JSONObject(config).optInt("defaultResolution", 0);
            resolution = HmcpManager.getInstance().getResolutionDatas().get(index).name;
        } catch (JSONException | IndexOutOfBoundsException e) {
            resolution = "";
        }
    }

    /**
     * Asks for a session of the game "appName" for the user set before.
     */
    public void play(Bundle bundle) {
        game = bundle.getString("appName");
        if (!HmcpManager.INIT_SUCCESS || TextUtils.isEmpty(game) || userInfo == null || TextUtils.isEmpty(userInfo.userId)) {
            if (playerListener != null) {
                final String why = !HmcpManager.INIT_SUCCESS ? "sdk not initialised" : "no game or user";
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        playerListener.onError(ErrorType.OTHER, why);
                    }
                });
            }
            return;
        }
        showStream(game, "连接中");
        report(1, "");
    }

    /**
     * Starts streaming the session asked for.
     */
    public void play() {
        if (game == null || streaming) {
            return;
        }
        streaming = true;
        long cloudId = HmcpManager.getInstance().startSession();
        MessageSDK.attachPlayer(playerEnd);
        showStream(game, "串流中 " + resolution);
        report(102, "{\"cloudId\":\"" + cloudId + "\"}");
        main.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.onSuccess();
                }
            }
        });
    }

    public boolean isStreaming() {
        return streaming;
    }

    public String getResolution() {
        return resolution;
    }

    public void entryQueue() {
        showStream(game, "排队中");
    }

    public void onSwitchResolution(int level, ResolutionInfo info, int rate) {
        resolution = info.name;
        if (streaming) {
            showStream(game, "串流中 " + resolution);
        }
    }

    public void reconnection() {
        onResume();
    }

    /**
     * To the cloud instance; fails when not streaming or no cloud instance listens.
     */
    public void sendMessage(String message, MessageType type, OnSendMessageListener listener) {
        boolean sent = streaming && MessageSDK.sendToCloud(message);
        if (listener != null) {
            listener.result(sent, sent ? "" : "not delivered");
        }
    }

    public void onStart() {
    }

    public void onRestart(int playTime) {
        onResume();
    }

    public void onResume() {
        if (streaming) {
            showStream(game, "串流中 " + resolution);
        }
    }

    public void onPause() {
        if (streaming) {
            showStream(game, "已暂停");
        }
    }

    public void onStop() {
        onPause();
    }

    public void release() {
        if (streaming) {
            streaming = false;
            MessageSDK.attachPlayer(null);
            showStream(game, "已结束");
        }
    }

    public void onDestroy() {
        release();
        uiListener = null;
        playerListener = null;
    }

    private void report(int status, String data) {
        final String json;
        try {
            json = new JSONObject().put(StatusCallbackUtil.STATUS, status).put(StatusCallbackUtil.DATA, data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (playerListener != null) {
                    playerListener.HmcpPlayerStatusCallback(json);
                }
            }
        });
    }
}
