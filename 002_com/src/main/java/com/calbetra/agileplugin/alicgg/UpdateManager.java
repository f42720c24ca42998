/*
 * Entry point of the plugin update flow. checkUpdate builds the request through the provider, logs
 * it and posts it with the shared HTTP client. UpdateCheckCallback calls back into downloadPlugin
 * when a newer version is offered, and PluginDownloadCallback then checks and installs that
 * version. updateUrl and extraParams are static state that DefaultUpdateParams reads on every
 * request.
 */
package com.calbetra.agileplugin.alicgg;

import android.content.Context;
import android.util.Log;

import com.alibaba.cloudgame.utils.IoUtils;
import com.calbetra.agileplugin.AgilePlugin;
import com.calbetra.agileplugin.entity.PluginInfo2;
import com.calbetra.agileplugin.install.PluginPaths;
import com.calbetra.agileplugin.network.HttpUtils;
import com.calbetra.agileplugin.storage.SpaceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UpdateManager {

    /**
     * Both checkUpdate and UpdateCheckCallback cast this to DefaultUpdateParams.
     */
    static UpdateParamsProvider provider = new DefaultUpdateParams();


    /**
     * While null, DefaultUpdateParams falls back to its built-in endpoint.
     */
    static String updateUrl = null;

    static HashMap<String, String> extraParams;

    /**
     * The map is stored by reference, so later changes to it show up in subsequent requests; null
     * or empty makes buildRequest call onEmptyExtraParams.
     */
    public static void setExtraParams(HashMap<String, String> extraParams) {
        UpdateManager.extraParams = extraParams;
    }

    public static void checkUpdate(Context context, AgilePlugin plugin, UpdateListener listener) {
        String tag = IoUtils.getLogTag(plugin.getPluginName());
        // buildRequest returns null only for a null context.
        UpdateRequest updateRequest = ((DefaultUpdateParams) provider).buildRequest(context, plugin);
        if (updateRequest == null) {
            if (listener != null) {
                listener.onFailure(new PluginInfo2(plugin.getPluginName(), -1, 100,
                        new RuntimeException("can not get check update url, the global params has not init?")));
            }
            return;
        }

        // Builds the full url only for logging; the params are sent as the request body
        StringBuilder sb = new StringBuilder(updateRequest.url);
        Map<String, String> params = updateRequest.params;
        boolean first = true;

        if (params != null) {
            Set<Map.Entry<String, String>> entries = params.entrySet();
            // Example: url u with params code=a and format=json logs u?code=a&format=json, with
            // the pairs in HashMap iteration order.
            sb.append("?");
            for (Map.Entry<String, String> entry : entries) {
                if (!first) {
                    sb.append("&");
                }
                first = false;

                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue());
            }
        }
        Log.e(tag, "check update url: " + sb.toString());
        HttpUtils.getClient().request(updateRequest.url, updateRequest.params,
                new UpdateCheckCallback(listener, plugin, tag, context));
    }

    static void downloadPlugin(Context context, UpdateCheckResult.UpgradeInfo info, AgilePlugin plugin, UpdateListener listener) {
        String logTag = IoUtils.getLogTag(plugin.getPluginName());
        String version = String.valueOf(info.versionCode);
        // The path depends on plugin name and target version, so each version downloads to its own
        // file.
        final String filePath = PluginPaths.getInstance(context).getPluginPath(plugin.getPluginName(), version);
        // Three times the announced size is requested, e.g. 30 MB for a size of 10 MB; ensureSpace
        // returns nothing, so the download starts either way.
        SpaceUtils.ensureSpace(info.size * 3, filePath);
        // info.path holds the downloadUrl; a null parameter map makes the client send a GET.
        HttpUtils.getClient().request(info.path, null,
                new PluginDownloadCallback(filePath, info, listener, plugin, version, context, logTag));
    }

    /**
     * Called by DefaultUpdateParams when no extra parameters are set; the body is empty.
     */
    static void onEmptyExtraParams() {
    }

    /**
     * Called by UrlConnectionHttpClient after a failed first attempt; the body is empty.
     */
    public static void prepareRetry() {
    }

}
