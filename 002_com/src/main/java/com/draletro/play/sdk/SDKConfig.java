/*
 * Copies the caller's choice into the shared SdkUtils.debugEnabled flag.
 */
package com.draletro.play.sdk;

import com.draletro.impl.util.SdkUtils;

public class SDKConfig {

    public static void logEnable(boolean logEnable) {
        SdkUtils.debugEnabled = logEnable;
    }
}
