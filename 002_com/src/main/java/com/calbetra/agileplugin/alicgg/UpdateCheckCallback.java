/*
 * Handles the update-check reply by reading the body as text, parsing it with the
 * DefaultUpdateParams provider and acting on the result. No upgrade object means the plugin is
 * current (code 0). upgradeType 1 reverts the plugin to its previous version (code 2), and type 2
 * resets it to the base version (code 3). Otherwise a strictly newer version code starts
 * UpdateManager.downloadPlugin, which then owns the listener. Failures report 100 for reading, 101
 * for a version that is not newer, 102 for transport errors, or the server's own error code.
 */
package com.calbetra.agileplugin.alicgg;

import android.content.Context;
import android.util.Log;

import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.entity.PluginInfo2;
import com.calbetra.agileplugin.alicge.HttpClient;
import com.calbetra.agileplugin.alicge.HttpResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;

final class UpdateCheckCallback implements HttpClient.ResponseCallback {

    final UpdateListener listener;
    final AgilePlugin plugin;
    final Context context;
    final String tag;

    UpdateCheckCallback(UpdateListener listener, AgilePlugin plugin, String tag, Context context) {
        this.listener = listener;
        this.plugin = plugin;
        this.tag = tag;
        this.context = context;
    }

    @Override
    public void onResponse(HttpResponse response) {
        StringBuilder builder = new StringBuilder();
        try {
            // The reader uses the platform default charset. Each line gets a trailing newline,
            // which the JSON parser ignores.
            InputStreamReader read = new InputStreamReader(response.getInputStream());
            BufferedReader reader = new BufferedReader(read);
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
            response.release();
        } catch (Exception e) {
            response.release();
            if (this.listener != null) {
                listener.onFailure(new PluginInfo2(plugin.getPluginName(), -1, 100, e));
            }
            return;
        }

        Log.d(tag, "update result: " + builder.toString());
        // The cast requires UpdateManager.provider to be a DefaultUpdateParams; any other
        // implementation throws ClassCastException here.
        UpdateCheckResult result = ((DefaultUpdateParams) UpdateManager.provider).parseResponse(builder.toString());
        if (result.success) {
            UpdateCheckResult.UpgradeInfo newPlugin = result.info;
            if (newPlugin == null) {
                Log.e(tag, "the plugin is latest version.");
                if (this.listener != null) {
                    this.listener.onSuccess(new PluginInfo2(plugin.getPluginName(), 0));
                }
                return;
            } else {
                // Rollback types return at once, whatever version code the server sent.
                if (newPlugin.type == 1) {
                    Log.e(tag, "rollback plugin version to the previous version.");
                    plugin.revertVersion();
                    if (this.listener != null) {
                        this.listener.onSuccess(new PluginInfo2(plugin.getPluginName(), 2));
                    }
                    return;
                } else if (newPlugin.type == 2) {
                    Log.e(tag, "rollback plugin version to the base version.");
                    plugin.resetVersion();
                    if (this.listener != null) {
                        this.listener.onSuccess(new PluginInfo2(plugin.getPluginName(), 3));
                    }
                    return;
                }

                Log.e(tag, "update plugin version to "
                        + newPlugin.versionCode + ", " +
                        "current version is " + plugin.getVersionCode());
                // getVersionCode is a string parsed as a long. Example: a server version of 12
                // against a current "11" downloads, while 11 against "11" reports 101.
                if (newPlugin.versionCode > Long.parseLong(plugin.getVersionCode())) {
                    // No listener call here; PluginDownloadCallback reports the final result.
                    UpdateManager.downloadPlugin(context, newPlugin, this.plugin, this.listener);
                    return;
                } else {
                    if (this.listener != null) {
                        listener.onFailure(new PluginInfo2(plugin.getPluginName(), -1, 101,
                                new RuntimeException(plugin.getPluginName() + " update version error: update version = " + newPlugin.versionCode + ", currVersion = " + plugin.getVersionCode())));
                    }
                    return;
                }
            }
        } else {
            if (this.listener != null) {
                listener.onFailure(new PluginInfo2(plugin.getPluginName(), -1, result.errorCode,
                        new RuntimeException(plugin.getPluginName() + " check update failed, error: " + result.message)));
            }
            return;
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.listener != null) {
            this.listener.onFailure(new PluginInfo2(plugin.getPluginName(), -1, 102, e));
        }
    }
}
