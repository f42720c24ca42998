/*
 * Stand-in for the cloud platform's message SDK, the cloud instance's end of the message link to
 * the player's device. The link is in-process: the player end is the streaming SDK's stand-in
 * (com.haima.hmcp TelevisionVideoView), which attaches while it streams; the instance counts as
 * running in the cloud while a player is attached. Messages are delivered on the main thread.
 */
package com.cloudplay.messagesdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cloudplay.messagesdk.entity.MessageInfo;

public class MessageSDK {
    private static final String TAG = "MessageSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static MessageSDK instance;
    private static volatile MessageHandler player;

    private final String packageName;
    private volatile MessageHandler handler;
    private boolean debug;

    private MessageSDK(String packageName) {
        this.packageName = packageName;
    }

    public static synchronized MessageSDK getInstance(String packageName, String appKey) {
        if (instance == null) {
            instance = new MessageSDK(packageName);
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isRunningCloud() {
        return player != null;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /**
     * To the player; fails when none is attached.
     */
    public void sendMessage(String message, SendListener listener) {
        boolean sent = deliver(player, message);
        if (debug) {
            Log.i(TAG, packageName + " to the player (" + sent + "): " + message);
        }
        listener.sendResult(sent, sent ? "" : "no player");
    }

    /**
     * The player end of the link: attach to get the cloud's messages, null to leave.
     */
    public static void attachPlayer(MessageHandler playerEnd) {
        player = playerEnd;
    }

    /**
     * From the player to the cloud instance's handler.
     *
     * @return false when no cloud instance listens
     */
    public static boolean sendToCloud(String message) {
        MessageSDK sdk = instance;
        return deliver(sdk == null ? null : sdk.handler, message);
    }

    private static boolean deliver(final MessageHandler to, final String message) {
        if (to == null) {
            return false;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                to.onReceiveMessage(new MessageInfo(message));
            }
        });
        return true;
    }
}
