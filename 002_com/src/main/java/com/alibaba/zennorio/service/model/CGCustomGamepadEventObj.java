/*
 * Serializable value object for one gamepad input event: player index, event and action codes, x/y
 * integers and a source string. Its timestamp is taken from the uptime clock when the object is
 * constructed.
 */
package com.alibaba.zennorio.service.model;

import android.os.SystemClock;

import java.io.Serializable;

public class CGCustomGamepadEventObj implements Serializable {

    public int playerIndex;
    public int event;
    public int action;
    public int xValue;
    public int yValue;
    public String source;
    /**
     * uptimeMillis counts milliseconds since boot, not wall-clock time, so compare it only with
     * other uptime-based times on the same device; the field is public and can be overwritten.
     */
    public long eventTimestamp = SystemClock.uptimeMillis();

    @Override
    public String toString() {
        return "CGCustomGamepadEventObj{" +
                "playerIndex=" + playerIndex +
                ", event=" + event +
                ", action=" + action +
                ", xValue=" + xValue +
                ", yValue=" + yValue +
                ", source='" + source + '\'' +
                ", eventTimestamp=" + eventTimestamp +
                '}';
    }
}
