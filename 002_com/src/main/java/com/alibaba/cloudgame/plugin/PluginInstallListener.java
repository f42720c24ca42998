/*
 * Receives install results for one plugin and updates the shared plugin manager. A failure is
 * reported, marks the manager as failed and, while needTryAgain allows, reinstalls with this same
 * listener. Once retries run out, a dependent plugin sends an install failure and ends loading
 * with onLoadCallback(false). A success marks the plugin ready, and for a dependent plugin it
 * calls onLoadCallback(true) only when all plugins are ready. Non-dependent plugins never trigger
 * the load callback.
 */
package com.alibaba.cloudgame.plugin;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.PluginInitListener;
import com.calbetra.agileplugin.entity.InstallInfo;

class PluginInstallListener implements PluginInitListener {
    final String pluginName;
    final CGPluginDataObj pluginData;
    final String installSource;
    final String bizId;
    final CGPluginManager pluginManager;

    PluginInstallListener(
        CGPluginManager pluginManager, CGPluginDataObj pluginData, String installSource, String bizId,
        String pluginName) {
        this.pluginManager = pluginManager;
        this.pluginData = pluginData;
        this.installSource = installSource;
        this.bizId = bizId;
        this.pluginName = pluginName;
    }


    @Override
    public void onInitFailure(InstallInfo installInfo) {
        pluginData.mIsPluginLoading = false;
        pluginManager.printPluginsInstallLog(pluginName, false);
        pluginManager.reportInstallFail(installInfo, pluginData, installSource, bizId);
        pluginManager.isFail = true;
        // Example: with the count starting at 1, the first failure retries with the count at 2. A
        // second failure finds needTryAgain false and falls through to the final reports.
        if (pluginData.needTryAgain()) {
            pluginData.mCurrentInstallCount++;
            // Passing this listener again routes the retry's result back here. The stored update
            // listener is used if set; otherwise a new DefaultUpdateListener is made.
            AgilePluginManager.instance().install(pluginName, PluginInstallListener.this,
                pluginData.getPluginUpdateListener() == null ? pluginManager.new DefaultUpdateListener(pluginName, bizId)
                    : pluginData.getPluginUpdateListener());
            // The retry reports its own result, so this failure is not passed on.
            return;
        } else {
            if (!pluginData.mNotDependentPlugin) {
                pluginManager.sendPluginInstallFail(installInfo, bizId);
            }
        }
        // This fires for a failure of a dependent plugin once no retry is left.
        if (!pluginData.mNotDependentPlugin) {
            pluginManager.onLoadCallback(false, pluginName);
        }
    }

    @Override
    public void onInitSuccess(InstallInfo installInfo) {
        pluginManager.setPluginReady(pluginName);
        pluginManager.reportInstallSuccess(installInfo, pluginData, installSource, bizId);
        if (!pluginData.mNotDependentPlugin) {
            pluginManager.installSuccess();
            if (pluginManager.isAllPluginReady()) {
                LogUtil.e("CGPluginManager", "IPluginInitListener.onInitSuccess and isAllPluginReady,bizId=" + bizId);
                // Elapsed milliseconds from mInitPluginTime until the last dependent plugin became
                // ready.
                pluginManager.mPluginInstallDuration = System.currentTimeMillis() - pluginManager.mInitPluginTime;
                pluginManager.onLoadCallback(true, "");
            } else {
                pluginManager.printPluginsInstallLog(pluginName, true);
            }
        }
    }

    @Override
    public void onInitSuspend(InstallInfo installInfo) {
        // A suspended install is reported like a failure but triggers no retry and no load
        // callback.
        pluginManager.reportInstallFail(installInfo, pluginData, installSource, bizId);
    }
}
