/*
 * Holds the channel id strings as public constants, so code with channel-specific rules can test
 * for them by name.
 */
package com.lordalia.stvgamesdk.plugin.constant;

/**
 * Channel ids with rules of their own.
 */
public class ApiConstant {
    public static final String CHANNEL_KUKAI = "kukai";
    public static final String CHANNEL_MIGU_XIAOY = "migu_xiaoy";
    public static final String CHANNEL_LERONG = "lerong";
    public static final String CHANNEL_SHIBOYUN_XIAOY = "shiboyun_xiaoy";
}
