/*
 * Reads the orientation from the configuration of the given Context's resources, as it stands at
 * the moment of the call.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;

public class DeviceState {

    /**
     * Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
