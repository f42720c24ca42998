/*
 * Holds one public static boolean flag, false until some code sets it.
 */
package com.calbetra.agileplugin;

/**
 * 全局开关，默认关闭
 */
public class PluginSettings {

    public static boolean F;
}
