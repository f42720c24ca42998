/*
 * Binds the platform's MessageService and forwards its connection results and incoming messages to
 * one listener. sendMessage passes outgoing text to the service only after it has reported a
 * connection. setContext must come before start, since start binds with the stored context. The
 * listener may be set before or after start, because each callback reads the field when it fires.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import stubs.cloudphone.MessageService;

/**
 * The message link of the cloud phone platform (channel huaweiyun_cloud): binds the platform's
 * message service and passes messages both ways.
 */
public class YTSCloudMsgManager {
    private static final String TAG = "YTSCloudMsgManager";
    private static YTSCloudMsgManager instance;

    private Context context;
    private MessageService service;
    /**
     * Volatile because the service's callbacks write it and sendMessage reads it, and these need
     * not share a thread.
     */
    private volatile boolean connected;
    private ReceiveOnclickListener listener;

    public interface ReceiveOnclickListener {
        void receive(String message);

        void servicesSuccess(String msg);

        void serviceFail(String msg);
    }

    public static synchronized YTSCloudMsgManager getYTSCloudManager() {
        if (instance == null) {
            instance = new YTSCloudMsgManager();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setReceiveOnclickListener(ReceiveOnclickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Each call binds again and replaces the stored service.
        service = MessageService.bind(context, new MessageService.Listener() {
            @Override
            public void onConnected() {
                connected = true;
                if (listener != null) {
                    listener.servicesSuccess("connected");
                }
            }

            @Override
            public void onFailed(String reason) {
                // A failure after a connection marks the link down, so sends are dropped until
                // onConnected comes again.
                connected = false;
                if (listener != null) {
                    listener.serviceFail(reason);
                }
            }

            @Override
            public void onMessage(String message) {
                // Messages that arrive while no listener is set are discarded.
                if (listener != null) {
                    listener.receive(message);
                }
            }
        });
    }

    /**
     * Dropped while the service is not connected.
     */
    public void sendMessage(String message) {
        // Both checks are needed: start sets service, while only onConnected sets connected.
        if (service == null || !connected) {
            LOG.e(TAG, "service not connected, message dropped: " + message);
            return;
        }
        service.send(message);
    }
}
