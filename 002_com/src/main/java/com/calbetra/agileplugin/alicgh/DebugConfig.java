/*
 * Keeps one process-wide debug flag in a static field, which the two static accessors read and
 * write.
 */
package com.calbetra.agileplugin.alicgh;

/**
 *
 * 调试模式
 */
public class DebugConfig {
    /***是否在调试模式下**/
    private static boolean debugMode;
    /**
     *判断是否在调试
     */
    public static boolean isDebugMode() {
        return debugMode;
    }
    /***设置是否调试**/
    public static void setDebugMode(boolean value) {
        debugMode = value;
    }
}
