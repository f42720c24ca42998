/*
 * Downloader that fetches a DNS result before a plugin download when none is cached. If
 * mDnsResponse is null, it asks the resolve endpoint and lets DnsResponseCallback start the
 * download. Otherwise it downloads at once.
 */
package com.alibaba.cloudgame.plugin;

import com.alibaba.cloudgame.plugin.httpclient.RequestUtil;
import com.calbetra.agileplugin.network.Downloader;

class DownloadDnsResolver implements Downloader {
    final CGPluginManager pluginManager;

    DownloadDnsResolver(CGPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public void load(String url, String pluginName, String pluginVersion, Downloader.Callback loadCallback) {
        if (pluginManager.mDnsResponse == null) {
            RequestUtil.request("https://203.0.113.10/YOUR_ACCOUNT_ID/resolve?host=download.example,upgrade-one.example,upgrade-two.example",
                new DnsResponseCallback(DownloadDnsResolver.this, url, pluginName, pluginVersion, loadCallback));
        } else {
            pluginManager.mDownloadHelper.startDownload(url, pluginName, pluginVersion, loadCallback);
        }
    }
}
