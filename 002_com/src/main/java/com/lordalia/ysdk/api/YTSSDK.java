/*
 * Keeps one lazily created YTSSDK. launch stores the activity and callback, then starts SDKCore
 * with the private sdkInterface. SDKCore reports through that interface: logout results go to the
 * LaunchCallback, exit results go to the listener from setOnExitListener, and events go to UMEvent
 * with the launch activity. Login, pay and plugin messages are only logged. A callback that is
 * null at report time is skipped, so setOnExitListener must be called before an exit for that exit
 * to be heard.
 */
package com.lordalia.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.ysdk.business.UMEvent;
import com.lordalia.ysdk.core.SDKCore;
import com.lordalia.ysdk.core.SDKInterface;
import com.lordalia.ysdk.utils.LOG;

/**
 * The SDK's facade for the game: starts SDKCore and the plugin, and hands the plugin's results to
 * the callbacks the game registered.
 */
public class YTSSDK {
    private static final String TAG = "YTSSDK";
    private static YTSSDK instance;

    private Activity mActivity;
    private LaunchCallback launchCallback;
    private ResultCallback exitListener;

    public static YTSSDK getInstance() {
        if (instance == null) {
            instance = new YTSSDK();
        }
        return instance;
    }

    public void launch(Activity activity, LaunchCallback callback) {
        mActivity = activity;
        launchCallback = callback;
        // The same callback is passed to SDKCore and also kept here for the logout reports.
        SDKCore.launch(activity, sdkInterface, callback);
    }

    public void setOnExitListener(ResultCallback callback) {
        exitListener = callback;
    }

    /**
     * Only forwards. SDKCore sees activity results only if the game calls this from its activity's
     * onActivityResult.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SDKCore.onActivityResult(requestCode, resultCode, data);
    }

    private final SDKInterface sdkInterface = new SDKInterface() {
        @Override
        public void loginCompleted(int loginType, String userName, String accessToken, int vMacNum, int uuidInt) {
            LOG.i(TAG, "loginCompleted type:" + loginType + " user:" + userName);
        }

        @Override
        public void payCallback(int payType, int code, String message) {
            LOG.i(TAG, "payCallback type:" + payType + " code:" + code + " " + message);
        }

        @Override
        public void logoutSuccess(Bundle extra) {
            if (launchCallback != null) {
                launchCallback.onLogoutSuccess(extra);
            }
        }

        @Override
        public void logoutFailure(int code, String message) {
            if (launchCallback != null) {
                launchCallback.onLogoutFailure(code, message);
            }
        }

        @Override
        public void exitSuccess(Bundle extra) {
            if (exitListener != null) {
                exitListener.onSuccess(extra);
            }
        }

        @Override
        public void exitFailure(int code, String message) {
            if (exitListener != null) {
                exitListener.onFailure(code, message);
            }
        }

        @Override
        public void onPluginMessage(String message) {
            LOG.i(TAG, "onPluginMessage:" + message);
        }

        @Override
        public void onEvent(String eventId) {
            // mActivity comes from the latest launch call.
            UMEvent.onEvent(mActivity, eventId);
        }
    };
}
