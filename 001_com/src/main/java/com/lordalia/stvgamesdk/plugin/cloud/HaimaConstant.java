package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * Settings handed to the streaming SDK's player view.
 */
public class HaimaConstant {
    /**
     * The player view's config: the resolution it starts with (index in the SDK's list).
     */
    public static String config = "{\"defaultResolution\":1}";
}
