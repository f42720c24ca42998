/*
 * Handles the result of one plugin install for a PluginInstallTask, reading the plugin, its name
 * and the manager through that task. The plugin's install state picks one of three paths: success
 * clears the name from the manager's failure map, failure records the result there, and suspend
 * leaves the map alone. Each path calls the matching method on every PluginInitListener registered
 * for the name. Success and failure also post a PluginEvent and may start an auto update.
 */
package com.calbetra.agileplugin;

import android.util.Log;

import com.alibaba.cloudgame.log.PluginLogUtils;
import com.calbetra.agileplugin.entity.PluginInstallResult;
import com.calbetra.agileplugin.event.PluginEvent;
import com.calbetra.agileplugin.event.PluginEventBus;

import java.util.ArrayList;
import java.util.Iterator;

class PluginInstallHandler implements AgilePlugin.InstallCallback {
    /**
     * Task whose plugin, pluginName and manager fields every branch reads; the handler keeps no
     * state of its own.
     */
    final PluginInstallTask outer;

    PluginInstallHandler(PluginInstallTask outer) {
        this.outer = outer;
    }

    @Override
    public void onInstallResult(PluginInstallResult pluginInstallResult) {
        try {
            int installState = this.outer.plugin.getInstallState();
            // State 12 takes the success path, 14 the suspend path, and every other value the
            // failure path.
            if (installState == 12) {
                String message = new StringBuilder().append("install plugin success, version: ").append(this.outer.plugin.getVersionCode()).append(", init time: ").append(pluginInstallResult.getInitTime()).toString();
                Log.d(PluginLogUtils.getTag(this.outer.pluginName), message);
                // Clears any failure result stored by an earlier install of this name.
                this.outer.manager.mInstallFailPluginMaps.remove(this.outer.pluginName);
                if (this.outer.manager.mPluginInitListeners.containsKey(this.outer.pluginName)) {
                    ArrayList listeners = (ArrayList) this.outer.manager.mPluginInitListeners.get(this.outer.pluginName);
                    if (listeners != null) {
                        Iterator iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            PluginInitListener listener = (PluginInitListener) iterator.next();
                            listener.onInitSuccess(pluginInstallResult);
                        }
                    }
                }
                // Success and failure post the same event kind 4 with the result attached; the
                // suspend path posts none.
                PluginEventBus.post(PluginEvent.create(this.outer.pluginName, 4, pluginInstallResult));
            } else if (installState == 14) {
                if (this.outer.manager.mPluginInitListeners.containsKey(this.outer.pluginName)) {
                    ArrayList listeners = (ArrayList) this.outer.manager.mPluginInitListeners.get(this.outer.pluginName);
                    if (listeners != null) {
                        Iterator iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            PluginInitListener listener = (PluginInitListener) iterator.next();
                            listener.onInitSuspend(pluginInstallResult);
                        }
                    }
                }
            } else {
                // The stored result stays in the map until a later success removes it.
                this.outer.manager.mInstallFailPluginMaps.put(this.outer.pluginName, pluginInstallResult);
                String message = new StringBuilder().append("install plugin fail, error code: ").append(pluginInstallResult.getErrorCode()).toString();
                Log.e(PluginLogUtils.getTag(this.outer.pluginName), message, pluginInstallResult.getException());
                if (this.outer.manager.mPluginInitListeners.containsKey(this.outer.pluginName)) {
                    ArrayList listeners = (ArrayList) this.outer.manager.mPluginInitListeners.get(this.outer.pluginName);
                    if (listeners != null) {
                        Iterator iterator = listeners.iterator();

                        while (iterator.hasNext()) {
                            PluginInitListener listener = (PluginInitListener) iterator.next();
                            listener.onInitFailure(pluginInstallResult);
                        }
                    }
                }
                PluginEventBus.post(PluginEvent.create(this.outer.pluginName, 4, pluginInstallResult));
            }

            // Suspended installs never trigger an auto update; others do unless auto update is
            // disabled for all plugins or this name is in the disabled set.
            if (installState != 14 && !this.outer.manager.mDisableAutoUpdateAllPlugins && !this.outer.manager.mDisableAutoUpdatePlugins.contains(this.outer.pluginName)) {
                AgilePluginManager.autoUpdatePlugin(this.outer.manager, this.outer.plugin);
            }
        } catch (Exception e) {
            // A throwing listener ends its loop and skips the event post and auto update that
            // follow; the exception is only printed.
            e.printStackTrace();
        }
    }
}
