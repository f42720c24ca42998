/*
 * Thin wrappers over android.util.Log: CC logs at info level under the fixed tag YTSSDK, while i
 * and e use the caller's tag.
 */
package com.lordalia.ysdk.utils;

import android.util.Log;

public class LOG {
    public static final String TAG = "YTSSDK";

    public static void CC(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
