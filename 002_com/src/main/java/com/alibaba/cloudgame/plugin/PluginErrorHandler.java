/*
 * Runs on the Looper passed in, so sendPluginErrorEvent runs on that Looper's thread. msg.obj must
 * be a String, or the cast throws.
 */
package com.alibaba.cloudgame.plugin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PluginErrorHandler extends Handler {

    final CGPluginManager pluginManager;

    PluginErrorHandler(CGPluginManager pluginManager, Looper looper) {
        super(looper);
        this.pluginManager = pluginManager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // message 99 carries the plugin error to report
        if (msg.what == 99) {
            pluginManager.sendPluginErrorEvent((String) msg.obj);
        }
    }
}
