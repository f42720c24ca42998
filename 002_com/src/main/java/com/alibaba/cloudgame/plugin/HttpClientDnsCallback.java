/*
 * Handles the reply to the DNS lookup made by PluginHttpClient before a plugin request. A parsed
 * reply is stamped with the current date, kept on the plugin manager and saved under PLUGIN_DNS.
 * The request then goes to loadPlugin with the IP that getIpByUrl picks for the URL. On failure,
 * the request still proceeds through loadPlugin, with an empty IP string.
 */
package com.alibaba.cloudgame.plugin;

import com.alibaba.cloudgame.base.utils.LogUtil;
import com.alibaba.cloudgame.base.utils.StorageTools;
import com.alibaba.cloudgame.plugin.httpclient.HttpCallback;
import com.alibaba.cloudgame.plugin.network.DnsResponse;
import com.alibaba.fastjson.JSONObject;
import com.calbetra.agileplugin.alicge.HttpClient;

import java.util.Map;

class HttpClientDnsCallback extends HttpCallback.StringCallback2 {
    final String url;
    final Map params;
    final HttpClient.Callback callback;
    final PluginHttpClient client;

    HttpClientDnsCallback(
        PluginHttpClient client, String url, Map params, HttpClient.Callback callback) {
        this.client = client;
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        LogUtil.e("CGPluginManager", "setHttpClient.load.onResponse=" + response);
        try {
            // Parse errors are caught here, and loadPlugin still runs after the try block.
            client.pluginManager.mDnsResponse = JSONObject.parseObject(response, DnsResponse.class);
            if (client.pluginManager.mDnsResponse != null) {
                client.pluginManager.mDnsResponse.mValidTime = CGPluginManager.getCurrentDate();
                StorageTools.savePreference(client.pluginManager.mContext, "PLUGIN_DNS",
                    JSONObject.toJSONString(client.pluginManager.mDnsResponse));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        client.pluginManager.loadPlugin(url, client.pluginManager.getIpByUrl(url), params, callback);
    }

    @Override
    public void onFailure(int code, String errorMessage) {
        LogUtil.e("CGPluginManager",
            "setHttpClient.load.onFailure," + "code=" + code + ",errorMessage=" + errorMessage);
        // Unlike onResponse, this path does not call getIpByUrl.
        client.pluginManager.loadPlugin(url, "",
            params, callback);
    }
}
