/*
 * Reads and writes start-type keys in the plugin preferences file through a fresh PreferenceUitl
 * on each call. Values saved elsewhere in the same file are therefore seen at once, and one shared
 * instance serves all callers.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * How a fusion package starts, cloud or native, in the preferences the host's splash shares: the
 * server's forced start that the splash saved ("host_is_forced"), the low-power device that starts
 * in the cloud anyway ("isLowPowerCache"), the user's choice ("local_start_type") and the way this
 * run started ("runType"), each "cloud" or "nativeApp".
 */
public class FpsCheckManager {
    private static final FpsCheckManager instance = new FpsCheckManager();

    public static FpsCheckManager getInstance() {
        return instance;
    }

    private PreferenceUitl preferences() {
        return PreferenceUitl.getInstance(BaseApplication.getApplicationByReflection());
    }

    /**
     * 1: the server forces its start type.
     */
    public int getForcedType() {
        // The value is 0 when nothing was saved. getInt throws ClassCastException if the key holds
        // another type.
        return preferences().getInt("host_is_forced", 0);
    }

    /**
     * Whether the device starts in the cloud whatever the user chose: too weak for the native game.
     */
    public boolean isCloudDefaultForced() {
        // The value is false until something writes the flag into the shared file.
        return preferences().getBoolean("isLowPowerCache", false);
    }

    /**
     * The start the user chose; "" when none.
     */
    public String getLocalStartType() {
        return preferences().getString("local_start_type", "");
    }

    public void setRunType(String runType) {
        // Saved with apply, so the value is readable at once while the disk write follows later.
        preferences().saveString("runType", runType);
    }
}
