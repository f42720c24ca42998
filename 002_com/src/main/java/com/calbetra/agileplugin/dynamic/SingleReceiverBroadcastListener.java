/*
 * Holds a broadcast aimed at one receiver of a plugin and sends it once that plugin finishes
 * initializing, by handing the stored plugin info, action, intent and context to
 * DynamicComponentManager.sendBroadcastToOneReceiver. A failed install only logs the plugin name
 * and result, so the broadcast is dropped; a suspend callback does nothing, so only success
 * delivers it.
 */
package com.calbetra.agileplugin.dynamic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calbetra.agileplugin.PluginInitListener;
import com.calbetra.agileplugin.entity.InstallResult;
import com.calbetra.agileplugin.entity.PluginInfo;

final class SingleReceiverBroadcastListener implements PluginInitListener {
    final PluginInfo pluginInfo;
    final String action;
    final Intent intent;
    final Context context;

    SingleReceiverBroadcastListener(PluginInfo pluginInfo, String action, Intent intent, Context context) {
        this.pluginInfo = pluginInfo;
        this.action = action;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void onInitFailure(InstallResult installResult) {
        Log.e(DynamicComponentManager.TAG, "send broadcast to one receiver, install third " + pluginInfo.name + " fail, installResult: " + installResult.toString());
    }

    @Override
    public void onInitSuccess(InstallResult installResult) {
        DynamicComponentManager.sendBroadcastToOneReceiver(pluginInfo, action, intent, context);
    }

    @Override
    public void onInitSuspend(InstallResult installResult) {
        //ignore
    }
}
