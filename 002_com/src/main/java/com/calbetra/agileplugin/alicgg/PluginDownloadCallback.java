/*
 * Finishes a plugin upgrade. It writes the downloaded body to filePath and checks the file's md5
 * against info.url. It then clones the plugin, moves the clone to the new version, prepares it and
 * records the version through PluginInstaller. Every path ends in at most one listener call:
 * onSuccess with code 1, or onFailure with a code for the failed step. The codes are 103 for md5,
 * 104 for upgradeVersion, 105 for setPluginVersion, -203 or the raw prepare result for prepare,
 * 107 for an exception and 108 for a transport error.
 */
package com.calbetra.agileplugin.alicgg;

import android.content.Context;
import android.util.Log;

import com.alibaba.cloudgame.utils.IoUtils;
import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.entity.PluginInfo2;
import com.calbetra.agileplugin.install.PluginInstaller;
import com.calbetra.agileplugin.alicge.HttpClient;
import com.calbetra.agileplugin.alicge.HttpResponse;
import com.calbetra.agileplugin.alicgh.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

final class PluginDownloadCallback implements HttpClient.ResponseCallback {
    final String filePath;
    final UpdateCheckResult.UpgradeInfo info;
    final UpdateListener listener;
    final AgilePlugin plugin;
    final String version;
    final Context context;
    final String tag;

    PluginDownloadCallback(String filePath, UpdateCheckResult.UpgradeInfo info, UpdateListener listener, AgilePlugin plugin, String version, Context context, String tag) {
        this.filePath = filePath;
        this.info = info;
        this.listener = listener;
        this.plugin = plugin;
        this.version = version;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onResponse(HttpResponse response) {
        // Any earlier file at this versioned path is overwritten.
        File file = new File(this.filePath);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            InputStream inputStream = response.getInputStream();
            byte[] buffer = new byte[1024];

            int read;
            // Ending at > -1 is the same test as != -1, because read returns -1 only at end of
            // stream.
            while ((read = inputStream.read(buffer)) > -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            // Both streams are closed before hashing, so the md5 covers the fully flushed file.
            response.release();
            IoUtils.close(outputStream);
            if (!Md5Utils.md5File(file).equals(this.info.url)) {
                // A mismatch deletes the file so that a corrupt package does not stay at the
                // versioned path.
                file.delete();
                if (this.listener != null) {
                    this.listener.onFailure(new PluginInfo2(this.plugin.getPluginName(), -1, 103,
                            new RuntimeException("check md5 fail.")));
                }
                return;
            } else {
                int code = -1;
                String message = "";
                // The steps run on a clone; this.plugin supplies currentVersion and the clone
                // supplies targetVersion in the success report.
                AgilePlugin newPlugin = this.plugin.cloneOne();
                if (newPlugin.upgradeVersion(this.version)) {
                    int prepareResult = newPlugin.prepare();
                    // Only a prepare result of 2 continues. -203 gets its own message, and any
                    // other value is passed through as the failure code.
                    if (prepareResult == 2) {
                        // Recording the version is the last step; when it returns false, the
                        // update is reported as failed with 105.
                        boolean versionSet = PluginInstaller.setPluginVersion(this.context, newPlugin.getPluginName(), this.version);
                        if (versionSet) {
                            code = 1;
                            Log.e(this.tag, "plugin update success, target version is " + this.version);
                            if (this.listener != null) {
                                PluginInfo2 updateResult = new PluginInfo2(this.plugin.getPluginName(), code);
                                updateResult.currentVersion = this.plugin.getVersionCode();
                                this.plugin.getVersionName();
                                updateResult.targetVersion = newPlugin.getVersionCode();
                                newPlugin.getVersionName();
                                updateResult.releaseNote = this.info.name;
                                boolean forceUpdate = this.info.force;
                                this.listener.onSuccess(updateResult);
                            }
                            // Success returns here, so the onFailure call below is reached only by
                            // the failure branches.
                            return;
                        } else {
                            code = 105;
                            message = "set new plugin version fail.";
                        }
                    } else if (prepareResult == -203) {
                        code = -203;
                        message = "the plugin apk invalid or the plugin update version code is not same to the package info.";
                    } else {
                        code = prepareResult;
                        message = "prepare plugin fail.";
                    }
                } else {
                    code = 104;
                    message = "upgrade new plugin version fail, is null?";
                }

                if (this.listener != null) {
                    this.listener.onFailure(new PluginInfo2(this.plugin.getPluginName(), -1, code, new RuntimeException(message)));
                }
                return;
            }
        } catch (Exception e) {
            // Exceptions from writing, hashing or the upgrade steps close both streams and report
            // 107; the file is not deleted on this path.
            IoUtils.close(outputStream);
            response.release();
            if (this.listener != null) {
                this.listener.onFailure(new PluginInfo2(this.plugin.getPluginName(), -1, 107, e));
            }
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.listener != null) {
            this.listener.onFailure(new PluginInfo2(this.plugin.getPluginName(), -1, 108, e));
        }
    }
}
