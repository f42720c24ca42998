/*
 * Holds a broadcast for a plugin's static receivers until that plugin initializes, then passes the
 * stored plugin info, intent and context to DynamicComponentManager.sendBroadcastToStaticReceiver.
 * No action string is kept, unlike the single-receiver listener. On failure the broadcast is
 * dropped after a log line; a suspend callback does nothing, so only success delivers it.
 */
package com.calbetra.agileplugin.dynamic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calbetra.agileplugin.PluginInitListener;
import com.calbetra.agileplugin.entity.InstallResult;
import com.calbetra.agileplugin.entity.PluginInfo;

final class StaticReceiverBroadcastListener implements PluginInitListener {
    final PluginInfo pluginInfo;
    final Intent intent;
    final Context context;

    StaticReceiverBroadcastListener(PluginInfo pluginInfo, Intent intent, Context context) {
        this.pluginInfo = pluginInfo;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void onInitFailure(InstallResult installResult) {
        Log.e(DynamicComponentManager.TAG, "send broadcast to static receiver, install third " + pluginInfo.name + " fail, installResult: " + installResult.toString());
    }

    @Override
    public void onInitSuccess(InstallResult installResult) {
        DynamicComponentManager.sendBroadcastToStaticReceiver(pluginInfo, intent, context);
    }

    @Override
    public void onInitSuspend(InstallResult installResult) {
        //ignore
    }
}
