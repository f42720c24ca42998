/*
 * Forwards to android.util.Log at info or error level. The static forms take a tag or use TAG,
 * while the shared instance from self() logs under its own fixed tag.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

/**
 * The plugin's log.
 */
public class LOG {
    public static final String TAG = "YTSPlugin";
    private static final LOG SELF = new LOG();

    public static void CC(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static LOG self() {
        return SELF;
    }

    public void hzw(String msg) {
        Log.i("hzw", msg);
    }
}
