/*
 * Starts the plugin in two steps. launch() records the activity, host callbacks and channel in
 * static fields, then hands the app's plugin properties to UpdateHelper. One of UpdateHelper's
 * callbacks then either starts the plugin entry class by reflection or reports failure through
 * LaunchCallback. onActivityResult forwards results to the plugin's singleton. The static fields
 * are valid only after launch() has run.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordalia.ysdk.api.LaunchCallback;
import com.lordalia.ysdk.constant.ApiConstant;
import com.lordalia.ysdk.utils.ChannelUtils;
import com.lordalia.ysdk.utils.LOG;

import java.io.File;

/**
 * Checks the plugin for updates, then starts the plugin's entry class by its name.
 */
public class SDKCore {
    private static final String TAG = "SDKCore";
    /**
     * Looked up by name on every call; when the class is not loadable, both reflective paths end
     * in their catch blocks.
     */
    public static final String PLUGIN_LAUNCHER = "com.lordalia.stvgamesdk.plugin.Launcher";

    /**
     * Set by launch() and read by startPlugin(), which runs only from launch()'s update callbacks.
     */
    public static SDKParameter mParameter;
    public static String mChannel;
    /**
     * The plugin file of the last check, null when the app's own plugin is the newest.
     */
    public static File mPluginFile;

    /**
     * Outcomes: newest starts the app's own plugin (null file), a finished download starts with
     * that file, an error reports false, and a force-update notice is only logged.
     */
    public static void launch(final Activity activity, final SDKInterface sdkInterface, final LaunchCallback callback) {
        mParameter = new SDKParameter(activity, sdkInterface);
        mChannel = ChannelUtils.getXiaoYSDKChannel(activity);
        UpdateHelper.getInstance().init(activity, new PropertiesInfo(activity), new UpdateHelper.UpdatePluginCallback() {
            @Override
            public void onIsForceUpdate(String isForce) {
                LOG.i(TAG, "isForce:" + isForce);
            }

            @Override
            public void onIsNewest() {
                startPlugin(null, callback);
            }

            @Override
            public void onError() {
                LOG.i(TAG, "plugin update check failed");
                callback.onComplete(false);
            }

            @Override
            public void onCompleteLastVersion(File sdkFile) {
                startPlugin(sdkFile, callback);
            }
        });
    }

    private static void startPlugin(File pluginFile, LaunchCallback callback) {
        // Recorded before the start is tried, so it holds this check's result even when the start
        // fails.
        mPluginFile = pluginFile;
        Activity activity = mParameter.getActivity();
        LOG.i(TAG, "start plugin " + (pluginFile == null ? "(app's own)" : pluginFile.getName()));
        try {
            // Calls the static Launcher.launch(Activity, String, int, Bundle, SDKInterface) with a
            // null Bundle; an exception thrown inside launch also arrives here, wrapped by invoke,
            // and counts as failure.
            Class.forName(PLUGIN_LAUNCHER)
                    .getMethod("launch", Activity.class, String.class, int.class, Bundle.class, SDKInterface.class)
                    .invoke(null, activity, mChannel, ApiConstant.getAppid(activity), null, mParameter.getSdkInterface());
        } catch (Exception e) {
            LOG.i(TAG, "plugin not there: " + e);
            callback.onComplete(false);
            return;
        }
        // True only when the plugin's launch returned normally.
        callback.onComplete(true);
    }

    /**
     * Reaches the plugin through its static getInstance(); a null instance skips the call, and any
     * reflection failure is only logged.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Class<?> launcher = Class.forName(PLUGIN_LAUNCHER);
            Object instance = launcher.getMethod("getInstance").invoke(null);
            if (instance != null) {
                launcher.getMethod("onActivityResult", int.class, int.class, Intent.class)
                        .invoke(instance, requestCode, resultCode, data);
            }
        } catch (Exception e) {
            LOG.i(TAG, "onActivityResult: plugin not there: " + e);
        }
    }
}
