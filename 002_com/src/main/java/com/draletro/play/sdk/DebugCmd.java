/*
 * Static switches that write SdkUtils flags; debug_set ignores its Bundle and sets verboseEnabled
 * to true only when verbose is 1.
 */
package com.draletro.play.sdk;

import android.os.Bundle;

import com.draletro.impl.util.SdkUtils;

public class DebugCmd {
    public static void debug_set(int verbose, Bundle param) {
        if (verbose == 1) {
            SdkUtils.verboseEnabled = true;
        }
    }

    public static void setUseLocalPluginApk(boolean useLocalPluginApk) {
        SdkUtils.initialized = useLocalPluginApk;
    }
}
