/*
 * Sends small JSON texts to the host through Launcher.onPluginMessage, and the device type to the
 * cloud game through PlayerViewManager; the last type pushed is kept in a static field so the
 * cloud game is not told the same thing twice.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.util.Collections;

/**
 * Messages from the plugin to the host game.
 */
public class PluginMessage {
    /**
     * Null until the first push, so the first key press always sends; it is set only on the stream
     * side.
     */
    private static String pushedDeviceType;

    /**
     * Tells the game whether the player plays on a TV.
     */
    public static void onDeviceTypeMessage(boolean isTv) {
        // Built by hand, e.g. a TV gives {"deviceType":"tv"}.
        Launcher.getInstance().onPluginMessage("{\"deviceType\":\"" + (isTv ? "tv" : "phone") + "\"}");
    }

    /**
     * On the stream side, once the player presses keys: the cloud game is told the kind of device
     * (event pushDeviceType, "tv" or "phone"), again only when it changes.
     */
    public static void pushDeviceTypeByKeyEvent(KeyEvent event) {
        String deviceType = DensityUtil.isPhone(Launcher.activity) ? "phone" : "tv";
        // The device type is worked out even off the stream side, but only pushed there.
        if (!CloudUtil.isStreamApp() || deviceType.equals(pushedDeviceType)) {
            return;
        }
        pushedDeviceType = deviceType;
        ApiEventMsg message = new ApiEventMsg("pushDeviceType");
        message.setValue(Collections.<String, Object>singletonMap("deviceType", deviceType));
        PlayerViewManager.getInstance().sendCloudMessage(GsonUtil.bean2Json(message));
    }

    /**
     * Tells the game each key the player presses.
     */
    public static void pushKeyMessage(KeyEvent event) {
        if (Launcher.getInstance() != null) {
            // E.g. keyCode 23 with action 0 gives {"keyCode":23,"action":0}; before launch there
            // is no instance, and the key is dropped.
            Launcher.getInstance().onPluginMessage("{\"keyCode\":" + event.getKeyCode() + ",\"action\":" + event.getAction() + "}");
        }
    }
}
