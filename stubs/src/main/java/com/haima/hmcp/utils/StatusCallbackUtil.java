/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp.utils;

public class StatusCallbackUtil {
    public static final String STATUS = "status";
    public static final String DATA = "data";
}
