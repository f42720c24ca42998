/*
 * HttpClient for plugin requests that fetches a DNS result first when none is cached. If
 * mDnsResponse is null, it asks the resolve endpoint and lets HttpClientDnsCallback continue.
 * Otherwise it calls loadPlugin at once with the IP from getIpByUrl.
 */
package com.alibaba.cloudgame.plugin;

import com.alibaba.cloudgame.plugin.httpclient.RequestUtil;
import com.calbetra.agileplugin.alicge.HttpClient;

import java.util.Map;

class PluginHttpClient implements HttpClient {
    final CGPluginManager pluginManager;

    PluginHttpClient(CGPluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @Override
    public void load(
        final String url, final Map<String, String> params, final HttpClient.Callback callback) {
        if (pluginManager.mDnsResponse == null) {
            RequestUtil.request("https://203.0.113.10/YOUR_ACCOUNT_ID/resolve?host=download.example,upgrade-one.example,upgrade-two.example",
                new HttpClientDnsCallback(PluginHttpClient.this, url, params, callback));
        } else {
            pluginManager.loadPlugin(url, pluginManager.getIpByUrl(url), params, callback);
        }
    }
}
