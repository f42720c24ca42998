/*
 * Hosts a cloud-game stream inside a dialog window. playGame fetches a HaimaConfig from the
 * backend; on success it creates a TelevisionVideoView inside play_root_view and calls play. play
 * initialises HmcpManager once if needed, and playHmStream then hands the view a Bundle of stream
 * parameters. The class registers itself as the view's UI and player listener, so SDK status JSON
 * arrives here, is forwarded to MainPresenter and is switched on by status code. The cloud id and
 * cToken of the last stream are kept in preferences, so that for app ids in releaseGame a later
 * play first passes them to HmcpManager.setReleaseCid.
 */
package com.lordalia.stvgamesdk.plugin.cloud.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.haima.hmcp.Constants;
import com.haima.hmcp.HmcpManager;
import com.haima.hmcp.beans.Message;
import com.haima.hmcp.beans.ResolutionInfo;
import com.haima.hmcp.beans.UserInfo;
import com.haima.hmcp.beans.UserInfo2;
import com.haima.hmcp.enums.ErrorType;
import com.haima.hmcp.enums.MessageType;
import com.haima.hmcp.enums.NetWorkState;
import com.haima.hmcp.enums.ScreenOrientation;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.listeners.HmcpUIListener;
import com.haima.hmcp.listeners.OnInitCallBackListener;
import com.haima.hmcp.listeners.OnSaveGameCallBackListener;
import com.haima.hmcp.listeners.OnSendMessageListener;
import com.haima.hmcp.utils.StatusCallbackUtil;
import com.haima.hmcp.widgets.TelevisionVideoView;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.cloud.BasePlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.HaimaConstant;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.HaimaConfig;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaiMaPlayerWindow extends BasePlayerWindow implements HmcpUIListener, HmcpPlayerListener {

    /**
     * Preference keys shared by saveCloudId/getCloudId and saveLastCToken/getLastCToken; changing
     * them makes values stored by earlier sessions unreadable.
     */
    private static final String CLOUD_ID_KEY = "cloudIdKey";
    private static final String CTOKEN_KEY = "cTokenKey";
    private static final String TAG = "haimaPlayer";

    /**
     * Created by initPlayerView and nulled by releasePlayerView; almost every method null-checks
     * it, so null means there is no stream view to drive.
     */
    private TelevisionVideoView television_video_view;
    private FrameLayout play_root_view;

    /**
     * play resets this to false before each stream, so playHmStream always requests LANDSCAPE.
     */
    private boolean isPortrait = false;

    /**
     * Set by play from the config's app channel, or to "" when the config has none.
     */
    private String curAppChannel;

    /**
     * Stored by getConfig's response and read by play, playHmStream and onRestart; it stays null
     * until the first config request succeeds.
     */
    private HaimaConfig haimaConfig;

    private ImageView iv_bg_stream_stop;

    /**
     * App ids compared as strings against Launcher.mAppId by needRelease to decide whether the
     * previous cloud instance is handed to setReleaseCid.
     */
    private String[] releaseGame = {"178266", "105650", "113631"};//需要退出还原构造的游戏


    public HaiMaPlayerWindow(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.haima_player_window;
    }

    @Override
    public void initView(View view) {
        play_root_view = (FrameLayout) view.findViewById(R.id.play_root_view);
        iv_bg_stream_stop = (ImageView) view.findViewById(R.id.iv_bg_stream_stop);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                setLoadingViewAlpha(0);
                showLoadingView();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePlayerView();
                hideLoadingView();
            }
        });

        Window window = getWindow();
        if (window != null) {
            window.setCallback(new WrapWindowCallback(window.getCallback()));
        }
    }


    /**
     * A fresh view is built for each stream and wired back to this dialog as both UI and player
     * listener, so all SDK callbacks below come from the view made here. An empty red TextView is
     * added on top of it.
     */
    private void initPlayerView() {
        television_video_view = new TelevisionVideoView(getContext());
        play_root_view.addView(television_video_view);
        television_video_view.setUIListener(this);
        television_video_view.setHmcpPlayerListener(this);
        TextView textView = new TextView(getContext());
        textView.setTextColor(Color.RED);

        play_root_view.addView(textView);
    }


    /**
     * The order is release, onDestroy, then removeAllViews, which drops both the video view and
     * the TextView from initPlayerView. Nulling the field turns later lifecycle and SDK callbacks
     * into no-ops, and the null check makes repeated calls harmless, for example stopGame followed
     * by dismiss.
     */
    private void releasePlayerView() {
        if (television_video_view != null) {
            LOG.i(TAG, "releasePlayerView start");
            television_video_view.release();
            television_video_view.onDestroy();
            play_root_view.removeAllViews();
            television_video_view = null;
            LOG.i(TAG, "releasePlayerView end");
        }
    }

    @Override
    public void playGame(String packageName) {
        LOG.i(TAG, "play game:" + packageName);
        getConfig(packageName);
    }

    /**
     * The SDK type comes from MainPresenter under the key "hmy". On failure only ResultException
     * messages are shown as a toast; any other error is silent and nothing is played.
     */
    private void getConfig(final String packageName) {
        Api.getHaimaConfig(MainPresenter.getInstance().getCloudSdkType("hmy"), new JsonCallback<HaimaConfig>() {
            @Override
            public void onError(Exception e) {
                if (e instanceof ResultException) {
                    ToastUtil.getInstance(mContext).makeText(e.getMessage());
                }
            }

            @Override
            public void onResponse(HaimaConfig result) {
                haimaConfig = result;
                // A view is created only while the dialog is showing; otherwise play finds
                // television_video_view null and returns without streaming.
                if (isShowing()) {
                    initPlayerView();
                }
                play(packageName);
            }
        });

    }

    @Override
    public void stopGame() {
        releasePlayerView();
    }

    @Override
    public void switchResolution(int index) {
        // Nothing happens when no stream view exists. The resolution list is read from
        // HmcpManager, not from the view.
        if (television_video_view != null) {
            List<ResolutionInfo> resolution = HmcpManager.getInstance().getResolutionDatas();
            // index is a zero-based index into the SDK's resolution list; with 3 entries, index 3
            // or above is ignored.
            if (index > resolution.size() - 1) {
                return;
            }
            ResolutionInfo resolutionInfo = resolution.get(index);
            television_video_view.onSwitchResolution(1, resolutionInfo, 0);
        }
    }

    @Override
    public void onShowLoading() {
        // Reveals the loading view that the show listener had made transparent.
        setLoadingViewAlpha(1);
    }

    @Override
    public void onStreamStopBackground(boolean isShow) {
        // Shows the stream-stopped background when the SDK passes true, and removes it from layout
        // (GONE) when it passes false.
        if (iv_bg_stream_stop != null) {
            iv_bg_stream_stop.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStarted() {
        LOG.i(TAG, "onStarted");
        if (television_video_view != null) {
            television_video_view.onStart();
        }
    }

    @Override
    public void onRestart() {
        LOG.i(TAG, "onRestart");
        // The configured playTime is passed on restart, so the call is skipped until a config has
        // loaded.
        if (television_video_view != null && haimaConfig != null) {
            television_video_view.onRestart(haimaConfig.getPlayTime());
        }
    }

    @Override
    public void onResume() {
        LOG.i(TAG, "onResume");
        if (television_video_view != null) {
            television_video_view.onResume();
        }
    }

    @Override
    public void onPause() {
        if (television_video_view != null) {
            television_video_view.onPause();
        }
    }

    @Override
    public void onStop() {
        LOG.i(TAG, "onStop");
        if (television_video_view != null) {
            television_video_view.onStop();
        }
    }

    @Override
    public void sendCloudMessage(String message) {
        // Messages are dropped silently without a view. They are sent as MessageType.PAY_TYPE, and
        // the send result is only logged.
        if (television_video_view == null) return;
        LOG.i("sjy", "sendMessage:" + message);
        television_video_view.sendMessage(message, MessageType.PAY_TYPE, new OnSendMessageListener() {
            @Override
            public void result(boolean success, String result) {
                Log.i("sjy", "send message result:" + success);
            }
        });
    }


    /**
     * Nothing streams without a config (a toast is shown) or without a view. If HmcpManager
     * already reports INIT_SUCCESS the stream starts at once; otherwise the SDK is initialised
     * with the config's bid and channel id and the stream starts in the success callback, while an
     * init failure is only logged.
     */
    public void play(String packageName) {

        if (haimaConfig == null) {
            ToastUtil.show(mContext, "游戏参数不存在");
            return;
        }
        // Logs only whether a cToken is present, masking its value.
        LOG.i(TAG, "当前ctoken：" + (TextUtils.isEmpty(haimaConfig.getCtoken()) ? "" : "***"));
        curAppChannel = haimaConfig.getAppChannel() != null ? haimaConfig.getAppChannel() : "";
        isPortrait = false;

        // On the "test" launcher channel the SDK's global debug flag is switched on; nothing here
        // switches it back off.
        if ("test".equalsIgnoreCase(Launcher.mChannel)) {
            Constants.IS_DEBUG = true;
        }
        if (television_video_view != null) {
            if (HmcpManager.INIT_SUCCESS) {
                playHmStream(packageName, curAppChannel, isPortrait);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(HmcpManager.ACCESS_KEY_ID, haimaConfig.getBid());
                bundle.putString(HmcpManager.CHANNEL_ID, haimaConfig.getChannelId());
                HmcpManager.getInstance().init(bundle, getContext(), new OnInitCallBackListener() {

                    @Override
                    public void success() {
                        Log.e("sjy", "init success--------");
                        playHmStream(packageName, curAppChannel, isPortrait);
                    }

                    @Override
                    public void fail(String errMsg) {
                        Log.e("sjy", "init fail--------" + errMsg);
                    }
                });
            }
        }
    }

    /**
     * Builds the play Bundle from the config plus fixed values: bandWidthPeak, fpsPeriod and
     * bandWidthPeriod are all 5 and cid is "0". The user id and token are set on the view before
     * play is called.
     */
    private void playHmStream(String packageName, final String curAppChannel, boolean isPortrait) {
        UserInfo userInfo = new UserInfo();
        userInfo.userId = haimaConfig.getUserId();
        userInfo.userToken = haimaConfig.getUserToken();
        television_video_view.setUserInfo(userInfo);
        television_video_view.setConfigInfo(HaimaConstant.config);
        Bundle bundle = new Bundle();
        bundle.putSerializable("orientation", isPortrait ? ScreenOrientation.PORTRAIT : ScreenOrientation.LANDSCAPE);
        bundle.putInt("priority", haimaConfig.getPriority());
        bundle.putInt("playTime", haimaConfig.getPlayTime());
        bundle.putInt("bandWidthPeak", 5);
        bundle.putInt("fpsPeriod", 5);
        bundle.putInt("bandWidthPeriod", 5);
        bundle.putInt("noInputLimitTime", haimaConfig.getNoInputLimitTime());
        bundle.putString("appName", packageName);
        bundle.putString("appChannel", curAppChannel);
        bundle.putString("cToken", haimaConfig.getCtoken());
        bundle.putString("extraId", haimaConfig.getExtraId());
        bundle.putString("protoData", haimaConfig.getProtoData());
        bundle.putString("cid", "0");

        // The release path is taken only when the current app id is in releaseGame and a cloud id
        // was stored earlier (getCloudId returns 0 when none exists). The stored cToken from the
        // previous session goes along with it. The stream starts and the new cToken is saved only
        // when setReleaseCid reports success; on failure the event is logged and nothing plays.
        if (needRelease() && getCloudId() != 0) {
            UserInfo2 userInfo2 = new UserInfo2();
            userInfo2.userId = haimaConfig.getUserId();
            userInfo2.userToken = haimaConfig.getUserToken();
            HmcpManager.getInstance().setReleaseCid(packageName, getCloudId(), getLastCToken(),
                    curAppChannel, userInfo2, new OnSaveGameCallBackListener() {
                        @Override
                        public void success(boolean result) {
                            LOG.i(TAG, "play success");
                            television_video_view.play(bundle);
                            saveLastCToken(haimaConfig.getCtoken());
                        }

                        @Override
                        public void fail(String errMsg) {
                            LOG.i(TAG, "play fail");
                        }
                    });
        } else {
            LOG.i(TAG, "play normal");
            television_video_view.play(bundle);
            // The cToken is saved so that the next play can pass it to setReleaseCid as the
            // previous session's token.
            saveLastCToken(haimaConfig.getCtoken());
        }
    }



    /**
     * The app id is converted to a string before the list lookup. For example, an mAppId of 105650
     * becomes "105650", which matches and returns true.
     */
    private boolean needRelease() {
        return Arrays.asList(releaseGame).contains(String.valueOf(Launcher.mAppId));
    }

    @Override
    public void onBackPressed() {
        // dismiss fires the dismiss listener, which releases the stream view.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // disKeyXieLv returns null when it did not handle the key, which is why a Boolean is used.
        // A non-null value is the result of dispatching a substitute event and is returned without
        // normal dispatch.
        Boolean isXieLvKey = disKeyXieLv(event);
        if (isXieLvKey != null) {
            return isXieLvKey;
        }
        return super.dispatchKeyEvent(event);
    }


    private Boolean disKeyXieLv(KeyEvent event) {
        // On the "xielv" channel the ESC key is dispatched as BACK
        if (Launcher.mChannel.equals("xielv") && event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
            // Copies every field of the original event except the key code, so down/up pairing,
            // repeat count and source are kept.
            KeyEvent newEvent = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_BACK, event.getRepeatCount(), event.getMetaState(), event.getDeviceId(), event.getScanCode(), event.getFlags(), event.getSource());
            return super.dispatchKeyEvent(newEvent);
        }
        return null;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key except volume up and volume down is reported as consumed without reaching
        // super, so only volume keys get default handling. For example, KEYCODE_DPAD_CENTER makes
        // the first clause true and returns true, while KEYCODE_VOLUME_UP falls through to
        // super.onKeyDown.
        return (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) || super.onKeyDown(keyCode, event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void HmcpPlayerStatusCallback(final String json) {
        // SDK status JSON is routed through HmcpPlayerStatus for parsing.
        HmcpPlayerStatus(json);
    }

    public void HmcpPlayerStatus(String info) {
        // The status must be an int and the data a string under the StatusCallbackUtil keys.
        // Malformed JSON or a missing key throws JSONException, which is printed, and the status
        // is dropped. Statuses that arrive after the view was released are also dropped before
        // doCallBack.
        try {
            JSONObject object = new JSONObject(info);
            final int status = object.getInt(StatusCallbackUtil.STATUS);
            final String data = object.getString(StatusCallbackUtil.DATA);
            LOG.i("wj", "status:" + status + " data:" + data);
            if (television_video_view == null) {
                return;
            }

            doCallBack(status, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void doCallBack(int status, String data) {
        Log.i(TAG, "Status:" + status + "  Data:" + data);
        // Every status is first forwarded to MainPresenter as a Bundle with type 12288 plus the
        // raw status and data, before any status-specific handling.
        Bundle playerStatus = new Bundle();
        playerStatus.putInt("type", 12288);
        playerStatus.putInt("status", status);
        playerStatus.putString("data", data);
        MainPresenter.getInstance().onMessageReceive(playerStatus);

        switch (status) {

            case 1:            //开始播流状态
                Log.e(TAG, "HmcpPlayerStatusCallback: STATUS_PLAY_INTERNAL");
                // Calls the view's argument-less play, unlike the Bundle form used in
                // playHmStream.
                television_video_view.play();
                break;
            case 6:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                break;
            case 7:               //排队
                // Puts the view into the queue, then sends MainPresenter two Bundles, type 4128
                // and type 4129 (the latter with queueInfo "1"). It reports via
                // Api.thirdQueueReport, whose result is ignored.
                television_video_view.entryQueue();
                Bundle cloudOff = new Bundle();
                cloudOff.putInt("type", 4128);
                cloudOff.putInt("status", status);
                MainPresenter.getInstance().onMessageReceive(cloudOff);

                Bundle queueInfo = new Bundle();
                queueInfo.putInt("type", 4129);
                queueInfo.putInt("status", status);
                queueInfo.putString("queueInfo", "1");
                MainPresenter.getInstance().onMessageReceive(queueInfo);
                Api.thirdQueueReport(new JsonCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(String result) {
                    }
                });
                LOG.i(TAG, "STATUS_WAIT_CHOOSE cloudId = " + HmcpManager.getInstance().getCloudId());
                break;
            case 15:
                MainPresenter.getInstance().onMessageReceive(4102);
                break;
            case 22:
                // Statuses 6, 22, 23 and 27 all log a play_stream_error event carrying the status
                // number; only 22 and 23 also notify MainPresenter with 4130.
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 23:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                MainPresenter.getInstance().onMessageReceive(4130);
                break;
            case 27:
                UMEvent.onEvent(mContext, "play_stream_error", String.valueOf(status));
                break;
            case 29:
                // For status 29 the data is JSON carrying errorCode. An empty code returns from
                // the whole method without logging an event. A code containing "200211016" starts
                // CheckTokenManager with 0, and any other code sends 4130. Either way the
                // errorCode is then logged as play_stream_error, and a missing errorCode key is
                // caught as JSONException.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String errorCode = jsonObject.getString("errorCode");
                        if (TextUtils.isEmpty(errorCode)) {
                            return;
                        }

                        if (errorCode.contains("200211016")) {
                            CheckTokenManager.getInstance().startCheck(0);
                        } else {
                            MainPresenter.getInstance().onMessageReceive(4130);
                        }
                        UMEvent.onEvent(mContext, "play_stream_error", errorCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 102:
                // Hides the loading view and sends 4131 to MainPresenter.
                hideLoadingView();
                MainPresenter.getInstance().onMessageReceive(4131);
                break;
            default:
                break;
        }
    }


    /**
     * SDK 启动成功并且开始播流
     */
    @Override
    public void onSuccess() {
        LOG.i(TAG, "SDK 启动成功并且开始播流的回调");
        // The cloud id saved here is what the next playHmStream reads through getCloudId to decide
        // whether to call setReleaseCid.
        String cloudId = HmcpManager.getInstance().getCloudId();
        LOG.i(TAG, "cloudId = " + cloudId);
        saveCloudId(cloudId);

        UMEvent.onEvent(mContext, "start_play_stream");
    }

    private void saveCloudId(String cloudId) {
        // Stores the id as a long. An empty or non-numeric id is ignored and the previously stored
        // value is kept; for example "12345" is saved as 12345L, while "abc" throws
        // NumberFormatException, which is swallowed.
        if (!TextUtils.isEmpty(cloudId)) {
            try {
                PreferenceUitl.getInstance(getContext()).saveLong(CLOUD_ID_KEY, Long.valueOf(cloudId));
            } catch (NumberFormatException e) {
            }
        }

    }

    private long getCloudId() {
        // Returns 0 when nothing has been saved, which playHmStream treats as no previous instance
        // to release.
        long cloudId = PreferenceUitl.getInstance(getContext()).getLong(CLOUD_ID_KEY, 0L);
        LOG.i(TAG, "上一次的cid：" + cloudId);
        return cloudId;
    }


    private void saveLastCToken(String ctoken) {
        // Empty tokens are not written, so the last non-empty token survives.
        if (!TextUtils.isEmpty(ctoken)) {
            PreferenceUitl.getInstance(getContext()).saveString(CTOKEN_KEY, ctoken);
        }
    }

    private String getLastCToken() {
        // Defaults to "" when no token was stored; the log masks any real value.
        String ctoken = PreferenceUitl.getInstance(getContext()).getString(CTOKEN_KEY, "");
        LOG.i(TAG, "上一次的ctoken：" + (TextUtils.isEmpty(ctoken) ? "" : "***"));
        return ctoken;
    }


    /**
     * 第三方退出的回调
     */
    @Override
    public void onExitQueue() {
        // Exits through Launcher's exitSystem rather than just dismissing this dialog.
        Launcher.getInstance().exitSystem();
    }

    /**
     * 接收到的消息
     */
    @Override
    public void onMessage(Message message) {
        LOG.i(TAG, "message:" + message.payload + " object:" + this);
        // The raw payload is handed to PlayerViewManager for interpretation.
        PlayerViewManager.getInstance().analysisEvent(message.payload);
    }

    @Override
    public void onSceneChanged(String json) {
        LOG.i("sjy", "变化时通知 = " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing sceneId or any JSON error is caught and printed. Of the scene ids handled
            // here, only "gameRestart" leads to an analytics event.
            String sceneId = jsonObject.getString("sceneId");
            if ("firstFrameArrival".equals(sceneId)) {
                television_video_view.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

            } else {
                if ("cred".equals(sceneId)) {
                    String extraInfo = jsonObject.getString("extraInfo");
                    JSONObject extraInfoJson = new JSONObject(extraInfo);
                    extraInfoJson.getInt("result");

                } else {
                    if ("gameRestart".equals(sceneId)) {
                        UMEvent.onEvent(mContext, "game_restart");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkChanged(NetWorkState netWorkState) {
        if (television_video_view != null) {
            // Any network state change triggers a reconnection, whatever the new state is.
            television_video_view.reconnection();
        }
    }

    @Override
    public void CloudServiceState(int isSuccess) {

    }

    @Override
    public void onInputMessage(String message) {

    }

    @Override
    public void onInputDevice(int controlType, int shock) {

    }

    @Override
    public void onPlayStatus(int status, long bitrate, String streamRate) {

    }

    @Override
    public void onError(ErrorType errorType, String message) {

    }

    @Override
    public void onPlayerError(String code, String message) {
        // Player errors are only logged; they neither release the view nor notify MainPresenter.
        LOG.i(TAG, "onPlayerError:" + code + " s1" + message);
    }

}
