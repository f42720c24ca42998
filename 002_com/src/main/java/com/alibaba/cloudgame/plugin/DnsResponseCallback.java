/*
 * Handles the reply to the DNS lookup made before a plugin download. On a response, it parses the
 * body into a DnsResponse, stamps it with the current date, keeps it on the plugin manager and
 * saves it as JSON under the PLUGIN_DNS preference. On failure, it only logs. Both paths then
 * start the download with the original URL, name, version and callback, so a failed lookup does
 * not stop the download.
 */
package com.alibaba.cloudgame.plugin;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.plugin.httpclient.HttpCallback;
import com.alibaba.cloudgame.plugin.network.DnsResponse;
import com.alibaba.fastjson.JSONObject;
import com.calbetra.agileplugin.network.Downloader;

class DnsResponseCallback extends HttpCallback.StringCallback2 {
    final String url;
    final String pluginName;
    final String pluginVersion;
    final Downloader.Callback loadCallback;
    final DownloadDnsResolver resolver;

    DnsResponseCallback(
        DownloadDnsResolver resolver, String url, String pluginName, String pluginVersion,
        Downloader.Callback loadCallback) {
        this.resolver = resolver;
        this.url = url;
        this.pluginName = pluginName;
        this.pluginVersion = pluginVersion;
        this.loadCallback = loadCallback;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        try {
            LogUtil.e("CGPluginManager", "setDownloader.load.onResponse," + "response=" + response);
            // If parsing throws, the exception is caught and printed, the assignment does not
            // happen, and mDnsResponse keeps its earlier value.
            resolver.pluginManager.mDnsResponse = JSONObject.parseObject(response, DnsResponse.class);
            if (resolver.pluginManager.mDnsResponse != null) {
                // The date is stamped before saving, so the stored JSON carries it too.
                resolver.pluginManager.mDnsResponse.mValidTime = CGPluginManager.getCurrentDate();
                StorageTools.savePreference(resolver.pluginManager.mContext, "PLUGIN_DNS",
                    JSONObject.toJSONString(resolver.pluginManager.mDnsResponse));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits after the try block, so the download starts whether or not parsing succeeded.
        resolver.pluginManager.mDownloadHelper.startDownload(url, pluginName, pluginVersion, loadCallback);
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        resolver.pluginManager.mDownloadHelper.startDownload(url, pluginName, pluginVersion, loadCallback);
        LogUtil.e("CGPluginManager", "setDownloader.load.onFailure," + "code=" + code + ",errorMessage=" + errorMessage);
    }
}
