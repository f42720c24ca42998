/*
 * Holds the activity and host callbacks that SDKCore.launch was given. startPlugin() reads them
 * back through SDKCore.mParameter.
 */
package com.lordalia.ysdk.core;

import android.app.Activity;

/**
 * What SDKCore was launched with.
 */
public class SDKParameter {
    /**
     * The activity passed to the plugin's launch and used for its app id lookup.
     */
    private final Activity activity;
    private final SDKInterface sdkInterface;

    public SDKParameter(Activity activity, SDKInterface sdkInterface) {
        this.activity = activity;
        this.sdkInterface = sdkInterface;
    }

    public Activity getActivity() {
        return activity;
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }
}
