/*
 * Stand-in for the cloud streaming SDK (see com.haima.hmcp.widgets.TelevisionVideoView).
 */
package com.haima.hmcp;

public class Constants {
    public static boolean IS_DEBUG;
}
