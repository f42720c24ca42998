/*
 * Serializable record of one mouse event with event and action codes, x/y integers and a source
 * string, stamped at construction with SystemClock.uptimeMillis. Unlike the gamepad event, it has
 * no player index.
 */
package com.alibaba.zennorio.service.model;

import android.os.SystemClock;

import java.io.Serializable;

public class CGMouseEventObj implements Serializable {

    public int event;
    public int action;
    public int xValue;
    public int yValue;
    public String source;
    public long eventTimestamp = SystemClock.uptimeMillis();

    @Override
    public String toString() {
        return "CGMouseEventObj{" +
                "event=" + event +
                ", action=" + action +
                ", xValue=" + xValue +
                ", yValue=" + yValue +
                ", source='" + source + '\'' +
                ", eventTimestamp=" + eventTimestamp +
                '}';
    }
}
