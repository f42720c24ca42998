/*
 * Callbacks a caller registers to hear whether a plugin's initialization succeeded, failed or was
 * suspended.
 */
package com.calbetra.agileplugin;

import com.calbetra.agileplugin.entity.PluginInstallResult;

public interface PluginInitListener {
    void onInitSuccess(PluginInstallResult result);

    void onInitFailure(PluginInstallResult result);

    void onInitSuspend(PluginInstallResult result);
}
