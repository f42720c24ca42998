/*
 * Reads AppConfig settings to tell the cloud side from the stream side, and saves the low-power
 * flag in the plugin's preferences.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.utils.AppConfig;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;

/**
 * The plugin's role from the app's settings: the cloud side (YTS_IS_CLOUD, the plugin runs
 * inside the cloud instance) or the stream side (YTS_CLOUD_TYPE cloud_stream or
 * sub_pack_stream on the player's device).
 */
public class CloudUtil {

    public static boolean isCloud() {
        // Boolean.parseBoolean is true only for "true" in any case, so a missing or other value
        // means not cloud.
        return Boolean.parseBoolean(AppConfig.get("YTS_IS_CLOUD"));
    }

    public static boolean isStreamApp() {
        String type = getCloudPropert();
        // The cloud check comes first, so a cloud instance is never the stream app whatever its
        // type says. A null type gives false.
        return !isCloud() && ("cloud_stream".equalsIgnoreCase(type) || "sub_pack_stream".equalsIgnoreCase(type));
    }

    public static String getCloudPropert() {
        return AppConfig.get("YTS_CLOUD_TYPE");
    }

    /**
     * The cloud platform the instance runs on (YTS_CLOUD_CHANNEL); "" when not set.
     */
    public static String getChannelName(Context context) {
        // With a null context, the setting is read through AppConfig's lookup without a context.
        return context == null ? AppConfig.get("YTS_CLOUD_CHANNEL") : AppConfig.get(context, "YTS_CLOUD_CHANNEL");
    }

    public static void setLowPowerCache(boolean lowPower) {
        // Stored under isLowPowerCache in the preferences of the application found by reflection.
        PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection()).saveBoolean("isLowPowerCache", lowPower);
    }
}
