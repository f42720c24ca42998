/*
 * Defers a Runnable until a plugin's initialization has gone far enough, then unregisters itself
 * from AgilePluginManager under the plugin name carried in the result and runs the action.
 */
package com.calbetra.agileplugin.dynamic;

import android.util.Log;

import com.calbetra.agileplugin.AgilePluginManager;
import com.calbetra.agileplugin.PluginInitListener;
import com.calbetra.agileplugin.entity.InstallResult;
import com.calbetra.agileplugin.entity.InstallStep;

final class RunOnInitListener implements PluginInitListener {
    final Runnable action;

    RunOnInitListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onInitSuccess(InstallResult installResult) {
        AgilePluginManager.instance().removePluginInitListener(installResult.getPluginName(), this);
        action.run();
    }

    @Override
    public void onInitSuspend(InstallResult installResult) {
        Log.e(DynamicComponentManager.TAG, "plugin install by step: " + installResult.getInstallStep());
        // A suspended install counts as ready once its step orders at or after INSTALL_LOADED_APK;
        // earlier steps leave the listener registered to wait for a later callback.
        if (installResult.getInstallStep().compareTo(InstallStep.INSTALL_LOADED_APK) >= 0) {
            AgilePluginManager.instance().removePluginInitListener(installResult.getPluginName(), this);
            action.run();
        }
    }

    /**
     * On failure the action never runs and the listener stays registered.
     */
    @Override
    public void onInitFailure(InstallResult installResult) {
        //ignore
    }
}
