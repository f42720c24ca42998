/*
 * Debounces presses by one static timestamp on the uptime clock.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.SystemClock;

public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    /**
     * Starting at -500 lets the first press count even at uptime 0.
     */
    private static long lastClickTime = -MIN_INTERVAL;

    /**
     * Whether this press comes less than 500 ms after the last press that counted; a press that
     * counts starts the wait again.
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        // For example, with the mark at 1000, a press at 1300 is fast and leaves the mark, and one
        // at 1500 counts.
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
