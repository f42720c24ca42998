/*
 * Sends an analytics event through UMEvent each time the input kind switches between gamepad and
 * remote. The last kind sent is kept in the single instance, so a run of keys of one kind is
 * reported once.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;

/**
 * Reports to the analytics service what the player plays with.
 */
public class ReportUtils {
    private static final ReportUtils instance = new ReportUtils();
    private String inputDeviceType;

    public static ReportUtils getInstance() {
        return instance;
    }

    /**
     * The kind of input of a key (a gamepad's button or a remote's key), reported when it changes.
     */
    public void inputDeviceTypeReport(int keyCode) {
        // Any key that isGamepadButton rejects, including D-pad and keyboard keys, counts as
        // remote.
        String type = KeyEvent.isGamepadButton(keyCode) ? "gamepad" : "remote";
        // inputDeviceType starts null, so the first key of a run is reported.
        if (!type.equals(inputDeviceType)) {
            inputDeviceType = type;
            UMEvent.onEvent(BaseApplication.getApplicationByReflection(), "input_device_type", type);
        }
    }
}
