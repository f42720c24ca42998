/*
 * Reads the app's own versionCode from its package info and returns 0 when the lookup fails.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;

public class DeviceState {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
