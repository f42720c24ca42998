/*
 * Passes text messages between this process and the cloud streaming side over one transport,
 * chosen by the channel name from CloudUtil or by asking the SDKs whether they run in a cloud
 * environment. init sets up the transport for the current channel, then calls receiveMessage to
 * attach handlers. Every incoming message, whichever transport brings it, goes to the single
 * OnMessageListener. sendMessage tries the transports in a fixed order and falls back to
 * TCPClient. ytsCloudMsgManager is set only by init on the huaweiyun_cloud channel, so sending or
 * receiving on that channel needs init to have run first.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.util.Log;

import com.baidu.operationsdk.BDGameActionListener;
import com.baidu.operationsdk.BDGameSDK;
import com.baidu.operationsdk.commonlib.OperationAction;
import com.cloudplay.messagesdk.MessageHandler;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.SendListener;
import com.cloudplay.messagesdk.entity.MessageInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.YTSCloudMsgManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class IPCServer {
    private static final String TAG="IPCServer";
    private static IPCServer instance;
    private YTSCloudMsgManager ytsCloudMsgManager;
    private IPCServer(){}

    /**
     * Creates the instance on the first call, without locking, and returns that same object on
     * later calls.
     */
    public static IPCServer getInstance() {
        if (instance == null) {
            instance = new IPCServer();
        }
        return instance;
    }
    public void init() {
        Log.d("gxl", "init: 开始初始化 channelName "+ CloudUtil.getChannelName(Launcher.activity));
        // The comparisons below call methods on channelName, so it must not be null; letter case
        // is ignored. A channel matching none of the three strings sets up nothing here, but
        // receiveMessage still runs.
        String channelName = CloudUtil.getChannelName(Launcher.activity);
        if(channelName.equalsIgnoreCase("haimayun_cloud")) {
            getMessageInstance();
        }else if (channelName.equalsIgnoreCase("huaweiyun_cloud")){
            Log.d("gxl", "init: 开始初始化 ");
            getYTSCloudMsgManager();
        }else if(channelName.equalsIgnoreCase("baiduyun_cloud")){
            registerClientListener();
        }
        // This must come after the branch above, because the huaweiyun_cloud handler in
        // receiveMessage uses the ytsCloudMsgManager set at the previous step.
        receiveMessage();
    }

    /**
     * 获取华为云信息消息实例
     */
    private void getYTSCloudMsgManager() {
        // The context is set before start so the manager has the activity when it starts.
        ytsCloudMsgManager = YTSCloudMsgManager.getYTSCloudManager();
        ytsCloudMsgManager.setContext(Launcher.activity);
        ytsCloudMsgManager.start();
    }

    //获取云游戏消息SDK实例
    private MessageSDK getMessageInstance() {
        // Falls back to an empty package name when Launcher.activity is not yet set.
        String packageName = "";
        if (Launcher.activity != null) {
            packageName = Launcher.activity.getPackageName();
        }
        LOG.i(TAG, "messageSDK:" + packageName);
        MessageSDK sdk = MessageSDK.getInstance(packageName,
                "YOUR_MESSAGE_SDK_APP_KEY");
        sdk.setDebug(true); //调试模式
        return sdk;
    }

    /**
     * Delegates to the one-argument sendMessage, which picks the transport.
     */
    public void sendMessage(String message, OnSendListener listener) {
        sendMessage(message);
    }


    private void registerClientListener() {
        // The client listener is registered only inside a cloud phone environment, but the init
        // notice further down is sent either way.
        boolean isCloudEnv = BDGameSDK.getInstance(Launcher.activity).isCloudPhoneEnvironment();//是否为云游戏环境
        Log.d(TAG, "registerBaiduListener" + isCloudEnv);
        if (isCloudEnv) {
            BDGameSDK.getInstance(Launcher.activity).listenerClient(new BDGameActionListener() {

                @Override
                public void processAction(OperationAction action, Map<String, String> data) {
                    switch (action) {
                        case CUSTOM_DATA:
                            //收到信息
                            String message = data.get("message");
                            LOG.i(TAG, "baiduyun_cloud recieve message -->" + message);
                            // The listener is read when each message arrives, so one set after
                            // init still receives messages.
                            if (onMessageListener != null) {
                                Log.d(TAG, "receive: "+ message);
                                onMessageListener.onReceiveMsg(message);
                            }
                            break;

                        default:
                            break;
                    }

                }
            });
        }
        Map<String, String> dataMap = new HashMap<String, String>();
        // Carries the environment flag as text, for example "cloud_dat_init:false" outside a cloud
        // phone.
        dataMap.put("cloud_dat_init", "cloud_dat_init:" + isCloudEnv);
        BDGameSDK.getInstance(Launcher.activity).sendCustomDataToClient(dataMap);
    }

    /**
     * 发送消息
     *
     * @param message 消息值
     */
    public void sendMessage(String message) {
        // The checks run in order and the first match wins. The huaweiyun_cloud channel wins
        // whatever the SDKs report, then MessageSDK's cloud check, then BDGameSDK's, then TCP.
        if(isHuaWeiCloud()){
            LOG.i(TAG, "send message by messageSDK: huaweiyun_cloud" + message);
            ytsCloudMsgManager.sendMessage(message);
        }else if (isCloudEnv()) {
            LOG.i(TAG, "send message by messageSDK:" + message);
            // The send result is only logged; the caller learns nothing of success or failure.
            getMessageInstance().sendMessage(message, new SendListener() {
                @Override
                public void sendResult(boolean success, String result) {
                    LOG.i(TAG, "send message result:" + success + " s:" + result);
                }
            });
        } else if (BDGameSDK.getInstance(Launcher.activity).isCloudPhoneEnvironment()) {
            LOG.i(TAG, "send message by BDGameSDK: baiduyun_cloud" + message);
            Map<String, String> dataMap = new HashMap<String, String>();
            dataMap.put("message", message);
            BDGameSDK.getInstance(Launcher.activity).sendCustomDataToClient(dataMap);
        } else {
            LOG.i(TAG, "send message by OkSocket:" + message);
            // String.getBytes with no charset uses the platform default charset.
            TCPClient.getInstance().send(message.getBytes());
        }
    }

    public void receiveMessage() {
        if(isHuaWeiCloud()){
            ytsCloudMsgManager.setReceiveOnclickListener(new YTSCloudMsgManager.ReceiveOnclickListener() {
                @Override
                public void receive(String message) {
                    LOG.i(TAG, "onReceiveMessage:" + message);
                    if (onMessageListener != null) {
                        Log.d("gxl", "receive: "+ message);
                        onMessageListener.onReceiveMsg(message);
                    }
                }

                @Override
                public void servicesSuccess(String msg) {
                    LOG.i("gxl", " servicesSuccess: 服务连接状态：" + msg);
                }

                @Override
                public void serviceFail(String msg) {
                    LOG.i(TAG, " serviceFail: " + msg);
                }
            });
        }
        // This is a separate check, not an else, so on the huaweiyun_cloud channel a MessageSDK
        // handler is also attached whenever MessageSDK reports running in the cloud.
        if (isCloudEnv()) {
            LOG.i(TAG, "receive message by messageSDK");
            getMessageInstance().setMessageHandler(new MessageHandler() {
                @Override
                public void onReceiveMessage(MessageInfo messageInfo) {
                    LOG.i(TAG, "onReceiveMessage:" + messageInfo.getPayload());
                    if (onMessageListener != null) {
                        onMessageListener.onReceiveMsg(messageInfo.getPayload());
                    }
                }
            });
        }
    }

    /**
     * 是否运行在云环境下
     */
    private boolean isCloudEnv() {
        // Each call goes through getMessageInstance, which also logs and turns on debug mode
        // before the cloud check.
        return getMessageInstance().isRunningCloud();
    }
    private boolean isHuaWeiCloud() {
        // Reads the channel name again on every call rather than keeping the result of init.
        return CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("huaweiyun_cloud");
    }
    private OnMessageListener onMessageListener;

    public void setOnMessageListener(OnMessageListener onMessageListener) {
        this.onMessageListener = onMessageListener;
    }

    public interface OnMessageListener {
        public void onReceiveMsg(String message);
    }

    public interface OnSendListener {
        void sendResult(int resultCode, String desc);
    }

}
