package com.lordalia.stvgamesdk.plugin.constant;

/**
 * The plugin's own constants.
 */
public class PluginConstants {
    /**
     * The plugin's version, shown in the user center.
     */
    public static final String SDK_VERSION_NAME = "1.0.2";
}
