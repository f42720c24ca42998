/*
 * A singleton that keeps the server's streaming-service list and idle time, and drives one idle
 * timer on the main looper. After start shows the player view and sends the start bundle, the int
 * message 4131 marks streaming and arms the timer. Messages 4130 and 4102 disarm it, and
 * resetTimer rearms it on each input. Lookups by service name fall back to defaults when the list
 * has no entry.
 */
package com.lordalia.stvgamesdk.plugin.cloud.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.AppConfig;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The stream side's controller: asks the server which cloud streaming service streams the game,
 * keeps that service's window, starts the game of the setting YTS_GAME_PACKAGE (business
 * message 4116), follows the player's status messages and stops the stream after the player
 * gave no input for the server's idle time.
 */
public class MainPresenter {
    private static final String TAG = "MainPresenter";
    private static MainPresenter instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts as an empty list with idle time 0, so lookups work and no timer runs before the
     * server answers. Only an answer with a non-null list replaces it.
     */
    private CloudSdkTypes sdkTypes = new CloudSdkTypes();
    /**
     * Only stored here, for other classes to set and read.
     */
    private LoginInfo4Cloud loginInfo;
    /**
     * True from 4131 until a stop, and the idle timer is only scheduled while it is true.
     */
    private boolean streaming;

    /**
     * The server's answer: the services by name, and the idle time in seconds (0: none).
     */
    static class CloudSdkTypes {
        List<CloudSdkType> list = new ArrayList<>();
        int idleTime;
    }

    /**
     * One streaming service: its name ("hmy"), the type its config is asked for by, and its
     * sequence (1: the game goes to the other service).
     */
    static class CloudSdkType {
        String name;
        String sdkType;
        int seq;
    }

    /**
     * A single Runnable instance, so removeCallbacks(idle) cancels any pending run.
     */
    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            LOG.i(TAG, "no input for " + sdkTypes.idleTime + "s, stream stopped");
            // Cleared before stopping, so a resetTimer call made after this does not schedule the
            // timer again.
            streaming = false;
            PlayerViewManager.getInstance().stopGame();
            PlayerViewManager.getInstance().onStreamStopBackground(true);
        }
    };

    /**
     * The device's Android id, which the server knows the player's device by.
     */
    public static String getMqttAndroidId() {
        return Settings.Secure.getString(BaseApplication.getApplicationByReflection().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized MainPresenter getInstance() {
        if (instance == null) {
            instance = new MainPresenter();
        }
        return instance;
    }

    /**
     * Once the player windows are up: the services from the server, then the game.
     */
    public void start() {
        // On error only a toast shows, and neither the player view nor the game starts.
        Api.getCloudSdkTypes(new JsonCallback<CloudSdkTypes>() {
            @Override
            public void onResponse(CloudSdkTypes result) {
                // A null answer or list keeps the earlier value, and the game still starts.
                if (result != null && result.list != null) {
                    sdkTypes = result;
                }
                PlayerViewManager.getInstance().showRealPlayerView();
                Bundle startGame = new Bundle();
                startGame.putInt("type", 4116);
                startGame.putString("packageName", AppConfig.get(Launcher.activity, "YTS_GAME_PACKAGE"));
                // The game package comes from the YTS_GAME_PACKAGE setting read through
                // Launcher.activity.
                startGame.putBoolean("yts_function_open", true);
                PlayerViewManager.getInstance().onBusinessMessage(startGame);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.show(Launcher.activity, "云游戏服务获取失败");
            }
        });
    }

    public int getCloudSdkTypeSeq(String name) {
        CloudSdkType type = find(name);
        // 0 when the name is not listed.
        return type == null ? 0 : type.seq;
    }

    public String getCloudSdkType(String name) {
        CloudSdkType type = find(name);
        // Falls back to the name itself when it is not listed or its sdkType is null. For example,
        // with an empty list "hmy" gives "hmy".
        return type == null || type.sdkType == null ? name : type.sdkType;
    }

    private CloudSdkType find(String name) {
        for (CloudSdkType type : sdkTypes.list) {
            // The first entry with that name wins when names repeat.
            if (name.equals(type.name)) {
                return type;
            }
        }
        return null;
    }

    /**
     * A message of the player window: 12288 a stream status, 12291 a message of the game,
     * 4128/4129 the player waits in the queue.
     */
    public void onMessageReceive(Bundle bundle) {
        int type = bundle.getInt("type");
        LOG.i(TAG, "message " + type + " status " + bundle.getInt("status") + " " + bundle.getString("data", ""));
        // Only 4129 gets a toast, and 4128 and all other types are just logged.
        if (type == 4129) {
            ToastUtil.show(Launcher.activity, "排队中，请稍候");
        }
    }

    /**
     * 4131 the stream shows, 4130 it failed, 4102 it ended.
     */
    public void onMessageReceive(int type) {
        LOG.i(TAG, "message " + type);
        if (type == 4131) {
            streaming = true;
            // false hides the stop background, since the stream now shows.
            PlayerViewManager.getInstance().onStreamStopBackground(false);
            resetTimer();
        } else if (type == 4130 || type == 4102) {
            streaming = false;
            // Cancels the pending idle stop, and resetTimer will not rearm it while streaming is
            // false.
            handler.removeCallbacks(idle);
            if (type == 4130) {
                ToastUtil.show(Launcher.activity, "云游戏连接失败");
            }
        }
    }

    /**
     * The player's input: the idle time starts again.
     */
    public void resetTimer() {
        // Removing first means at most one idle stop is ever queued.
        handler.removeCallbacks(idle);
        if (streaming && sdkTypes.idleTime > 0) {
            // Seconds to milliseconds: 300 gives 300000 ms. The long literal keeps large values
            // from overflowing int.
            handler.postDelayed(idle, sdkTypes.idleTime * 1000L);
        }
    }

    public LoginInfo4Cloud getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(LoginInfo4Cloud loginInfo) {
        this.loginInfo = loginInfo;
    }
}
