/*
 * Serializable record of one keyboard event with scan code, key code, action and toggle state. The
 * timestamp defaults to uptimeMillis at construction and can be overwritten because the field is
 * public.
 */
package com.alibaba.zennorio.service.model;

import android.os.SystemClock;

import java.io.Serializable;

public class CGKeyboardEventObj implements Serializable {
    public int scanCode;
    public int keyCode;
    public int action;
    public int toggleState;
    public long eventTimestamp = SystemClock.uptimeMillis();

    @Override
    public String toString() {
        return "CGKeyboardEventObj{" +
                "scanCode=" + scanCode +
                ", keyCode=" + keyCode +
                ", action=" + action +
                ", toggleState=" + toggleState +
                ", eventTimestamp=" + eventTimestamp +
                '}';
    }
}
