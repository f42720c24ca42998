/*
 * Reads one value from the application's manifest meta-data. It reads either through the
 * application that BaseApplication.getApplicationByReflection returns or through a given Context,
 * and every failure becomes an empty string rather than null.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * Reads the app's settings: the meta-data of the manifest's application element (README,
 * "Settings"), the same ones the host reads.
 */
public class AppConfig {

    public static String get(String key) {
        return get(BaseApplication.getApplicationByReflection(), key);
    }

    public static String get(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Any stored type, such as an int or a boolean, comes back as its String.valueOf text.
            // A missing key or a missing meta-data bundle both give the empty string.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
