/*
 * Keeps two in-memory counters, for menu key presses and for user center opens, and reports the
 * new total to the analytics service on every increment. The counters start at zero in each
 * process.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;

/**
 * Counts, and reports to the analytics service, the presses of the menu keys that open the user
 * center and the user center's opens from outside it.
 */
public class FloatMenuClickReportManager {
    private static final FloatMenuClickReportManager instance = new FloatMenuClickReportManager();
    private int clickNum;
    private int openNum;

    public static FloatMenuClickReportManager getInstance() {
        return instance;
    }

    public void addClickNum() {
        // Pre-increment makes the first report carry "1".
        UMEvent.onEvent(BaseApplication.getApplicationByReflection(), "float_menu_click", String.valueOf(++clickNum));
    }

    public void addOpenNum() {
        UMEvent.onEvent(BaseApplication.getApplicationByReflection(), "float_menu_open", String.valueOf(++openNum));
    }
}
